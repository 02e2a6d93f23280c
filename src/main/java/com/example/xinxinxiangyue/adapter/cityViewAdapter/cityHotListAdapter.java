/*
 * Binds HotAreaModel.DataBean entries to grid items and shows only each entry's name; first, lat
 * and lng travel with the item but are not displayed here.
 */
package com.example.xinxinxiangyue.adapter.cityViewAdapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.HotAreaModel;

import java.util.List;

/**
 * Buttons of the hot-cities grid: one city name each.
 */
public class cityHotListAdapter extends BaseQuickAdapter<HotAreaModel.DataBean, BaseViewHolder> {
    public cityHotListAdapter(int layoutResId, List<HotAreaModel.DataBean> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotAreaModel.DataBean item) {
        // Text comes from getName(), which is null if the response omitted name.
        helper.setText(R.id.city_selecy_item_btn_name, item.getName());
    }
}
