/*
 * Binds demand items to list rows, loading the demand image, title and price into their views.
 * Tapping a row opens webviewActivity with a full URL for that demand's detail page.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.bean.xiangyueHomeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;

import java.util.List;

class xyDemandListAdapter extends BaseQuickAdapter<xiangyueHomeBean.DataBean.DemandBean, BaseViewHolder> {
    public xyDemandListAdapter(int layoutResId, List<xiangyueHomeBean.DataBean.DemandBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final xiangyueHomeBean.DataBean.DemandBean item) {

        GlideEngine.loadimage((ImageView) helper.getView(R.id.xiangyue_demandlist_image),item.getDemand_images());
        helper.setText(R.id.xiangyue_demandlist_title,item.getDemand_title());
        helper.setText(R.id.xiangyue_demandlist_jiage,item.getDemand_price());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, webviewActivity.class);
                // Unlike the bare routes passed to webviewActivity in xinyouFragment, this url is
                // absolute: Constant.hosturl comes first and the demand id is appended as a query,
                // so id 42 gives hosturl + "/index.html#/demandDetails?demand_id=42".
                intent.putExtra("url", Constant.hosturl+"/index.html#/demandDetails?demand_id="+item.getDemand_id());
                mContext.startActivity(intent);
            }
        });

    }
}
