/*
 * Drives a feed of videos in which each row shows a cover, the poster's avatar, text, comment and
 * like counts, a panel of gift tags, and like and favorite toggles. One TXVodPlayer is shared by
 * all rows. It is created on the first convert, and each time a row is attached to the window it
 * is rebound to that row's TXCloudVideoView and started on that row's video source; detaching a
 * row stops its view. Every button reports to one onBtnClickListener with the row's layout
 * position, and when a listener is set the like and favorite icons also flip their own drawable
 * and state tag locally.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.videoListModel;
import com.example.xinxinxiangyue.widget.videotagView;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

public class videolistAdapter extends BaseQuickAdapter<videoListModel.DataBean, BaseViewHolder> {
    /**
     * A single listener serves all row buttons and gift tags. It is registered through
     * onBtnClickListener(...) and is null until then, in which case no button reacts, including
     * the local like and favorite toggles.
     */
    private onBtnClickListener btnClickListener;

    /**
     * Player settings are built once in the constructor and applied to the player when convert
     * first creates it.
     */
    private TXVodPlayConfig txVodPlayConfig;
    private TXVodPlayer txVodPlayer;

    public videolistAdapter(int layoutResId, @Nullable List<videoListModel.DataBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        txVodPlayConfig = new TXVodPlayConfig();
        txVodPlayConfig.setCacheFolderPath(mContext.getCacheDir()+mContext.getPackageName());
        // The cache folder path is the cache directory path concatenated with the package name,
        // and the player cache keeps at most three items.
        txVodPlayConfig.setMaxCacheItems(3);
    }

    public void onBtnClickListener(onBtnClickListener listener) {
        btnClickListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final videoListModel.DataBean bean) {
        //获得ImageView对象
        Glide.with(mContext).load(bean.getVideo_pic()).into((ImageView) helper.getView(R.id.video_ImageView));
        Glide.with(mContext).load(bean.getUser_icon()).into((ImageView) helper.getView(R.id.video_usericon));

        helper.setText(R.id.video_note, "" + bean.getVideo_content());
        helper.setText(R.id.video_username, "" + bean.getUser_name());
        helper.setText(R.id.video_CommCount, "" + bean.getComment());
        helper.setText(R.id.video_tag_zhichiCount, "" + bean.getThumb());

        //动态加入礼物标签
        final LinearLayout tag=helper.getView(R.id.video_tag_panel);
        // Recycled rows still hold the tag views added on an earlier bind, so every videotagView
        // child is removed first. Iterating from the last index down keeps each removal from
        // shifting the indices still to be visited, and children of other types in the panel stay.
        for(int c=tag.getChildCount()-1;c>=0;c--){
            if(tag.getChildAt(c) instanceof videotagView) tag.removeViewAt(c);
        }
        List<videoListModel.DataBean.ArrBean> arr = bean.getArr();
        if(arr!=null){
            int i=0;
            for(i=0;i<bean.getArr().size();i++){
                final videotagView videotagV=new videotagView(mContext);
                videotagV.setTagContent(bean.getArr().get(i).getTitle(),""+bean.getArr().get(i).getType());
                videotagV.setPrice(bean.getArr().get(i).getPrice());
                // index is the tag's position in arr, captured on each loop pass so the callback
                // reports which gift tag was tapped; the row position is read at click time.
                final int index=i;

                videotagV.setBtnClickListener(new videotagView.vvvBtnClickListener() {
                    @Override
                    public void onContentClick() {
                        if (btnClickListener != null) {
                            btnClickListener.onTagContentClick(videotagV,helper.getLayoutPosition(),index);
                        }
                    }
                });

                tag.addView(videotagV);
            }
        }

        // The like icon's tag stores the current liked state as a Boolean. The click handler below
        // reads it to decide which way to toggle, so it is set on every bind.
        if(bean.getIs_thumb()==1){
            //给点赞设置TAG
            ImageView imageView=helper.getView(R.id.video_tag_zhichi);
            imageView.setImageDrawable(mContext.getDrawable(R.drawable.videothu));
            imageView.setTag(true);
        }else{
            ImageView imageView=helper.getView(R.id.video_tag_zhichi);
            imageView.setImageDrawable(mContext.getDrawable(R.drawable.group11_1));
            imageView.setTag(false);
        }
        // The favorite state is kept the same way: is_collect equal to 1 gives the starred
        // drawable and a true tag.
        if(bean.getIs_collect()==1){
            //给收藏设置TAG
            ImageView imageView=helper.getView(R.id.video_star);
            imageView.setImageDrawable(mContext.getDrawable(R.drawable.videostar));
            imageView.setTag(true);
        }else{
            ImageView imageView=helper.getView(R.id.video_star);
            imageView.setImageDrawable(mContext.getDrawable(R.drawable.group9_1));
            imageView.setTag(false);
        }

        //绑定item中的点击事件
        helper.getView(R.id.video_tag_zhichi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    // The listener is told first. Then the icon and the on-screen count are
                    // flipped locally without a rebind, and the data bean itself is not changed
                    // here.
                    btnClickListener.onzhichiClick(v, helper.getLayoutPosition());
                    ImageView imageView=(ImageView) helper.getView(R.id.video_tag_zhichi);
                    boolean flag=(Boolean)imageView.getTag();
                    if(flag){
                        imageView.setImageDrawable(mContext.getDrawable(R.drawable.group11_1));
                        imageView.setTag(false);

                        TextView zan=helper.getView(R.id.video_tag_zhichiCount);
                        // The count is parsed back from the TextView text; with 12 shown and the
                        // tag true, the icon switches off and 11 is written.
                        int current=Integer.valueOf(zan.getText().toString());

                        Log.d("tiaoshi ","---------"+current);

                        zan.setText(String.valueOf(current-1));
                    }else{
                        imageView.setImageDrawable(mContext.getDrawable(R.drawable.videothu));
                        imageView.setTag(true);
                        TextView zan=helper.getView(R.id.video_tag_zhichiCount);
                        // With 12 shown and the tag false, the icon switches on and 13 is written.
                        int current=Integer.valueOf(zan.getText().toString());

                        zan.setText(String.valueOf(current+1));
                    }

                }
            }
        });
        //绑定item中的点击事件
        helper.getView(R.id.video_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    ImageView imageView = (ImageView) helper.getView(R.id.video_star);
                    if (btnClickListener != null) {
                    btnClickListener.onstarClick(v, helper.getLayoutPosition());
                    // The favorite toggle flips only the icon and its tag, because no favorite
                    // count is shown.
                    boolean flag = (Boolean) imageView.getTag();
                    if (flag) {
                        imageView.setImageDrawable(mContext.getDrawable(R.drawable.group9_1));
                        imageView.setTag(false);
                    } else {
                        imageView.setImageDrawable(mContext.getDrawable(R.drawable.videostar));
                        imageView.setTag(true);
                    }

                }
            }
        });
        //绑定item中的点击事件
        helper.getView(R.id.video_usericon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //绑定item中的点击事件
        helper.getView(R.id.video_showComm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onshowCommClick(v, helper.getLayoutPosition());
                }
            }
        });
        //绑定item中的点击事件
        helper.getView(R.id.video_jubao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onjubaoClick(v, helper.getLayoutPosition());
                }
            }
        });
        //绑定item中的点击事件
        helper.getView(R.id.video_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.onshareClick(v, helper.getLayoutPosition());
                }
            }
        });
        //绑定item中的点击事件
        helper.getView(R.id.video_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.ondownloadClick(v, helper.getLayoutPosition());
                }
            }
        });

        // 给发送评论添加事件
        helper.getView(R.id.video_comm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    btnClickListener.oncommClick(v, helper.getLayoutPosition());
                }
            }
        });
        // The player is created once, on the first bind, and reused for every row; it autoplays,
        // loops and uses render mode 1.
        if(txVodPlayer==null) {
            txVodPlayer = new TXVodPlayer(mContext);
            txVodPlayer.setConfig(txVodPlayConfig);
            txVodPlayer.setAutoPlay(true);
            txVodPlayer.setLoop(true);
            txVodPlayer.setRenderMode(1);
        }
    }

    /**
     * Returns the shared player, or null if no row has been bound yet.
     */
    public TXVodPlayer getTxVodPlayer() {
        return txVodPlayer;
    }
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // RecyclerView binds a row before attaching it, so the player exists here, and the size
        // check skips the case of empty data. Attaching moves the single player to this row's
        // video view and starts this row's source, so the row attached most recently is the one
        // that plays.
        if(getData().size()>0){
            TXCloudVideoView txCloudVideoView = (TXCloudVideoView) holder.getView(R.id.video_VideoView);
            txVodPlayer.setPlayerView(txCloudVideoView);//绑定当前holder中的播放view
            txVodPlayer.startPlay(getData().get(holder.getLayoutPosition()).getVideo_src());
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        TXCloudVideoView txCloudVideoView = (TXCloudVideoView) holder.getView(R.id.video_VideoView);
        // Only the detached row's view is stopped; the shared player stays and is re-pointed at
        // the next attach.
        txCloudVideoView.stop(true);
    }

    // 定义Click回调方法的接口类
    public interface onBtnClickListener {
        /**
         * Each method receives the row's layout position as id, read when the tap happens.
         */
        void onshowCommClick(View v, int id);

        void onstarClick(View v, int id);

        void onjubaoClick(View v, int id);

        void onzhichiClick(View v, int id);

        void onshareClick(View v, int id);

        void ondownloadClick(View v, int id);

        void oncommClick(View v, int id);

        /**
         * tagid is the tag's index in the row's arr list.
         */
        void onTagContentClick(View v, int id,int tagid);
    }
}
