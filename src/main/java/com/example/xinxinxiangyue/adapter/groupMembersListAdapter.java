/*
 * Binds group members into rows with an avatar and a display name. The group name card is used
 * when present; a null or empty card falls back to the user name. Tapping a row opens
 * webviewActivity on the personal page under Constant.hosturl, passing the member account as the
 * "userpeer" extra.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.bean.groupMembersModel;

import java.util.List;

public class groupMembersListAdapter extends BaseQuickAdapter<groupMembersModel.DataBean, BaseViewHolder> {
    private Context context;
    public groupMembersListAdapter(int layoutResId, Context context, List<groupMembersModel.DataBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, groupMembersModel.DataBean item) {
        Glide.with(context).load(item.getUser_icon()).into((ImageView) helper.getView(R.id.groupmembers_icon));
        // Both a null card and an empty card fall back to the user name.
        if (item.getNameCard() != null && !item.getNameCard().equals("")){

            helper.setText(R.id.groupmembers_name,item.getNameCard());
        }else {

            helper.setText(R.id.groupmembers_name,item.getUser_name());

        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Uses the base class's mContext, while the avatar load above uses the context
                // passed to the constructor.
                Intent intent = new Intent(mContext, webviewActivity.class);
                // The page address is the host URL plus the fixed path
                // "/index.html#/personalPage". The member is identified only by the separate
                // extra, not by the URL.
                String url_my = Constant.hosturl + "/index.html#/personalPage";
                intent.putExtra("url",url_my);
                intent.putExtra("userpeer",item.getMember_Account());
                mContext.startActivity(intent);
            }
        });

    }
}
