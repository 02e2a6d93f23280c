/*
 * Lists service orders from myserviceModel, showing the requesting user's avatar, the order cover,
 * title, unit price and status. Row taps are forwarded to an optional OnItemClickListener together
 * with the row's current layout position.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.myserviceModel;

import java.util.List;

public class serviceListAdapter extends BaseQuickAdapter<myserviceModel.DataBean, BaseViewHolder> {
    /**
     * Set through setOnItemClickListener and null until then; taps are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;
    public serviceListAdapter(int layoutResId, @Nullable List<myserviceModel.DataBean> data,
                              Context context) {
        super(layoutResId, data);
        mContext=context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, myserviceModel.DataBean bean) {
        //获得ImageView对象
        Glide.with(mContext).load(bean.getConsumer_user_icon()).into((ImageView) helper.getView(R.id.wodeorder_item_usericon));
        Glide.with(mContext).load(bean.getUser_order_cover()).into((ImageView) helper.getView(R.id.wodeorder_item_image));
        helper.setText(R.id.wodeorder_item_username, "需求方："+bean.getConsumer_user_name());
        helper.setText(R.id.wodeorder_item_desc, bean.getUser_order_title());
        helper.setText(R.id.wodeorder_item_jiage, "¥" + bean.getSingle_money());

        helper.setText(R.id.wodeorder_item_status, bean.getUser_order_status_name());
        // The action button is set to GONE on every bind, so no row shown by this adapter displays
        // it.
        TextView btn=helper.getView(R.id.wodeorder_item_btn);
        btn.setVisibility(View.GONE);
        // The status text is written first and overwritten only when the double-confirm code
        // equals 7, so for that code the double-confirm name replaces the order status name.
        if(bean.getUser_order_double_confirm()==7){
            helper.setText(R.id.wodeorder_item_status, bean.getUser_order_double_confirm_name());
        }
        //绑定item中的点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){//动态绑定点击事件
                    // The position is read at tap time through getLayoutPosition, so it reflects
                    // the row's place in the current layout rather than the place where it was
                    // first bound.
                    onItemClickListener.OnClick(v,helper.getLayoutPosition());
                }
            }
        });

    }

    // 定义Click回调方法的接口类
    public interface OnItemClickListener {
        void OnClick(View v, int id);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
