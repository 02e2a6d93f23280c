/*
 * Binds product-management rows to a list item layout: convert fills the cover, title, type, price
 * and audit-status label, then shapes one action handle from the audit status and goods status.
 * The handle, edit and delete views only forward clicks, with the row's current adapter position,
 * to callbacks the owner registers through the four setters; the adapter itself changes no data.
 * Callbacks may be set before or after rows are bound, because each click reads the field at the
 * moment it happens.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.CommodityManagerBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.widget.ImageTextTagView;

import java.util.List;

class CMMgeListAdapter extends BaseQuickAdapter<CommodityManagerBean.DataBean, BaseViewHolder> {
    /**
     * Each callback stays null until its setter runs, and a click on its view while it is null
     * does nothing.
     */
    private OnDelClickListener onDelClickListener;
    private OnDownClickListener onDownClickListener;
    private OnUpClickListener onUpClickListener;
    private OnEditClickListener onEditClickListener;

    /**
     * layoutResId is the row layout inflated for every item, and data is the list the adapter
     * displays and that addData later appends to.
     */
    public CMMgeListAdapter(int layoutResId, List<CommodityManagerBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommodityManagerBean.DataBean dataBean) {
        // The handle's listener is cleared here and its icon and text are set below, except for a
        // goods status other than 1, 2 or 3, which keeps those of the item the row showed before.
        GlideEngine.loadimage((ImageView) baseViewHolder.getView(R.id.commodity_item_icon), dataBean.getGoods_cover());
        baseViewHolder.setText(R.id.commodity_item_title, dataBean.getGoods_title());
        baseViewHolder.setText(R.id.commodity_item_type, dataBean.getGoods_type_name());
        baseViewHolder.setText(R.id.commodity_item_amount, dataBean.getGoods_price());
        baseViewHolder.setText(R.id.commodity_item_status, dataBean.getGoods_audit_status_name());
        ImageTextTagView handle = (ImageTextTagView) baseViewHolder.getView(R.id.commodity_item_handle);
        handle.setOnClickListener(null);

        // Only audit status 2 gives the handle an icon and, for goods status 1 or 2, a click
        // action; every other audit status shows a text-only label with no icon, no click action
        // and the other status background.
        if (dataBean.getGoods_audit_status() == 2) {
            // Goods status 1 sends handle clicks to the down callback and uses icon_shelf1; status
            // 2 sends them to the up callback and uses icon_shelf.
            if (Integer.valueOf(dataBean.getGoods_status()) == 1) {
                handle.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.icon_shelf1));
                handle.getTextView().setText("下架");
                handle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onDownClickListener != null) {
                            // The position is read when the click happens, not when the row was
                            // bound, so it follows rows that shifted after binding.
                            onDownClickListener.OnClick(view, baseViewHolder.getAdapterPosition());

                        }
                    }
                });
            } else if (Integer.valueOf(dataBean.getGoods_status()) == 2) {
                handle.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.icon_shelf));
                handle.getTextView().setText("上架");
                handle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onUpClickListener != null) {
                            onUpClickListener.OnClick(view, baseViewHolder.getAdapterPosition());

                        }
                    }
                });
            } else if (Integer.valueOf(dataBean.getGoods_status()) == 3) {
                // No listener is set for status 3, so after the clearing at the top of convert
                // this handle ignores clicks.
                handle.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.icon_shelf));
                handle.getTextView().setText("已删除");
            }
            // The status label background is commoditytag1 for audit status 2 and commoditytag for
            // every other audit status.
            baseViewHolder.setBackgroundRes(R.id.commodity_item_status, R.drawable.commoditytag1);
        } else {
            handle.getTextView().setText("审核中");
            // Clearing the drawable keeps a recycled row from still showing the previous item's
            // shelf icon.
            handle.getImageView().setImageDrawable(null);
            baseViewHolder.setBackgroundRes(R.id.commodity_item_status, R.drawable.commoditytag);
        }

        // Edit and delete are wired on every row whatever its status, and each bind replaces the
        // listener from the row's previous item.
        baseViewHolder.getView(R.id.commodity_item_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditClickListener != null) {
                    onEditClickListener.OnClick(view, baseViewHolder.getAdapterPosition());
                }
            }
        });

        baseViewHolder.getView(R.id.commodity_item_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDelClickListener != null) {
                    onDelClickListener.OnClick(view, baseViewHolder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Each setter replaces the earlier callback; passing null switches that click off without
     * touching bound rows.
     */
    public void setOnDownClickListener(OnDownClickListener onDownClickListener) {
        this.onDownClickListener = onDownClickListener;
    }

    public void setOnUpClickListener(OnUpClickListener onUpClickListener) {
        this.onUpClickListener = onUpClickListener;
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * All four callbacks share one shape: the clicked view and the row's adapter position at click
     * time.
     */
    public interface OnDownClickListener {
        void OnClick(View view, int position);
    }

    public interface OnUpClickListener {
        void OnClick(View view, int position);
    }

    public interface OnDelClickListener {
        void OnClick(View view, int position);
    }

    public interface OnEditClickListener {
        void OnClick(View view, int position);
    }
}
