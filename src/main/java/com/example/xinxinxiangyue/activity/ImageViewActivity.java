/*
 * Shows a single image, given as the "path" intent extra, full screen, and closes at once if the
 * extra is missing. Glide loads the bitmap on a background thread, and the result is set on the UI
 * thread; the loading indicator is hidden on both the success and the failure path. Tapping the
 * image or the back button closes the screen. The right-hand top-bar text opens a popup menu whose
 * download item saves the image under the external Pictures directory and asks the media scanner
 * to index it. share builds a share popup that passes a URL to showShare for one of four
 * platforms.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.SwZoomDragImageview;
import com.example.xinxinxiangyue.widget.sharePopWindow;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

public class ImageViewActivity extends BaseActivity {

    private SwZoomDragImageview mViewImageview;
    private ImageView mTopBarbackBtn;
    private TextView mTopBarRightText;
    String imagepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is hidden before the layout is set.
        hideStatusBar();
        setContentView(R.layout.activity_image_view_sss);
        imagepath = getIntent().getStringExtra("path");
        if (imagepath == null) {
            // The early return skips initView and initdata, so no listeners are set and no load
            // starts for a missing path.
            finish();
            showToast("path is null！");
            return;
        }
        initView(savedInstanceState);
        registerListener();
        initdata();
    }

    private void initdata() {
        // The indicator is shown before the thread starts, and each exit path of the thread
        // dismisses it.
        showLoading();
        // Glide's submit().get blocks until the bitmap is ready, so the load runs on its own
        // thread instead of the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    // Waits at most 5 seconds. A timeout or load error is caught, hides the
                    // loading indicator on the UI thread and ends the thread.
                    bitmap = Glide.with(ImageViewActivity.this)
                            .asBitmap()
                            .load(imagepath)
                            .submit()
                            .get(5, TimeUnit.SECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                    ImageViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    });
                    return;
                }
                // Views may only be changed on the UI thread, so the bitmap is handed back through
                // runOnUiThread.
                ImageViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mViewImageview.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mViewImageview = findViewById(R.id.imageview_view);
        // A tap anywhere on the image closes the viewer, in the same way as the back button.
        mViewImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTopBarbackBtn = findViewById(R.id.topBarbackBtn);
        mTopBarbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTopBarRightText = findViewById(R.id.topBarRightText);
        mTopBarRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(ImageViewActivity.this, mTopBarRightText);
                popupMenu.inflate(R.menu.imageview_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.imagemenu_download:
                                utils fileUtils = new utils<>();
                                fileUtils.setDownloadListener(new utils.onfileDownloadListener() {
                                    @Override
                                    public void onResponse(Call call, Response response, String filenameString) {
                                        // The value is also used below as an absolute path in a
                                        // file URI, so the toast shows where the file was saved.
                                        showToast("已下载:" + filenameString);
                                        dismissLoading();
                                        // The scan broadcast asks the media scanner to index the
                                        // new file so it can show up in gallery apps.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filenameString)));
                                    }

                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        showToast("下载失败！");
                                        dismissLoading();
                                    }
                                });
                                // The file name is the text after the last slash, e.g. a path
                                // ending in /photo.png gives photo.png. With no slash, lastIndexOf
                                // returns -1 and the whole string is used.
                                String filename = imagepath.substring(imagepath.lastIndexOf("/") + 1);
                                String filetype = ".jpg";
                                // ".jpg" is appended only when the name contains none of the three
                                // listed extensions, e.g. abc123 becomes abc123.jpg. Because
                                // contains matches anywhere in the name, a name such as x.jpg?w=1
                                // also counts as already having an extension.
                                if (filename.contains(".png") || filename.contains(".jpg") || filename.contains(".webp")) {
                                    filetype = "";
                                }
                                fileUtils.downloadFile(imagepath, Environment.getExternalStorageDirectory() + "/Pictures", "", filetype);
                                // Loading is shown after the download starts, and both download
                                // callbacks dismiss it.
                                showLoading();
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.setGravity(Gravity.CENTER);
                popupMenu.show();
            }
        });
    }

    /**
     * Opens the share popup for the given URL. Each of the four platform buttons calls showShare
     * with that platform's name and the URL, leaving the other arguments null. Any click,
     * including one on an unmatched view, dismisses the popup.
     */
    private void share(String url) {
        sharePopWindow sharePopWindow = new sharePopWindow(ImageViewActivity.this);
        sharePopWindow.showPopupWindow();
        sharePopWindow.setOnitemClick(new sharePopWindow.onitemClick() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.share_qq:
                        showShare(QQ.NAME, null, null, null, url, null);
                        break;
                    case R.id.share_weixinPengyou:
                        showShare(WechatMoments.NAME, null, null, null, url, null);
                        break;
                    case R.id.share_weibo:
                        showShare(SinaWeibo.NAME, null, null, null, url, null);
                        break;
                    case R.id.share_weixin:
                        showShare(Wechat.NAME, null, null, null, url, null);
                        break;
                    default:
                        break;
                }
                sharePopWindow.dismiss();
            }
        });
    }
}
