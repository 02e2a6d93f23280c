/*
 * Binds each shop category into an icon-and-label cell and reports taps to a listener set through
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

class xyShopTypeAdapter extends BaseQuickAdapter<xiangyueHomeBean.DataBean.ShopTypeBean, BaseViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private xyShopTypeAdapter.OnItemClickListener onItemClickListener;

    public xyShopTypeAdapter(int layoutResId, @Nullable List<xiangyueHomeBean.DataBean.ShopTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, xiangyueHomeBean.DataBean.ShopTypeBean item) {
        // Uses the same view ids as the skill-type adapter, so both bind into cells of the same id
        // layout.
        ImageView icon = helper.getView(R.id.xiangyue_skilllist_icon);
        TextView title = helper.getView(R.id.xiangyue_skilllist_content);
        GlideEngine.loadimage(icon, item.getType_icon());
        title.setText(item.getType_name());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it reflects the item's current place
                // in the data, and it can be RecyclerView.NO_POSITION (-1) while an update is
                // pending.
                if (onItemClickListener != null)
                    onItemClickListener.OnClick(v, helper.getAdapterPosition());

            }
        });
    }

    public void setOnItemClickListener(xyShopTypeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnClick(View view, int position);
    }
}
