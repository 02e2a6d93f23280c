/*
 * Plays a recorded video in a loop so the user can accept or discard it. onCreate copies the
 * intent extras into fields before calling initView, because initView starts playback from
 * videopath. Accepting closes this screen and opens publicVideoActivity with the same extras.
 * Tapping the video toggles pause and resume. onDestroy stops the player and releases the video
 * view.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoPreviewActivity extends BaseActivity{
    private final String tag = "VideoPreviewActivity";


    private ImageView mCancelVideopreview;
    private ImageView mOkVideopreview;
    private TXCloudVideoView mTXCloudVideoViewVideopreview;

    /**
     * Created in initView and set to null in onDestroy; onClick checks it for null before using
     * it.
     */
    TXVodPlayer txVodPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);

        intent = getIntent();
        // Used when an extra is missing: type 4, result -1, duration 0; the string extras become
        // null.
        type_edit = intent.getIntExtra("type", 4);
        retCode = intent.getIntExtra("result", -1);
        descMsg = intent.getStringExtra("descmsg");
        videopath = intent.getStringExtra("path");
        coverpath = intent.getStringExtra("coverpath");
        duration = intent.getIntExtra("duration", 0);

        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTXCloudVideoViewVideopreview = (TXCloudVideoView) findViewById(R.id.videopreview_TXCloudVideoView);
        mCancelVideopreview = (ImageView) findViewById(R.id.videopreview_cancel);
        mOkVideopreview = (ImageView) findViewById(R.id.videopreview_ok);

        txVodPlayer = new TXVodPlayer(this);
        txVodPlayer.setPlayerView(mTXCloudVideoViewVideopreview);
        txVodPlayer.setRenderMode(1);
        txVodPlayer.setLoop(true);
        txVodPlayer.startPlay(videopath);
    }

    String videopath,descMsg,coverpath;
    int retCode,duration,type_edit;
    Intent intent;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videopreview_cancel:
                finish();
                break;
            case R.id.videopreview_ok:
                finish();
                Intent intent1 = new Intent(VideoPreviewActivity.this, publicVideoActivity.class);
                // Copies every extra of the incoming intent, so the publish screen gets the path,
                // cover path, duration and the rest unchanged.
                intent1.putExtras(intent);
                startActivity(intent1);
                break;

            case R.id.videopreview_TXCloudVideoView:
                if (txVodPlayer != null) {
                    // The same tap pauses a playing video and resumes a paused one.
                    if (txVodPlayer.isPlaying()) {
                        txVodPlayer.pause();
                    } else {
                        txVodPlayer.resume();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and dropped before the view it renders into is destroyed.
        txVodPlayer.stopPlay(true);
        txVodPlayer = null;
        mTXCloudVideoViewVideopreview.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void registerListener() {

    }
}
