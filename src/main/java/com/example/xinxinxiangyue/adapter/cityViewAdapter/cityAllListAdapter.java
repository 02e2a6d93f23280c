/*
 * Binds a list of plain city-name strings to rows by writing each string into the
 * city_select_body_name text view.
 */
package com.example.xinxinxiangyue.adapter.cityViewAdapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;

import java.util.List;

/**
 * Rows of the all-cities list: one city name each.
 */
public class cityAllListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public cityAllListAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each row's text is the string itself with no formatting, so the list's order is the
        // display order.
        helper.setText(R.id.city_select_body_name, item);
    }
}
