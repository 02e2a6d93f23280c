/*
 * Binds each goods entry of a shop home listing into a row: cover image, title, type name, price,
 * browse and praise counts, and two optional price tags. It also makes the whole row open the
 * goods detail page in the in-app web view. Each call to convert sets every view it touches again,
 * so a recycled row carries no text, tag visibility or click target over from the item it showed
 * before.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.bean.ShopHomeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.widget.ImageTextTagView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShopCommodityListAdapter extends BaseQuickAdapter<ShopHomeBean.DataBean.GoodsListBean, BaseViewHolder>
{


public ShopCommodityListAdapter(int layoutResId, @Nullable List<ShopHomeBean.DataBean.GoodsListBean> data)
{
    super(layoutResId, data);
}
@Override
protected void convert(BaseViewHolder helper, ShopHomeBean.DataBean.GoodsListBean item)
{
    TextView mName = (TextView) helper.getView(R.id.shopskillList_name);
    TextView mtype = (TextView) helper.getView(R.id.shoplist_type);
    TextView mTag1 = (TextView) helper.getView(R.id.shoplist_tag1);
    TextView mTag2 = (TextView) helper.getView(R.id.shoplist_tag2);
    TextView myishou = (TextView) helper.getView(R.id.shoplist_yishou);
    TextView mamount = (TextView) helper.getView(R.id.shoplist_amount);
    ImageTextTagView lcollect = (ImageTextTagView) helper.getView(R.id.shopskillList_s2);
    ImageTextTagView llike = (ImageTextTagView)helper.getView(R.id.shoplist_like);
    RoundedImageView iicon = (RoundedImageView) helper.getView(R.id.shopskillList_icon);
    GlideEngine.loadimage(iicon, item.getGoods_cover());
    mName.setText(item.getGoods_title());
    mtype.setText(item.getGoods_type_name());
    myishou.setText("已售:" + String.valueOf(item.getSold()));
    // The sold count is written but the view stays INVISIBLE, so it keeps its layout space while
    // hidden.
    myishou.setVisibility(View.INVISIBLE);
    // The price string is shown as given, prefixed with the yuan sign, with no number formatting.
    mamount.setText("￥" + item.getGoods_price());
    lcollect.getTextView().setText(String.valueOf(item.getGoods_browse()));
    llike.getTextView().setText(String.valueOf(item.getPraise_count()));
    // A tag is shown only when its price string is neither null nor empty, as TextUtils.isEmpty
    // checks both. For example, one_price "99" makes the tag read "一口价99元". GONE rather than
    // INVISIBLE lets the other tag take the freed space.
    if (!TextUtils.isEmpty(item.getOne_price())){
        mTag1.setText("一口价" + item.getOne_price() + "元");
        mTag1.setVisibility(View.VISIBLE);
    }else {
        mTag1.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(item.getVip_price())){
        mTag2.setText("会员价" + item.getVip_price() + "元");
        mTag2.setVisibility(View.VISIBLE);
    }else {
        mTag2.setVisibility(View.GONE);
    }

    // The listener captures this bind's item and is replaced on the next bind, so a recycled row
    // opens the item it currently shows.
    helper.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(mContext, webviewActivity.class);
            // The detail route is a hash fragment on the host, with the goods and user ids as
            // query values. For example, goods_id 12 and user_id 5 give hosturl +
            // "/index.html#/commodityDetails?goods_id=12&user_id=5".
            intent.putExtra("url", Constant.hosturl + "/index.html#/commodityDetails?" + "goods_id="+item.getGoods_id()+"&user_id="+item.getUser_id());
            mContext.startActivity(intent);
        }
    });

}
}
