/*
 * Binds each skill category into an icon-and-label cell and reports taps to a listener set through
 * setOnItemClickListener, passing the tapped view and the cell's adapter position.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.xiangyueHomeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;

import java.util.List;

class xySkillAdapter extends BaseQuickAdapter<xiangyueHomeBean.DataBean.SkillsTypeBean, BaseViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public xySkillAdapter(int layoutResId, @Nullable List<xiangyueHomeBean.DataBean.SkillsTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, xiangyueHomeBean.DataBean.SkillsTypeBean item) {
        // Shares its view ids with the shop-type adapter, so both fill cells of the same id
        // layout.
        ImageView icon = helper.getView(R.id.xiangyue_skilllist_icon);
        TextView title = helper.getView(R.id.xiangyue_skilllist_content);
        GlideEngine.loadimage(icon, item.getSkills_type_icon());
        title.setText(item.getSkills_type_name());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it follows the item's current place
                // in the data, and it can be RecyclerView.NO_POSITION (-1) while an update is
                // pending.
                if (onItemClickListener != null)
                    onItemClickListener.OnClick(v, helper.getAdapterPosition());

            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnClick(View view, int position);
    }
}
