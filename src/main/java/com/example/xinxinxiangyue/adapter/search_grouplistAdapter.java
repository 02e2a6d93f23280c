/*
 * Shows group search results, one row per search_groupModel.DataBean with icon, name, introduction
 * and member count, and opens a group chat when a row is tapped. The context passed to the
 * constructor is stored in the inherited mContext and is used both for Glide image loading and for
 * launching the chat.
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
import com.example.xinxinxiangyue.bean.search_groupModel;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.List;

public class search_grouplistAdapter extends BaseQuickAdapter<search_groupModel.DataBean, BaseViewHolder> {
    public search_grouplistAdapter(int layoutResId, @Nullable List<search_groupModel.DataBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, search_groupModel.DataBean item) {

        Glide.with(mContext).load(item.getFaceUrl()).into((ImageView)helper.getView(R.id.mygroup_itemGroupIcon));
        helper.setText(R.id.mygroup_itemGroupName,item.getName());
        helper.setText(R.id.mygroup_itemGroupDesc,item.getIntroduction());
        // The member count is joined to a unit character, so 12 members shows as 12 followed by
        // that character.
        helper.setText(R.id.mygroup_itemGroupChildCount,item.getMemberNum()+"人");

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setId(item.getGroupId());
                // The chat opens only when the context is a BaseActivity, which supplies toIm;
                // with any other context the tap does nothing.
                if(mContext instanceof BaseActivity){
                    ((BaseActivity)mContext).toIm(chatInfo);
                }
            }
        });
    }
}
