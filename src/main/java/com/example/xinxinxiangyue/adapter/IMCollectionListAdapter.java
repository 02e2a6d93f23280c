/*
 * Shows saved chat items of four kinds, chosen by getUser_chat_collect_type: 1 image, 2 video, 3
 * text and 4 sound. Each bind first writes the saved time. For types 1 to 4 it then hides the
 * three other content views and shows the one for the type, so a reused row does not keep a
 * previous kind visible. For sound it opens the source in a MediaPlayer only to read its length
 * for the label. Row taps go to the listener given to setListener, with the row's position at
 * click time.
 */
package com.example.xinxinxiangyue.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.IMCollectionListModel;

import java.io.IOException;
import java.util.List;

public class IMCollectionListAdapter extends BaseQuickAdapter<IMCollectionListModel.DataBean, BaseViewHolder> {
    /**
     * Null until setListener is called. Taps are ignored while it is null.
     */
    private  onCollectionListItemClickListener listener;
    public IMCollectionListAdapter(int layoutResId, @Nullable List<IMCollectionListModel.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates entirely to BaseQuickAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setListener(onCollectionListItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, IMCollectionListModel.DataBean item) {
        ((TextView)helper.getView(R.id.liaotian_collection_item_info)).setText(item.getUser_chat_collect_time()+"\t");
        // Any type outside 1 to 4 falls to default and leaves the content views as the reused
        // holder had them.
        switch (item.getUser_chat_collect_type()){
            case 1:
                helper.getView(R.id.liaotian_collection_item_videolayout).setVisibility(View.GONE);
                helper.getView(R.id.liaotian_collection_item_textlayout).setVisibility(View.GONE);
                helper.getView(R.id.liaotian_collection_item_soundlayout).setVisibility(View.GONE);
                ImageView image=helper.getView(R.id.liaotian_collection_item_image);
                image.setVisibility(View.VISIBLE);
                // For an image, the content field is the source handed straight to Glide.
                Glide.with(mContext).load(item.getUser_chat_collect_content()).into(image);
                break;
            case 2:
                helper.getView(R.id.liaotian_collection_item_textlayout).setVisibility(View.GONE);
                helper.getView(R.id.liaotian_collection_item_soundlayout).setVisibility(View.GONE);
                helper.getView(R.id.liaotian_collection_item_image).setVisibility(View.GONE);
                helper.getView(R.id.liaotian_collection_item_videolayout).setVisibility(View.VISIBLE);
                ImageView videoImage=helper.getView(R.id.liaotian_collection_item_videoimg);
                // For video, the same content field is loaded through Glide into the video image
                // view.
                Glide.with(mContext).load(item.getUser_chat_collect_content()).into(videoImage);
                break;
            case 3:
                helper.getView(R.id.liaotian_collection_item_soundlayout).setVisibility(View.GONE);
                helper.getView(R.id.liaotian_collection_item_image).setVisibility(View.GONE);
                helper.getView(R.id.liaotian_collection_item_videolayout).setVisibility(View.GONE);
                LinearLayout textLayout=helper.getView(R.id.liaotian_collection_item_textlayout);
                textLayout.setVisibility(View.VISIBLE);
                TextView text=helper.getView(R.id.liaotian_collection_item_text);
                text.setVisibility(View.VISIBLE);
                // For text, the content field is shown as it is.
                text.setText(item.getUser_chat_collect_content());
                break;
            case 4:
                helper.getView(R.id.liaotian_collection_item_image).setVisibility(View.GONE);
                helper.getView(R.id.liaotian_collection_item_videolayout).setVisibility(View.GONE);
                helper.getView(R.id.liaotian_collection_item_textlayout).setVisibility(View.GONE);
                RelativeLayout soundlayout=helper.getView(R.id.liaotian_collection_item_soundlayout);
                soundlayout.setVisibility(View.VISIBLE);
                TextView sound=helper.getView(R.id.liaotian_collection_item_soundtext);
                sound.setVisibility(View.VISIBLE);
                // A new player is made on each bind and released on both paths below, so the
                // adapter keeps none.
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(item.getUser_chat_collect_content());
                    // prepare() is synchronous, so the bind waits here until the source is ready
                    // and its duration can be read.
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a failed load the length label is emptied and the case ends without
                    // reading a duration.
                    mediaPlayer.release();
                    sound.setText("");
                    break;
                }
                // getDuration is in milliseconds, and integer division drops the fraction, so 4700
                // ms becomes 4 and shows as 4".
                int soundTime = mediaPlayer.getDuration() / 1000;
                mediaPlayer.release();
                sound.setText(soundTime+"\"");
                break;
            default:
                break;
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // The position is read when clicked, so it matches the row after items move.
                    listener.onClick(v,helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Callback for row taps. It receives the clicked view and its layout position.
     */
    public interface onCollectionListItemClickListener{
        public void onClick(View v,int position);
    }
}
