/*
 * Shows photo paths; tapping a photo opens ImageViewActivity with the path under the "path" extra.
 * When the logged-in IM user equals the peer whose photos are listed, each row also shows a delete
 * icon. That icon reports its view and current layout position to the registered onDelClick
 * callback.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.ImageViewActivity;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.tencent.imsdk.TIMManager;

import java.util.List;

public class myphotoListAdapter  extends BaseQuickAdapter<String, BaseViewHolder> {
   /**
    * Owner of the listed photos. It is compared with the IM login user to decide whether delete
    * icons appear.
    */
   private String peer;
    private onDelClick delClick;
    public void setDelClick(onDelClick delClick) {
        this.delClick = delClick;
    }
    public myphotoListAdapter(int layoutResId, List<String> data,Context mContext,String peer) {
        super(layoutResId, data);
        // Fills the base class field mContext, which the click handler below uses to start
        // ImageViewActivity.
        this.mContext = mContext;
        this.peer = peer;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideEngine.loadimage((ImageView) helper.getView(R.id.phonelist_iamge),item);
            if (TIMManager.getInstance().getLoginUser().equals(peer)){
                ImageView delImage = helper.getView(R.id.phonelist_del);
                delImage.setVisibility(View.VISIBLE);
                delImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delClick!=null) {
                            // getLayoutPosition is read at click time, so the index is the row's
                            // place at that moment, not when it was bound. If no callback has been
                            // set, the tap does nothing.
                            delClick.onClick(v,helper.getLayoutPosition());
                        }
                    }
                });

            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageViewActivity.class);
                    intent.putExtra("path",item);
                    mContext.startActivity(intent);

                }
            });

    }
     /**
      * Receives delete taps; the position indexes the adapter's data list of paths.
      */
     public interface onDelClick{
        void onClick(View view,int position);
     }
}
