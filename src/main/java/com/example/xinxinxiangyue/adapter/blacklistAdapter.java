/*
 * Lists blocked users with avatar, name and description. Taps on a row's recovery button go, with
 * the row's layout position, to the listener given through setRecoveryClick. The constructor also
 * stores the given Context in mContext, which convert passes to Glide.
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
import com.example.xinxinxiangyue.bean.blocklistMode;

import java.util.List;

public class blacklistAdapter extends BaseQuickAdapter<blocklistMode.DataBean, BaseViewHolder>
{
    /**
     * Set this before any row can be tapped, because the recovery click handler calls it directly.
     */
    private onRecoveryClick recoveryClick;

    public void setRecoveryClick(onRecoveryClick recoveryClick)
    {
        this.recoveryClick = recoveryClick;
    }

    public blacklistAdapter(int layoutResId, @Nullable List<blocklistMode.DataBean> data, Context context)
    {
        super(layoutResId, data);
        // The context passed in becomes mContext, which Glide.with uses in convert to load each
        // avatar.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, blocklistMode.DataBean item)
    {
        ImageView icon = (ImageView) helper.getView(R.id.blacklist_item_usericon);
        Glide.with(mContext).load(item.getUser_icon()).into(icon);
        helper.setText(R.id.blacklist_item_username, item.getUser_name());
        helper.setText(R.id.blacklist_item_desc, item.getUser_description());
        helper.getView(R.id.blacklist_item_recovery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The layout position is read at click time, so the callback receives the row's
                // current place in the list.
                recoveryClick.onClick(v,helper.getLayoutPosition());
            }
        });
    }
    public interface onRecoveryClick{
        void onClick(View view,int position);
    }
}
