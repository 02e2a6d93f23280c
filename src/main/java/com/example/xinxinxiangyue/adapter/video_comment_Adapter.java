/*
 * Displays the comments on a video, each with avatar, user name, time and text. Tapping the avatar
 * opens that commenter's profile page inside webviewActivity. Tapping elsewhere on the row goes to
 * an optional onCommentItemClickListener, which receives only the clicked view and no position or
 * comment data.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.bean.videoCommBean;
import com.example.xinxinxiangyue.helper.GlideEngine;

import java.util.List;

public class video_comment_Adapter extends BaseQuickAdapter<videoCommBean.DataBean.InfoBean, BaseViewHolder> {

    /**
     * Set by setOnCommentItemClick; while it is null, row taps do nothing.
     */
    private  onCommentItemClickListener onCommentItemClick;

    public void setOnCommentItemClick(onCommentItemClickListener onCommentItemClick) {
        this.onCommentItemClick = onCommentItemClick;
    }

    public video_comment_Adapter(int layoutResId, @Nullable List<videoCommBean.DataBean.InfoBean> data, Context context) {
        super(layoutResId, data);
        this.mContext=context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final videoCommBean.DataBean.InfoBean item) {
        ImageView usericon = (ImageView) helper.getView(R.id.video_comment_item_usericon);
        usericon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, webviewActivity.class);
                // The page URL is the configured host plus a fixed route, and the commenter is
                // passed separately in the userpeer extra as a decimal string, so user id 42 is
                // sent as "42".
                intent.putExtra("url",Constant.hosturl+"/index.html#/personalPage");
                intent.putExtra("userpeer",String.valueOf(item.getUser_id()));
                mContext.startActivity(intent);
        }});
        // The avatar image is loaded through GlideEngine.loadimage, the same helper the rent list
        // uses.
        GlideEngine.loadimage(usericon,item.getUser_icon());
        helper.setText(R.id.video_comment_item_username, item.getUser_name());
        helper.setText(R.id.video_comment_item_time,item.getTime());
        helper.setText(R.id.video_comment_item_commentContent,item.getContent());

        //绑定item中的点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentItemClick != null){//动态绑定点击事件
                    onCommentItemClick.onClick(v);
                }
            }
        });
    }

    public interface onCommentItemClickListener {
        void onClick(View v);
    }
}
