/*
 * Binds group members into BaseQuickAdapter rows with avatar, user name and a role tag; the tag is
 * chosen by comparing the member's role string.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.helper.GlideEngine;

import java.util.List;

public class groupMemberListRoleAdapter extends BaseQuickAdapter<groupMembersModel.DataBean, BaseViewHolder> {
    Context context;
    public groupMemberListRoleAdapter(int layoutResId,Context mContext, List<groupMembersModel.DataBean> data) {
        super(layoutResId, data);
        context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, groupMembersModel.DataBean item) {
        // The avatar is loaded through the app's GlideEngine helper rather than calling Glide
        // directly.
        GlideEngine.loadimage((ImageView) helper.getView(R.id.grouptagimage_icon),item.getUser_icon());
        helper.setText(R.id.grouptagtext_name,item.getUser_name());
        // The role string must match exactly, including case. "Owner" fills the owner tag and
        // "Admin" fills the admin tag. Other roles show neither tag.
        helper.setGone(R.id.grouptagtext_Owner,false);
        helper.setGone(R.id.grouptagtext_admin,false);
        // Both tags are reset just above because rows are recycled; without that, a row could keep
        // a tag set for an earlier member. getRole() must not return null, since equals is called
        // on it.
        if (item.getRole().equals("Owner")){

            helper.setVisible(R.id.grouptagtext_Owner,true);
            helper.setText(R.id.grouptagtext_Owner,"群主");
        }else if (item.getRole().equals("Admin")){
            helper.setVisible(R.id.grouptagtext_admin,true);
            helper.setText(R.id.grouptagtext_admin,"管理员");
        }
    }
}
