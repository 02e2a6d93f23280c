package com.example.xinxinxiangyue.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.ShopTagBean;

import java.util.List;

/**
 * Binds each shop tag as a checkbox. The check state is not set here.
 */
public class ShopTagItemAdapter extends BaseQuickAdapter<ShopTagBean.DataBean,BaseViewHolder> {
public ShopTagItemAdapter(int layoutResId, List<ShopTagBean.DataBean> data){
    super(layoutResId, data);
}

    @Override
    protected void convert(BaseViewHolder helper, ShopTagBean.DataBean item)
    {
        CheckBox checkBox = (CheckBox) helper.getView(R.id.shop_item);
        checkBox.setText(item.getTag_name());
        // The id goes on the checkbox as an Integer, so readers of getTag() must cast to Integer
        // to tell which tag a box stands for.
        checkBox.setTag(Integer.valueOf(item.getSkills_tag_id()));
    }

}
