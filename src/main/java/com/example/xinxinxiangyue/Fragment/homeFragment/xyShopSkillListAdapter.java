/*
 * Binds each skill entry into a card row: title, cover, optional fixed and member price tags,
 * counters, address, a publisher line, and one tag chip per entry in its tag list. The publisher
 * line and the share button depend on type. Type 1 shows the person's user name and never the
 * share button. Any other type shows the shop name, and shows the share button only when is_share
 * is "1". Share taps go to a listener set through setOnShareClickListener, and tapping the row
 * opens the skill's web detail page.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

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
import com.example.xinxinxiangyue.bean.xiangyueHomeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.widget.ImageTextTagView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

class xyShopSkillListAdapter extends BaseQuickAdapter<xiangyueHomeBean.DataBean.SkillsBean, BaseViewHolder> {
    /**
     * Stays null until setOnShareClickListener is called, and share taps are dropped while it is
     * null.
     */
    private OnShareClickListener onShareClickListener;

    public xyShopSkillListAdapter(int layoutResId, @Nullable List<xiangyueHomeBean.DataBean.SkillsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Loaded once when the adapter is created and reused as the icon of every tag chip on every
     * row.
     */
    Drawable drawable = BaseApplication.getInstance().getDrawable(R.drawable.icon_identification);

    @Override
    protected void convert(BaseViewHolder helper, xiangyueHomeBean.DataBean.SkillsBean item) {
        LinearLayout tags = helper.getView(R.id.shopskillList_tags);
        ImageTextTagView shopskillList_address = helper.getView(R.id.shopskillList_address);
        TextView name = helper.getView(R.id.shopskillList_name);
        TextView tag1 = helper.getView(R.id.shopskillList_tag1);
        TextView tag2 = helper.getView(R.id.shopskillList_tag2);
        TextView rightbtn = helper.getView(R.id.shopskillList_rightbtn);
        RoundedImageView icon = helper.getView(R.id.shopskillList_icon);
        TextView mentods_type = helper.getView(R.id.shopskillList_methods_type);
        TextView methods_title = helper.getView(R.id.shopskillList_methods_title);
        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's layout position unchanged, read at tap time.
                if (onShareClickListener != null)
                    onShareClickListener.OnClick(v, helper.getLayoutPosition());
            }
        });
        ImageTextTagView shopskillList_browser = helper.getView(R.id.shopskillList_browser);
        ImageTextTagView shopskillList_like = helper.getView(R.id.shopskillList_like);
        name.setText(item.getSkills_title());
        GlideEngine.loadimage(icon, item.getSkills_cover());
        // A price tag shows only when its price is non-empty, and TextUtils.isEmpty treats null
        // and "" alike. A one_price of "99" shows "一口价99元", while null hides the tag.
        if (!TextUtils.isEmpty(item.getOne_price())) {
            tag1.setText("一口价" + item.getOne_price() + "元");
            tag1.setVisibility(View.VISIBLE);
        } else {
            tag1.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getVip_price())) {
            tag2.setText("会员价" + item.getVip_price() + "元");
            tag2.setVisibility(View.VISIBLE);
        } else {
            tag2.setVisibility(View.GONE);
        }
        shopskillList_browser.getTextView().setText(String.valueOf(item.getSkills_browse()));
        shopskillList_like.getTextView().setText(String.valueOf(item.getPraise_count()));
        shopskillList_address.getTextView().setText(item.getSkills_address());
//        type 1=个人  其他=商家
        if (item.getType()==1){
            // Personal entries hide the share button whatever is_share holds.
            mentods_type.setText("个人");
            rightbtn.setVisibility(View.GONE);
            methods_title.setText(item.getUser_name());
        }else {
            mentods_type.setText("商家");
            //is_share 是否开启分享 1=允许
            if (item.getIs_share().equals("1")){
                rightbtn.setVisibility(View.VISIBLE);
            }else {
                rightbtn.setVisibility(View.GONE);
            }
            methods_title.setText(item.getShop_name());
        }
        // A recycled row still holds the previous entry's chips, so the container is cleared
        // before this entry's chips are added. tag_list must not be null, since its size is read
        // directly.
        tags.removeAllViews();
        for (int i = 0; i < item.getTag_list().size(); i++) {
            // A new chip view is created for each tag on every bind, so scrolling rebuilds the
            // chips rather than reusing them.
            ImageTextTagView bean = new ImageTextTagView(mContext);
            bean.getImageView().setImageDrawable(drawable);
            bean.getTextView().setText(item.getTag_list().get(i).getTag_name());
            tags.addView(bean);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, webviewActivity.class);
                // The detail page is a hash route under Constant.hosturl, so skills_id 7 gives
                // hosturl + "/index.html#/skillDetails?skills_id=7".
                intent.putExtra("url", Constant.hosturl+"/index.html#/skillDetails?skills_id=" + item.getSkills_id());
                mContext.startActivity(intent);
            }
        });

    }

    public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
        this.onShareClickListener = onShareClickListener;
    }

    public interface OnShareClickListener {
        void OnClick(View view, int position);
    }
}
