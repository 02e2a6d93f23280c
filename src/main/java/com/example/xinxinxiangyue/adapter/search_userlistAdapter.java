/*
 * Shows user search results with avatar, name and description, and opens a one-to-one chat with
 * the tapped user. It follows the same pattern as the group search adapter but builds a C2C
 * conversation keyed by the user's id card field rather than a group id.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.search_userModel;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.List;

public class search_userlistAdapter extends BaseQuickAdapter<search_userModel.DataBean, BaseViewHolder> {
    public search_userlistAdapter(int layoutResId, @Nullable List<search_userModel.DataBean> data,Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, search_userModel.DataBean item) {

        Glide.with(mContext).load(item.getUser_icon()).into((ImageView)helper.getView(R.id.RecentPeopleUserIcon));
        helper.setText(R.id.RecentPeopleUserName,item.getUser_name());
        helper.setText(R.id.RecentPeopleuserDescription,item.getUser_description());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                // The chat target is the value from getUser_id_card, passed as the conversation id
                // for the C2C type.
                chatInfo.setId(item.getUser_id_card());
                // As in the group adapter, only a BaseActivity context can open the chat; with
                // other contexts the tap has no effect.
                if(mContext instanceof BaseActivity){
                    ((BaseActivity)mContext).toIm(chatInfo);
                }
            }
        });
    }
}
