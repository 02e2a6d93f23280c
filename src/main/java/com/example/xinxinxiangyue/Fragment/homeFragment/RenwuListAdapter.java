/*
 * Binds task items into list rows, showing the poster's icon loaded through GlideEngine, the
 * title, a line of finished and remaining counts, and the unit price after a yuan sign. Clicks on
 * the icon and clicks on the whole row go to two separate hooks that a subclass can override.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

class RenwuListAdapter extends BaseQuickAdapter<RenwuListBean.DataBean, BaseViewHolder> {

    public RenwuListAdapter(int layoutResId, @Nullable List<RenwuListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RenwuListBean.DataBean item) {
        RoundedImageView renwu_item_icon = helper.getView(R.id.renwu_item_icon);
        GlideEngine.loadimage(renwu_item_icon, item.getUser_icon());
        helper.setText(R.id.renwu_item_title, item.getTitle());
        // Counts are joined into fixed text; for example, finish_count 3 and residue_count 7 give
        // "3人已赚，剩余7个".
        helper.setText(R.id.renwu_item_desc, item.getFinish_count() + "人已赚，剩余" + item.getResidue_count() + "个");
        helper.setText(R.id.renwu_item_amount, "￥" + item.getOne_price());

        // The position is read when the click happens rather than at bind time, so it matches the
        // row's current place after items are inserted or removed.
        renwu_item_icon.setOnClickListener(v -> OnItemUserIconClickEvent(v, helper.getLayoutPosition()));
        helper.itemView.setOnClickListener(v -> OnItemClickEvent(v, helper.getLayoutPosition()));
    }

    // Click hooks, meant to be overridden by the user of the adapter
    public void OnItemUserIconClickEvent(View view, int position) {

    }

    /**
     * Does nothing unless overridden.
     */
    public void OnItemClickEvent(View view, int position) {

    }
}
