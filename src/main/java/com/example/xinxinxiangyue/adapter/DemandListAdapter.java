/*
 * Binds each DemandListBean entry to a row showing its image, title and price, and opens
 * webviewActivity on the demandDetails page for the tapped entry.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.bean.DemandListBean;

import java.util.List;

public class DemandListAdapter extends BaseQuickAdapter<DemandListBean.DataBean, BaseViewHolder> {
    public DemandListAdapter(int layoutResId, @Nullable List<DemandListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemandListBean.DataBean item) {
        Glide.with(mContext).load(item.getDemand_images()).into((ImageView) helper.getView(R.id.xiangyue_demandlist_image));
        helper.setText(R.id.xiangyue_demandlist_title,item.getDemand_title());
        // Unlike the commodity rows, the price is shown exactly as returned, with no currency sign
        // added.
        helper.setText(R.id.xiangyue_demandlist_jiage,item.getDemand_price());
        // A new listener is set on every bind and captures the item bound now, so a recycled row
        // opens the entry it currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, webviewActivity.class);
                // Only demand_id is passed, after the # route.
                intent.putExtra("url",Constant.hosturl+"/index.html#/demandDetails?demand_id="+item.getDemand_id());
                mContext.startActivity(intent);
            }
        });
    }
}
