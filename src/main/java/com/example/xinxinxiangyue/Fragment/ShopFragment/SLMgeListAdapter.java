/*
 * Shows each skill record as one list row with its cover image, title, type, price and
 * audit-status label, plus an action tag, an edit button and a delete button. Only the edit,
 * delete and action-tag clicks become callbacks, and each passes the clicked view and the row's
 * adapter position to whichever listener the owner has set. The listeners are read when the click
 * happens, so they can be set after rows are bound, and a click with no listener set does nothing.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.SkillManagerBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.widget.ImageTextTagView;

import java.util.List;

class SLMgeListAdapter extends BaseQuickAdapter<SkillManagerBean.DataBean, BaseViewHolder> {

    /**
     * Each listener stays null until its setter is called, and every click handler checks for null
     * before calling it.
     */
    private OnDownClickListener onDownClickListener;
    private OnUpClickListener onUpClickListener;
    private OnDelClickListener onDelClickListener;
    private OnEditClickListener onEditClickListener;

    public SLMgeListAdapter(int layoutResId, @Nullable List<SkillManagerBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SkillManagerBean.DataBean item) {
        // Called each time a row is bound, including for recycled views, so every branch below
        // sets the tag's text, image and click listener anew.
        GlideEngine.loadimage((ImageView) helper.getView(R.id.skill_item_icon), item.getSkills_cover());
        helper.setText(R.id.skill_item_title, item.getSkills_title());
        helper.setText(R.id.skill_item_type, item.getSkills_type_name());
        helper.setText(R.id.skill_item_amount, item.getSkills_price());
        helper.setText(R.id.skill_item_status, item.getSkills_audit_status_name());

        ImageTextTagView tagView = helper.getView(R.id.skill_item_handle);

        // Only audit status 2 gets listing controls chosen by skills_status, and any other audit
        // value shows the under-review label instead.
        if (item.getSkills_audit_status() == 2){
            // The status arrives in a form that Integer.valueOf parses, and status 1 shows the
            // unlist action routed to the down listener.
            if (Integer.valueOf(item.getSkills_status()) == 1){
                tagView.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.icon_shelf1));
                tagView.getTextView().setText("下架");
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onDownClickListener != null) {
                            // The position is read at click time rather than captured at bind
                            // time, so it still matches the row after items shift.
                            onDownClickListener.OnClick(view,helper.getAdapterPosition());
                        }
                    }
                });
            }else if (Integer.valueOf(item.getSkills_status()) == 2){
                tagView.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.icon_shelf));
                tagView.getTextView().setText("上架");
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onUpClickListener != null) {
                            onUpClickListener.OnClick(view,helper.getAdapterPosition());
                        }
                    }
                });
            }else if (Integer.valueOf(item.getSkills_status()) == 3){
                tagView.getImageView().setImageDrawable(mContext.getDrawable(R.drawable.icon_shelf));
                tagView.getTextView().setText("已删除");
                tagView.setOnClickListener(null);
            }
            // The status label gets the commoditytag1 background in every audit-2 case and
            // commoditytag otherwise.
            helper.setBackgroundRes(R.id.skill_item_status,R.drawable.commoditytag1);
        }else {
            // Clearing the image and the listener keeps a recycled row from showing an earlier
            // row's action.
            tagView.getTextView().setText("审核中");
            tagView.getImageView().setImageDrawable(null);
            tagView.setOnClickListener(null);
            helper.setBackgroundRes(R.id.skill_item_status,R.drawable.commoditytag);
        }
        // Edit and delete are bound whatever the audit or listing status.
        helper.getView(R.id.skill_item_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditClickListener != null) {
                    onEditClickListener.OnClick(view,helper.getAdapterPosition());
                }
            }
        });

        helper.getView(R.id.skill_item_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDelClickListener != null) {
                    onDelClickListener.OnClick(view,helper.getAdapterPosition());
                }
            }
        });
    }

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
     * All four callback interfaces have the same shape, and keeping them separate lets each setter
     * accept only its own action.
     */
    public interface OnDownClickListener {
        void OnClick(View v , int position);
    }
    public interface OnUpClickListener {
        void OnClick(View v , int position);
    }
    public interface OnEditClickListener {
        void OnClick(View v , int position);
    }
    public interface OnDelClickListener {
        void OnClick(View v , int position);
    }
}
