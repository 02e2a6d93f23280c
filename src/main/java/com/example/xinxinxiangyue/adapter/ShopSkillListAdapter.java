/*
 * Binds the skill entries of a shop home listing: title, cover, price, browse and praise counts,
 * optional one-price and member-price tags, and a row of tag chips built from the item's tag list.
 * Tapping the row opens the skill detail page in the web view. The share button shows only when
 * type is not 1 and is_share is "1". It forwards the row position to the listener set through
 * setOnShareClickListener.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.ShopHomeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.widget.ImageTextTagView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ShopSkillListAdapter extends BaseQuickAdapter<ShopHomeBean.DataBean.SkillsListBean, BaseViewHolder>
{
   /**
    * Loaded once per adapter from the application context. The same Drawable instance is then set
    * on every tag chip this adapter creates.
    */
   Drawable drawable = BaseApplication.getInstance().getDrawable(R.drawable.icon_identification);
/**
 * Null until setOnShareClickListener is called; share taps are ignored while it is null.
 */
private OnShareClickListener onShareClickListener;
public ShopSkillListAdapter(int layoutResId, @Nullable List<ShopHomeBean.DataBean.SkillsListBean> data)
{
    super(layoutResId, data);
}
@Override
protected void convert(BaseViewHolder helper, ShopHomeBean.DataBean.SkillsListBean item)
{
    LinearLayout taglist = (LinearLayout) helper.getView(R.id.shopskillList_tags);
    TextView mAmount = helper.getView(R.id.shopskillList_amount);
    TextView mName = (TextView) helper.getView(R.id.shopskillList_name);
    TextView mTag1 = (TextView) helper.getView(R.id.shopskillList_tag1);
    TextView mTag2 = (TextView) helper.getView(R.id.shopskillList_tag2);
    TextView mbtnshare = helper.getView(R.id.shopskillList_rightbtn);
    mbtnshare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (onShareClickListener != null){
                // The layout position is read when the tap happens, so it matches the row's
                // current place in the list.
                onShareClickListener.OnClick(v, helper.getLayoutPosition());
            }
        }
    });
    ImageTextTagView lcollect = (ImageTextTagView) helper.getView(R.id.shopskillList_browser);
    ImageTextTagView llike = (ImageTextTagView)helper.getView(R.id.shopskillList_like);
    RoundedImageView iicon = (RoundedImageView) helper.getView(R.id.shopskillList_icon);
    mName.setText(item.getSkills_title());
    GlideEngine.loadimage(iicon, item.getSkills_cover());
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


    lcollect.getTextView().setText(String.valueOf(item.getSkills_browse()));
    llike.getTextView().setText(String.valueOf(item.getPraise_count()));
    // The skill price is shown as the raw string, with no currency prefix, unlike the goods list.
    mAmount.setText(item.getSkills_price());

    // Type 1 always hides the share button, whatever is_share holds. Any other type shows it only
    // for is_share equal to "1".
    if (item.getType() == 1){
        mbtnshare.setVisibility(View.GONE);
    }else {
        if (item.getIs_share().equals("1")){
            mbtnshare.setVisibility(View.VISIBLE);
        }else {
            mbtnshare.setVisibility(View.GONE);
        }
    }

    // Clearing first matters because the row may be recycled. Otherwise chips from the previous
    // item would stay and the new ones would be added after them. For example, 3 old tags plus 2
    // new ones would give 5 chips instead of 2.
    taglist.removeAllViews();
    for (int h = 0; h < item.getTag_list().size(); h++){
        // One chip is built in code for each tag, with the shared icon and the tag name. An empty
        // tag list leaves the container empty.
        ImageTextTagView view = new ImageTextTagView(mContext);
        view.getImageView().setImageDrawable(drawable);
        view.getTextView().setText(item.getTag_list().get(h).getTag_name());
        taglist.addView(view);
    }

    helper.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(mContext, webviewActivity.class);
            // For example, skills_id 7 gives hosturl + "/index.html#/skillDetails?skills_id=7".
            intent.putExtra("url", Constant.hosturl + "/index.html#/skillDetails?" + "skills_id="+item.getSkills_id());
            mContext.startActivity(intent);
        }
    });

}
/**
 * Replaces any earlier listener; passing null stops share callbacks.
 */
public void setOnShareClickListener(OnShareClickListener onShareClickListener)
{
    this.onShareClickListener = onShareClickListener;
}

/**
 * Callback for a skill row's share button; Position is that row's layout position.
 */
public interface OnShareClickListener {
    void OnClick(View view, int Position);
}
}
