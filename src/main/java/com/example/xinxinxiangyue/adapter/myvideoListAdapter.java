/*
 * Shows a user's videos as cover images. Each tap repackages the list item into a
 * singVideoInfoModel and opens NewVideoActivity with it. Rows whose video belongs to the logged-in
 * IM user also show a delete icon. That icon forwards its view and current layout position to the
 * callback set through setDelClick.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.NewVideoActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.singVideoInfoModel;
import com.example.xinxinxiangyue.bean.userVideoListModel;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.List;

public class myvideoListAdapter extends BaseQuickAdapter<userVideoListModel.DataBean, BaseViewHolder> {
    private onDelClick delClick;
    /**
     * Must be set before the delete icon of an owned row is tapped, since that handler calls it
     * directly.
     */
    public void setDelClick(onDelClick delClick) {
        this.delClick = delClick;
    }
    public myvideoListAdapter(int layoutResId, List<userVideoListModel.DataBean> data, Context mContext) {
        super(layoutResId, data);
        // Fills the base class field mContext.
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, userVideoListModel.DataBean item) {
        GlideEngine.loadimage((ImageView) helper.getView(R.id.videolist_iamge),item.getCover_url());
            // Ownership is decided by comparing the IM login user with the video's user id card.
            if (TIMManager.getInstance().getLoginUser().equals(item.getUser_id_card())){
                ImageView delImage = helper.getView(R.id.videolist_del);
                delImage.setVisibility(View.VISIBLE);
                delImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // The position is read when the icon is tapped, so it matches the
                            // row's current place in the list.
                            delClick.onClick(v,helper.getLayoutPosition());
                    }
                });

            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the list item field by field into the model that NewVideoActivity
                    // receives.
                    singVideoInfoModel infoModel = new singVideoInfoModel();
                    infoModel.setComment(item.getComment());
                    infoModel.setIs_collect(item.getIs_collect());
                    infoModel.setIs_thumb(item.getIs_thumb());
                    infoModel.setThumb(item.getThumb());
                    // The collect id slot is filled with the video id. Below, the type name is the
                    // type value turned into a string.
                    infoModel.setUser_collect_id(item.getVideo_id());
                    infoModel.setUser_icon(item.getUser_icon());
                    infoModel.setUser_id(item.getUser_id());
                    infoModel.setUser_name(item.getUser_name());
                    infoModel.setUser_id_card(item.getUser_id_card());
                    infoModel.setVideo_address(item.getVideo_address());
                    infoModel.setVideo_content(item.getVideo_content());
                    infoModel.setVideo_id(item.getVideo_id());
                    infoModel.setVideo_pic(item.getVideo_pic());
                    infoModel.setVideo_src(item.getVideo_src());
                    infoModel.setVideo_type(item.getVideo_type());
                    infoModel.setVideo_type_name(item.getVideo_type()+"");
                    infoModel.setUser_id(item.getUser_id());
                    infoModel.setUser_id_card(item.getUser_id_card());
                    // Each service entry in arr is copied, in order, into a new arrBean with the
                    // same five fields.
                    List<singVideoInfoModel.arrBean> list = new ArrayList<>();
                    for (int i = 0;i<item.getArr().size();i++){
                        singVideoInfoModel.arrBean arrBean = new singVideoInfoModel.arrBean();
                      arrBean.setAttrname(item.getArr().get(i).getAttrname());
                      arrBean.setPrice(item.getArr().get(i).getPrice());
                      arrBean.setService_id(item.getArr().get(i).getService_id());
                      arrBean.setTitle(item.getArr().get(i).getTitle());
                      arrBean.setType(item.getArr().get(i).getType());
                      list.add(arrBean);
                    }
                    infoModel.setArr(list);
                    // Started from the application context rather than the row's context. For that
                    // reason FLAG_ACTIVITY_NEW_TASK is set, since Android requires it when an
                    // activity is started outside an activity context.
                    Intent intent = new Intent(BaseApplication.getInstance(), NewVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passing the model as an extra means singVideoInfoModel must remain
                    // Serializable or Parcelable.
                    intent.putExtra("playInfo", infoModel);
                    BaseApplication.getInstance().startActivity(intent);
                }
            });

    }
    /**
     * Receives delete taps; the position indexes the adapter's data list.
     */
    public interface onDelClick{
        void onClick(View view,int position);
    }
}
