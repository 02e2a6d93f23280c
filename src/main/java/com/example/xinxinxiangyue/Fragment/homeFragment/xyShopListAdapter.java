/*
 * Binds each shop entry of the home feed into a card row, filling text, image and counters from
 * the ShopsBean and nesting a horizontal list of that shop's goods. Tapping the enter button opens
 * ShopActivity with the shop id. Tapping a goods tile opens a web page for that goods id. Tapping
 * the share button is handed to an outside listener registered through setOnShareClickListener.
 * That listener sits in one field read at click time, so it may be set before or after rows are
 * bound.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.ShopActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.xiangyueHomeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.widget.ImageTextTagView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

class xyShopListAdapter extends BaseQuickAdapter<xiangyueHomeBean.DataBean.ShopsBean, BaseViewHolder> {
    /**
     * Stays null until setOnShareClickListener is called, and share taps are silently dropped
     * while it is null.
     */
    private OnShareClickListener onShareClickListener;

    public xyShopListAdapter(int layoutResId, @Nullable List<xiangyueHomeBean.DataBean.ShopsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, xiangyueHomeBean.DataBean.ShopsBean item) {
        TextView goint = helper.getView(R.id.shoplist_goin);
        goint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built on the application context but started from mContext, and
                // FLAG_ACTIVITY_NEW_TASK lets the launch go through even when mContext is not an
                // Activity.
                Intent intent = new Intent(BaseApplication.getInstance(), ShopActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The shop id is passed under the "shop_id" key, so ShopActivity must read that
                // same key.
                intent.putExtra("shop_id", item.getShop_id());
                mContext.startActivity(intent);
            }
        });
        // The share button is shown only when is_share equals the string "1", and any other value
        // hides it with GONE. is_share must not be null here, because equals is called on it.
        TextView tuiguang = helper.getView(R.id.shoplist_tuiguang);
//is_share 是否开启分享 1=允许
        if (item.getIs_share().equals("1")) {
            tuiguang.setVisibility(View.VISIBLE);
        } else {
            tuiguang.setVisibility(View.GONE);
        }
        // The listener receives the row's layout position minus one, so a row at layout position 3
        // reports 2. The position is read at tap time, not at bind time.
        tuiguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShareClickListener != null)
                    onShareClickListener.OnClick(v, helper.getLayoutPosition() - 1);
            }
        });

        TextView name = helper.getView(R.id.shoplist_name);
        TextView commodityCount = helper.getView(R.id.shoplist_commodityCount);
        TextView youhui = helper.getView(R.id.shoplist_youhui);
        TextView yishou = helper.getView(R.id.shoplist_yishou);
        ImageTextTagView address = helper.getView(R.id.shoplist_address);
        ImageTextTagView browser = helper.getView(R.id.shoplist_browser);
        ImageTextTagView like = helper.getView(R.id.shoplist_like);
        RoundedImageView icon = helper.getView(R.id.shoplist_icon);
        RecyclerView subList = helper.getView(R.id.shoplist_subList);
        name.setText(item.getShop_name());
        // The goods count is wrapped in fixed text, so a total_count of 12 shows as "共12件商品".
        commodityCount.setText("共" + item.getTotal_count() + "件商品");
        youhui.setText(item.getEvent());
        yishou.setText("已售：" + item.getOrder_count());
        // The sold count is still filled in but hidden with INVISIBLE, which keeps its space in
        // the row, unlike GONE.
        yishou.setVisibility(View.INVISIBLE);
        // Address and distance are joined with no separator and "km" appended, so an address "A"
        // with juli 1.5 shows as "A1.5km".
        address.getTextView().setText(item.getAddress() + item.getJuli() + "km");
        browser.getTextView().setText(String.valueOf(item.getLook_num()));
        like.getTextView().setText(String.valueOf(item.getZan_num()));
        GlideEngine.loadimage(icon, item.getShop_img());
        // A fresh horizontal layout manager and goods adapter are created on every bind, so a
        // recycled row never keeps the previous shop's goods.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subList.setLayoutManager(linearLayoutManager);
        shopSubListAdapter shopSubListAdapter = new shopSubListAdapter(R.layout.layout_shop_subitem, item.getGoods_list());
        subList.setAdapter(shopSubListAdapter);
        shopSubListAdapter.setFooterViewAsFlow(false);
    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public interface OnShareClickListener {
        void OnClick(View view, int position);
    }

    /**
     * Binds one goods tile of a shop's nested horizontal list, showing its title and cover image
     * and opening its detail page on tap.
     */
    class shopSubListAdapter extends BaseQuickAdapter<xiangyueHomeBean.DataBean.ShopsBean.GoodsListBean, BaseViewHolder> {
        public shopSubListAdapter(int layoutResId, @Nullable List<xiangyueHomeBean.DataBean.ShopsBean.GoodsListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, xiangyueHomeBean.DataBean.ShopsBean.GoodsListBean item) {
            TextView price = helper.getView(R.id.shopsubitem_price);
            TextView title = helper.getView(R.id.shopsubitem_title);
            RoundedImageView icon = helper.getView(R.id.shopsubitem_icon);
            title.setText(item.getGoods_title());
            GlideEngine.loadimage(icon, item.getGoods_cover());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, webviewActivity.class);
                    // The detail page is a hash route under Constant.hosturl, so goods_id 42 gives
                    // hosturl + "/index.html#/commodityDetails?goods_id=42".
                    intent.putExtra("url", Constant.hosturl+"/index.html#/commodityDetails?goods_id=" + item.getGoods_id());
                    mContext.startActivity(intent);
                }
            });

        }
    }
}
