/*
 * Runs uploads per instance. publishVideo starts a thread that sends the video, then the cover if
 * one exists, through utils.uploadfile_oss, and posts progress and the result to the main looper.
 * Each run gets its own token object, and a posted callback fires only if its token is still
 * current and no cancel came, so a newer publish silences any earlier run.
 */
package com.example.xinxinxiangyue.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.xinxinxiangyue.utils.utils;

import java.io.File;

/**
 * Uploads a video and its cover through the app's object storage (utils.uploadfile_oss) on a
 * background thread. The listener is called on the main thread; nothing is reported after
 * canclePublish.
 */
public class TXUGCPublish {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    /**
     * Volatile because the worker thread writes nothing here but its posted checks read these on
     * the main thread after publishVideo or canclePublish change them; a new publish clears
     * cancelled.
     */
    private volatile boolean cancelled;
    private volatile Object current;

    public TXUGCPublish(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** Returns 0 when the upload was started, -1 when the video file is missing. */
    public int publishVideo(final TXUGCPublishTypeDef.TXPublishParam param) {
        // Checked before any thread starts, so a missing video returns -1 and no callback follows.
        if (param == null || param.videoPath == null || !new File(param.videoPath).isFile()) return -1;
        cancelled = false;
        final Object token = new Object();
        current = token;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Progress counts the bytes of both files but is reported at three points only,
                // e.g. a 9000-byte video and 1000-byte cover give 0, 9000 and 10000 out of 10000.
                final long total = new File(param.videoPath).length()
                        + (param.coverPath == null ? 0 : new File(param.coverPath).length());
                progress(0, total, token);
                final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                result.videoURL = utils.uploadfile_oss(param.videoPath, context);
                progress(new File(param.videoPath).length(), total, token);
                // A cover path that names no file is skipped, which leaves coverURL null without
                // failing the result.
                if (param.coverPath != null && new File(param.coverPath).isFile()) {
                    result.coverURL = utils.uploadfile_oss(param.coverPath, context);
                }
                progress(total, total, token);
                // Only the video decides success; a failed cover upload still gives retCode 0.
                result.retCode = result.videoURL == null ? -1 : 0;
                result.descMsg = result.videoURL == null ? "upload failed" : "success";
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && current == token && listener != null) listener.onPublishComplete(result);
                    }
                });
            }
        }).start();
        return 0;
    }

    /**
     * The token check runs on the main thread when the message is handled, so updates queued
     * before a cancel or a newer publish are dropped.
     */
    private void progress(final long uploaded, final long total, final Object token) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && current == token && listener != null) listener.onPublishProgress(uploaded, total);
            }
        });
    }

    public void canclePublish() {
        // Does not stop the worker's uploads; it only keeps their progress and result from
        // reaching the listener.
        cancelled = true;
    }
}
