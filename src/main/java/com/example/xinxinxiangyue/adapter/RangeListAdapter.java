/*
 * Presents range options as single-choice rows, each with an area description, a money description
 * and a checkbox. Only the row at currentItemPostion is checked. A tap records that position and
 * its item, then rebinds every row so the old choice is cleared.
 */
package com.example.xinxinxiangyue.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.RangeBean;

import java.util.List;

public class RangeListAdapter extends BaseQuickAdapter<RangeBean.DataBean, BaseViewHolder> {
    /**
     * -1 matches no row, so all boxes start unchecked until the first tap.
     */
    private int currentItemPostion=-1;
    /**
     * Null until the first tap. getCurrentItem returns it as it stands.
     */
    private RangeBean.DataBean currentItem;
    public RangeListAdapter(int layoutResId, @Nullable List<RangeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RangeBean.DataBean item) {
        CheckBox checkBox=helper.getView(R.id.range_checkbox);
        if (helper.getLayoutPosition()==currentItemPostion){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItemPostion=helper.getLayoutPosition();
                currentItem=item;
                // A full refresh is needed because the row checked before must also be rebound to
                // clear its box.
                notifyDataSetChanged();
            }
        });
        TextView title=helper.getView(R.id.range_title);
        TextView content=helper.getView(R.id.range_content);
        title.setText(item.getArea_describe());
        content.setText(item.getMoney_describe());
    }

    public RangeBean.DataBean getCurrentItem() {
        return currentItem;
    }
}
