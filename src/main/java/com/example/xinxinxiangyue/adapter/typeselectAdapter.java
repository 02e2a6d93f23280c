/*
 * Fills a list of plain strings by writing each one into the signtextview_text view of the given
 * item layout; the context is kept in the inherited mContext.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;

import java.util.List;

public class typeselectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public typeselectAdapter(int layoutResId, @Nullable List<String> data,Context mContext) {
        super(layoutResId, data);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        helper.setText(R.id.signtextview_text,s);
    }
}
