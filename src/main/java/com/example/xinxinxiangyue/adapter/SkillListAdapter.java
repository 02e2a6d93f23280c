/*
 * Binds a skill listing row: title, cover, one-price and member-price tags, browse and praise
 * counts, address, owner label and tag chips. Tapping the row opens the skill detail page in the
 * web view. Type 1 marks a personal skill, showing the user name with sharing hidden. Any other
 * type marks a merchant skill, showing the shop name, with share shown only when is_share is "1".
 * Share taps go, with the row position, to the listener set through setOnShareClickListener.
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
import com.example.xinxinxiangyue.bean.SkillListBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.widget.ImageTextTagView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SkillListAdapter extends BaseQuickAdapter<SkillListBean.DataBean, BaseViewHolder>
{
   /**
    * Loaded once per adapter; the same Drawable instance is set on every tag chip.
    */
   Drawable drawable = BaseApplication.getInstance().getDrawable(R.drawable.icon_identification);
/**
 * Null until setOnShareClickListener is called; share taps are ignored while it is null.
 */
private OnShareClickListener onShareClickListener;
public SkillListAdapter(int layoutResId, @Nullable List<SkillListBean.DataBean> data)
{
    super(layoutResId, data);
}
@Override
protected void convert(BaseViewHolder helper, SkillListBean.DataBean item)
{
    LinearLayout taglist = (LinearLayout) helper.getView(R.id.shopskillList_tags);
    ImageTextTagView lloc = (ImageTextTagView) helper.getView(R.id.shopskillList_address);
    TextView mName = (TextView) helper.getView(R.id.shopskillList_name);
    TextView mTag1 = (TextView) helper.getView(R.id.shopskillList_tag1);
    TextView mTag2 = (TextView) helper.getView(R.id.shopskillList_tag2);
    TextView mbtnshare = helper.getView(R.id.shopskillList_rightbtn);
    TextView mmethandtype = helper.getView(R.id.shopskillList_methods_type);
    TextView mmethodst = helper.getView(R.id.shopskillList_methods_title);
    mbtnshare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            if (onShareClickListener != null){
                // The layout position is read at click time, so it reflects the row's current
                // place in the list.
                onShareClickListener.OnClick(v, helper.getLayoutPosition());
            }
        }
    });
    ImageTextTagView lcollect = (ImageTextTagView) helper.getView(R.id.shopskillList_browser);
    ImageTextTagView llike = (ImageTextTagView)helper.getView(R.id.shopskillList_like);
    RoundedImageView iicon = (RoundedImageView) helper.getView(R.id.shopskillList_icon);
    mName.setText(item.getSkills_title());
    GlideEngine.loadimage(iicon, item.getSkills_cover());
    // A tag is shown only for a non-null, non-empty price. For example, vip_price "50" gives
    // "会员价50元". GONE removes an empty tag from the layout.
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
    lloc.getTextView().setText(item.getSkills_address());

    // The owner label and owner name both follow type. Type 1 gives "个人" with the user name. Type
    // 2, or any value other than 1, gives "商家" with the shop name.
    if (item.getType() == 1){
        mmethandtype.setText("个人");
        mbtnshare.setVisibility(View.GONE);
        mmethodst.setText(item.getUser_name());
    }else {
        mmethandtype.setText("商家");
        if (item.getIs_share().equals("1")){
            mbtnshare.setVisibility(View.VISIBLE);
        }else {
            mbtnshare.setVisibility(View.GONE);
        }
        mmethodst.setText(item.getShop_name());
    }

    // Recycled rows would otherwise keep the previous item's chips and add the new ones after
    // them.
    taglist.removeAllViews();
    for (int h = 0; h < item.getTag_list().size(); h++){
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
