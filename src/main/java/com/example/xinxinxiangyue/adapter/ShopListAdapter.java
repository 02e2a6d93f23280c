/*
 * Shows a list of shops. Each row has a name, goods count, event text, address, browse and like
 * counts, a cover image, and a horizontal nested list of that shop's goods. A row's enter button
 * opens the shop screen with the shop id. Its share button, shown only when is_share is "1",
 * reports the row position to the listener registered through setOnShareClickListener. Tapping one
 * of the nested goods opens its detail page in the web view.
 */
package com.example.xinxinxiangyue.adapter;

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
import com.example.xinxinxiangyue.bean.ShopListBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.widget.ImageTextTagView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShopListAdapter extends BaseQuickAdapter<ShopListBean.DataBean, BaseViewHolder>
{
/**
 * Null until setOnShareClickListener is called; share taps are ignored while it is null.
 */
private OnShareClickListener onShareClickListener;
public ShopListAdapter(int layoutResId, @Nullable List<ShopListBean.DataBean> data)
{
    super(layoutResId, data);
}
@Override
protected void convert(BaseViewHolder helper, ShopListBean.DataBean item)
{
    TextView mgoin = helper.getView(R.id.shoplist_goin);
    mgoin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // The intent is built on the application context and carries FLAG_ACTIVITY_NEW_TASK,
            // which lets Android start the activity even from a context that is not an activity.
            // The start itself goes through mContext.
            Intent intent = new Intent(BaseApplication.getInstance(), ShopActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("shop_id", item.getShop_id());
            mContext.startActivity(intent);
        }
    });
    TextView mtuiguang = helper.getView(R.id.shoplist_tuiguang);
    // The value is compared as a string, so only exactly "1" shows the share button; any other
    // value hides it with GONE.
    if (item.getIs_share().equals("1")){
        mtuiguang.setVisibility(View.VISIBLE);
    }else {
        mtuiguang.setVisibility(View.GONE);
    }
    mtuiguang.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (onShareClickListener != null){
                // getLayoutPosition is read at click time, so the reported position is the row's
                // current place in the list, not its place when it was bound.
                onShareClickListener.OnClick(v, helper.getLayoutPosition());
            }
        }
    });
    TextView mName = (TextView) helper.getView(R.id.shoplist_name);
    TextView mcount = (TextView) helper.getView(R.id.shoplist_commodityCount);
    TextView myouhui = (TextView) helper.getView(R.id.shoplist_youhui);
    TextView myishou = (TextView) helper.getView(R.id.shoplist_yishou);
    ImageTextTagView lloc = (ImageTextTagView) helper.getView(R.id.shoplist_address);
    ImageTextTagView lbrowser = (ImageTextTagView) helper.getView(R.id.shoplist_browser);
    ImageTextTagView llike = (ImageTextTagView) helper.getView(R.id.shoplist_like);
    RoundedImageView iicon = (RoundedImageView) helper.getView(R.id.shoplist_icon);
    RecyclerView shopsublist = (RecyclerView) helper.getView(R.id.shoplist_subList);

    mName.setText(item.getShop_name());
    // For example, total_count 8 gives "共8件商品".
    mcount.setText("共" + String.valueOf(item.getTotal_count()) + "件商品");
    myouhui.setText(item.getEvent());
    myishou.setText("已售:" + String.valueOf(item.getOrder_count()));
    // Hidden with INVISIBLE, so the sold count keeps its space in the row.
    myishou.setVisibility(View.INVISIBLE);
    lloc.getTextView().setText(item.getAddress());
    lbrowser.getTextView().setText(String.valueOf(item.getLook_num()));
    llike.getTextView().setText(String.valueOf(item.getZan_num()));
    GlideEngine.loadimage(iicon, item.getShop_img());

    // A new horizontal layout manager and sub-adapter are created on every bind. The nested list
    // therefore always shows the current shop's goods_list, at the cost of rebuilding it each time
    // the row is bound.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    shopsublist.setLayoutManager(linearLayoutManager);
    shopSubListAdapter subadapter = new shopSubListAdapter(R.layout.layout_shop_subitem, item.getGoods_list());
    shopsublist.setAdapter(subadapter);
}
/**
 * Replaces any earlier listener; passing null stops share callbacks.
 */
public void setOnShareClickListener(OnShareClickListener onShareClickListener)
{
    this.onShareClickListener = onShareClickListener;
}

/**
 * Callback for a shop row's share button; Position is that row's layout position in this adapter.
 */
public interface OnShareClickListener {
    void OnClick(View view, int Position);
}

  /**
   * Inner, non-static adapter for one shop's goods, so each instance holds a reference to the
   * outer adapter. It binds each goods item's title and cover, and makes the item open its detail
   * page.
   */
  class shopSubListAdapter extends BaseQuickAdapter<ShopListBean.DataBean.GoodsListBean, BaseViewHolder>
    {

    public shopSubListAdapter(int layoutResId, @Nullable List<ShopListBean.DataBean.GoodsListBean> data)
    {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper,final ShopListBean.DataBean.GoodsListBean item)
    {
        TextView mprice = (TextView) helper.getView(R.id.shopsubitem_price);
        TextView mtitle = (TextView) helper.getView(R.id.shopsubitem_title);
        RoundedImageView iicon = (RoundedImageView) helper.getView(R.id.shopsubitem_icon);
        mtitle.setText(item.getGoods_title());
        GlideEngine.loadimage(iicon, item.getGoods_cover());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, webviewActivity.class);
                // Only goods_id is sent here, while the commodity list also sends user_id. For
                // example, goods_id 12 gives hosturl +
                // "/index.html#/commodityDetails?goods_id=12".
                intent.putExtra("url", Constant.hosturl + "/index.html#/commodityDetails?" + "goods_id="+item.getGoods_id());
                mContext.startActivity(intent);
            }
        });
    }
}
}
