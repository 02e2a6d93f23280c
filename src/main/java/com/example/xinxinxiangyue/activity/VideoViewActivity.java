/*
 * Plays one video whose location arrives in the "path" intent extra, and closes at once when that
 * extra is missing. onCreate wires the VideoView and top-bar buttons in initView, then initdata
 * shows a blocking spinner, hands the path to the VideoView and starts playback once the player
 * reports it is prepared. The lifecycle callbacks pause, resume and finally stop playback. The
 * top-bar right text opens a menu whose download entry saves the same path to the Download folder
 * on external storage.
 */
package com.example.xinxinxiangyue.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.PopupMenu;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.sharePopWindow;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class VideoViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTopBarbackBtn;
    private TextView mTopBarRightText;
    private VideoView mPlayerViewVideoview;
    /**
     * Spinner dialog shown from the moment the path is set until the player is prepared or fails;
     * it is not cancelable, so one of those two callbacks has to dismiss it.
     */
    Dialog dialog;
    /**
     * Passed to setVideoPath and also used as the download address; past the early return in
     * onCreate it is never null.
     */
    String videopath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
       setContentView(R.layout.activity_video_view_sss);
        Intent intent = getIntent();
        videopath = intent.getStringExtra("path");
        // Without a path there is nothing to play, so the activity finishes and returns before
        // initView runs, which leaves the VideoView field null; the null checks in onResume,
        // onPause and onDestroy cover that case.
        if(videopath==null)
        {
            finish();
            showToast("path is null！");
            return;
        }
        initView(savedInstanceState);
        registerListener();
        initdata();
    }

    private void initdata() {
        // A bare Dialog holding only a 100 by 100 pixel ProgressBar serves as the loading
        // indicator.
        dialog = new Dialog(this);
        dialog.setCancelable(false);
        ProgressBar progressBar = new ProgressBar(this);
        android.widget.AbsListView.LayoutParams layoutParams = new android.widget.AbsListView.LayoutParams(100,100);
        dialog.addContentView(progressBar,layoutParams);

        // Shown before setVideoPath so it covers the whole asynchronous preparation.
        dialog.show();
        mPlayerViewVideoview.setVideoPath(videopath);
        // Playback starts only here, once preparation has finished.
        mPlayerViewVideoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                dialog.dismiss();
                mediaPlayer.start();
            }
        });
        // Dismissing here keeps a failed source from leaving the uncancelable spinner on screen;
        // returning false lets VideoView fall back to its own default error handling.
        mPlayerViewVideoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                dialog.dismiss();
                return false;
            }
        });
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化播放器组件
        mPlayerViewVideoview =  findViewById(R.id.videoview_player_view);
        //设置控制条
        MediaController mediaController = new MediaController(this);
        // The controller is given a 10 millisecond show timeout and then attached, so the
        // VideoView can bring it up again on touch.
        mediaController.show(10);
        mPlayerViewVideoview.setMediaController(mediaController);


        mTopBarbackBtn = this.findViewById(R.id.topBarbackBtn);
        mTopBarbackBtn.setOnClickListener(this);
        mTopBarRightText = this.findViewById(R.id.topBarRightText);
        mTopBarRightText.setOnClickListener(this);
    }

    /**
     * Opens the share popup and, when a platform is tapped, passes the path to showShare and
     * closes the popup; the QQ branch puts the path in different argument positions than the
     * WeChat, Weibo and Moments branches.
     */
    private void share(String path) {
        final String url =path;
        sharePopWindow sharepw =new sharePopWindow(this);
        sharepw.showPopupWindow();
        sharepw.setOnitemClick(new sharePopWindow.onitemClick() {
            @Override
            public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.share_qq:
                        showShare(QQ.NAME,"视频",null,null,url,url);
                        break;
                    case R.id.share_weixin:
                        showShare(Wechat.NAME,"视频",url,null,null,url);
                        break;
                    case R.id.share_weibo:
                        showShare(SinaWeibo.NAME,"视频",url,null,null,url);
                        break;
                    case R.id.share_weixinPengyou:
                        showShare(WechatMoments.NAME,"视频",url,null,null,url);
                        break;
                }
                sharepw.dismiss();
            }
        });
        sharepw.showPopupWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.topBarbackBtn:
                finish();
                break;
            case R.id.topBarRightText:
                // The popup menu is rebuilt and anchored on the right-hand text on every tap.
                PopupMenu popupMenu = new PopupMenu(this,mTopBarRightText);
                popupMenu.inflate(R.menu.imageview_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId())
                        {
                            // Only the download item is handled. The file goes to the Download
                            // directory under external storage, with an empty third argument. The
                            // loading indicator started after the request is cleared by whichever
                            // callback fires.
                            case R.id.imagemenu_download:
                                utils utils = new utils<>();
                                utils.setDownloadListener(new utils.onfileDownloadListener() {
                                    @Override
                                    public void onResponse(Call call, Response response, String path) {
                                        showToast("已下载:"+path);
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        showToast("下载失败！");
                                        dismissLoading();
                                    }
                                });
                                utils.downloadFile(videopath, Environment.getExternalStorageDirectory() + "/Download","");
                                showLoading();
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.setGravity(Gravity.CENTER);
                popupMenu.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is null when onCreate returned early, so resume is skipped then.
        if(mPlayerViewVideoview!=null)
        {
            mPlayerViewVideoview.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mPlayerViewVideoview!=null)
        {
            mPlayerViewVideoview.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the media player before the superclass teardown and clears the reference, so
        // any later null check skips it.
        if(mPlayerViewVideoview!=null)
        {
            mPlayerViewVideoview.stopPlayback();
            mPlayerViewVideoview = null;
        }
        super.onDestroy();
    }
}
