/*
 * Renders goodsListModel entries with the same row view ids and the same click target as
 * CommodityListAdapter. It differs in its bean type and in taking a Context at construction. Each
 * row shows the cover, "title | type", the price with a yuan sign, and the address plus distance.
 * The sold count is set but kept invisible. A tap opens webviewActivity on the commodityDetails
 * route with goods_id and user_id.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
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
import com.example.xinxinxiangyue.bean.goodsListModel;

import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<goodsListModel.DataBean, BaseViewHolder> {
    public GoodsListAdapter(int layoutResId, @Nullable List<goodsListModel.DataBean> data,Context context) {
        super(layoutResId, data);
        // Stores the caller's context in the inherited mContext, which Glide.with and
        // startActivity in convert read.
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, goodsListModel.DataBean item) {
        Glide.with(mContext).load(item.getGoods_cover()).into((ImageView) helper.getView(R.id.xiangyue_goodslist_image));
        helper.setText(R.id.xiangyue_goodslist_title, item.getGoods_title() + " | " + item.getGoods_type_name());
        helper.setText(R.id.xiangyue_goodslist_jiage, "¥" + item.getGoods_price());
        helper.setText(R.id.xiangyue_goodslist_outCount, "已售" + item.getSold());
        // INVISIBLE rather than GONE keeps the sold count's space in the layout while hiding it.
        helper.getView(R.id.xiangyue_goodslist_outCount).setVisibility(View.INVISIBLE);
        // For example, address "Main St" and juli 1.5 give "Main St<tab>1.5km".
        helper.setText(R.id.xiangyue_goodslist_location, item.getGoods_address() + "\t" + item.getJuli() + "km");
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, webviewActivity.class);
                intent.putExtra("url", Constant.hosturl+"/index.html#/commodityDetails?goods_id="+item.getGoods_id()+"&user_id="+item.getUser_id());
                mContext.startActivity(intent);
            }
        });
    }
}
