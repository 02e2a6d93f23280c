/*
 * Renders shop tags as checkboxes and collects the selected tag ids in the public checked set,
 * which callers read to get the current selection.
 */
package com.example.xinxinxiangyue.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.ShopTagBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Binds each shop tag as a checkbox. The check state is kept by tag id in checked, so a reused
 * view shows its own tag's state.
 */
public class ShopTagItemAdapter extends BaseQuickAdapter<ShopTagBean.DataBean,BaseViewHolder> {
    /**
     * Holds skills_tag_id values. An id is present once at most, however often it is toggled.
     * Because the set is keyed by id and not by position, the selection survives scrolling and
     * view reuse.
     */
    public final Set<Integer> checked = new HashSet<>();
public ShopTagItemAdapter(int layoutResId, List<ShopTagBean.DataBean> data){
    super(layoutResId, data);
}

    @Override
    protected void convert(BaseViewHolder helper, final ShopTagBean.DataBean item)
    {
        CheckBox checkBox = (CheckBox) helper.getView(R.id.shop_item);
        checkBox.setText(item.getTag_name());
        // The old listener is detached before setChecked, so restoring a reused view's state does
        // not fire it. Otherwise it would add or remove the previous item's id.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked.contains(item.getSkills_tag_id()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) checked.add(item.getSkills_tag_id());
                else checked.remove(item.getSkills_tag_id());
            }
        });
        // The tag holds the id boxed as an Integer, so code holding only the view can map it back
        // to its tag.
        checkBox.setTag(Integer.valueOf(item.getSkills_tag_id()));
    }

}
