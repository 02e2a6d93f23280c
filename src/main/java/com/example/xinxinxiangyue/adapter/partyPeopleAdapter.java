/*
 * Shows each party participant with a rounded avatar and a sex badge. Tapping a participant opens
 * webviewActivity on the hosted personal page, passing that person's id card value as the
 * "userpeer" extra. The inherited mContext drives both the Glide loads and the activity launch.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.bean.partyPeopleListModel;

import java.util.List;

public class partyPeopleAdapter extends BaseQuickAdapter<partyPeopleListModel.DataBean, BaseViewHolder> {

    public partyPeopleAdapter(int layoutResId, @Nullable List<partyPeopleListModel.DataBean> data, Context mContext) {
        super(layoutResId, data);
        // Assigns the base adapter's inherited mContext, which convert and the click handler both
        // use.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final partyPeopleListModel.DataBean item) {
        // RoundedCorners(100) clips the avatar with a 100-pixel corner radius. Images up to 200
        // pixels square therefore come out as circles.
        Glide.with(mContext).load(item.getUser_icon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(100))).into((ImageView) (helper.getView(R.id.partyitem_icon)));
        // Sex 1 and sex 2 each load a badge. Any other value clears partyitem_icon1.
        if (item.getUser_sex() == 1){//1代表男性
            Glide.with(mContext).load(R.drawable.aaaman3x).into((ImageView) (helper.getView(R.id.partyitem_icon1)));
        }else if (item.getUser_sex() == 2){
            Glide.with(mContext).load(R.drawable.women3x).into((ImageView) (helper.getView(R.id.partyitem_icon1)));
        }else {
            // Rows are recycled, so for an unknown sex the pending Glide load is cancelled and the
            // drawable removed. Otherwise a reused row could keep, or later receive, the previous
            // person's badge.
            Glide.with(mContext).clear((ImageView) (helper.getView(R.id.partyitem_icon1)));
            ((ImageView) (helper.getView(R.id.partyitem_icon1))).setImageDrawable(null);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, webviewActivity.class);
                // The page route is fixed, Constant.hosturl plus "/index.html#/personalPage".
                // Which person to show travels only in the userpeer extra.
                intent.putExtra("url", Constant.hosturl+"/index.html#/personalPage");
                intent.putExtra("userpeer", item.getUser_id_card());
                mContext.startActivity(intent);
            }
        });
    }
}
