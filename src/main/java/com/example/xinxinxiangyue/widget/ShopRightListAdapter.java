/*
 * Binds each shop sub-type to a row showing its icon and name. Row taps go to an optional listener
 * set through setOnItemClickListener, which receives the tapped view and its SubBean.
 */
package com.example.xinxinxiangyue.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.ShopTypeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;

import java.util.List;

public class ShopRightListAdapter extends BaseQuickAdapter<ShopTypeBean.DataBean.SubBean, BaseViewHolder> {

    /**
     * Index of the last tapped row. It starts at the first row (0), and each tap overwrites it.
     */
    private int currentItemPostion=0;
    public interface OnItemClickListener {
        void OnClick(View v, ShopTypeBean.DataBean.SubBean resultBean);
    }

    private OnItemClickListener onItemClickListener;

    public ShopRightListAdapter(int layoutResId, List<ShopTypeBean.DataBean.SubBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShopTypeBean.DataBean.SubBean item) {
        GlideEngine.loadimage((ImageView) helper.getView(R.id.xiangyue_skilllist_icon),item.getType_icon());
        ((TextView)helper.getView(R.id.xiangyue_skilllist_content)).setText(item.getType_name());
        // A new listener is attached on every bind, so a tap reports the item the row is currently
        // bound to.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap still records the position and refreshes the list.
                if (onItemClickListener != null) {
                    onItemClickListener.OnClick(v, item);
                }
                // The position is read at tap time, not bind time, so it matches the row's current
                // place. notifyDataSetChanged then rebinds every row.
                currentItemPostion = helper.getAdapterPosition();
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemClickListener(ShopRightListAdapter.OnItemClickListener listener) {
        // Replaces any earlier listener, and passing null turns off the callback.
        this.onItemClickListener=listener;
    }
}
