/*
 * Binds each member entry to a row: the avatar through GlideEngine.loadimage, and the name and
 * amount as text.
 */
package com.example.xinxinxiangyue.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.GroupRedBagDetail;
import com.example.xinxinxiangyue.helper.GlideEngine;

import java.util.List;

//群红包详情中抢到红包的人员
public class RedBagMemberAdapter extends BaseQuickAdapter<GroupRedBagDetail.DataBean.UserListBean, BaseViewHolder> {
    public RedBagMemberAdapter(int layoutResId, @Nullable List<GroupRedBagDetail.DataBean.UserListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupRedBagDetail.DataBean.UserListBean item) {
        ImageView userimg=helper.getView(R.id.redbag_member_usericon);
        TextView userName=helper.getView(R.id.redbag_member_username);
        TextView amount=helper.getView(R.id.redbag_member_amount);
        GlideEngine.loadimage(userimg,item.getUser_icon());
        // String.valueOf shows a null name as the text "null" instead of throwing, and turns the
        // amount into text whatever type getMoney returns.
        userName.setText(String.valueOf(item.getUser_name()));
        amount.setText(String.valueOf(item.getMoney()));
    }
}
