/*
 * Binds each CommodityListBean entry to a card row: the cover image through Glide, the title
 * joined to its type name, the price after a yuan sign, and the address followed by the distance
 * in km. Tapping a row opens webviewActivity on the commodityDetails route of the web pages under
 * Constant.hosturl, passing the item's goods and user ids. The sold count is written but its view
 * is then made invisible, so it keeps its space in the layout without showing.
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
import com.example.xinxinxiangyue.bean.CommodityListBean;

import java.util.List;

public class CommodityListAdapter extends BaseQuickAdapter<CommodityListBean.DataBean, BaseViewHolder> {
    public CommodityListAdapter(int layoutResId, @Nullable List<CommodityListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityListBean.DataBean item) {
        Glide.with(mContext).load(item.getGoods_cover()).into((ImageView) helper.getView(R.id.xiangyue_goodslist_image));
        // The title and type are joined with a spaced bar, for example "Bike | Sports".
        helper.setText(R.id.xiangyue_goodslist_title, item.getGoods_title() + " | " + item.getGoods_type_name());
        helper.setText(R.id.xiangyue_goodslist_jiage, "¥" + item.getGoods_price());
        helper.setText(R.id.xiangyue_goodslist_outCount, "已售" + item.getSold());
        helper.getView(R.id.xiangyue_goodslist_outCount).setVisibility(View.INVISIBLE);
        // The address and distance are split by a tab, and getJuli is appended as returned, so
        // address "Main St" and juli 1.5 give "Main St<tab>1.5km".
        helper.setText(R.id.xiangyue_goodslist_location, item.getGoods_address() + "\t" + item.getJuli() + "km");
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, webviewActivity.class);
                // The parameters follow the # route and are concatenated as they come.
                intent.putExtra("url", Constant.hosturl+"/index.html#/commodityDetails?goods_id="+item.getGoods_id()+"&user_id="+item.getUser_id());
                mContext.startActivity(intent);
            }
        });
    }
}
