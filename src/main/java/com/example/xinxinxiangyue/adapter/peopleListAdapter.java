/*
 * Lists group members, each with an avatar and a display name. A non-empty name card is preferred
 * over the user name. Row taps go to an optional onitemClick_dd callback with the holder's layout
 * position at tap time.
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
import com.example.xinxinxiangyue.bean.groupMembersModel;

import java.util.List;

public class peopleListAdapter extends BaseQuickAdapter<groupMembersModel.DataBean, BaseViewHolder> {


    private onitemClick_dd dd;

    public void setDd(onitemClick_dd dd) {
        this.dd = dd;
    }

    public peopleListAdapter(int layoutResId, @Nullable List<groupMembersModel.DataBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, groupMembersModel.DataBean item) {
        ImageView imageView = helper.getView(R.id.groupmembers_icon);
        Glide.with(mContext).load(item.getUser_icon()).into(imageView);
        // Both null and "" fall back to the user name, so a blank card never leaves the label
        // empty.
        if (item.getNameCard() != null && !item.getNameCard().equals("")){
            helper.setText(R.id.groupmembers_text,item.getNameCard());
        }else {
            helper.setText(R.id.groupmembers_text,item.getUser_name());
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dd!=null){
                    // The position is taken when tapped, not when bound, so it reflects the row's
                    // current place in the list.
                    dd.onClick(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Callback receiving only the row position. The receiver must look up the member in its own
     * copy of the list.
     */
    public interface onitemClick_dd{
        void onClick(int position);
    }
}
