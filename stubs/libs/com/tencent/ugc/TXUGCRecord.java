// Stand-in for LiteAV UGC (com.tencent.ugc): the short-video recorder. The camera is a device (the preview shows nothing)
// and recording is licensed: startRecord asks TXUGCBase, whose licence check never passes, and refuses as the SDK does.
package com.tencent.ugc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXUGCRecord {
    private static TXUGCRecord instance;
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXCloudVideoView preview;
    private boolean recording;

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) instance = new TXUGCRecord();
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    /** 0 when the preview started, -1 without a view to show it in. */
    public int startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        if (view == null) return -1;
        preview = view;
        return 0;
    }

    /** 0 when recording started; -2 with no preview; -1 while recording; -5 when the licence fails. */
    public int startRecord() {
        if (preview == null) return -2;
        if (recording) return -1;
        if (!TXUGCBase.getInstance().licenceVerified()) return TXRecordCommon.START_RECORD_ERR_LICENCE_VERIFICATION_FAILED;
        recording = true;
        return 0;
    }

    /** -2 when nothing is being recorded. */
    public int stopRecord() {
        if (!recording) return -2;
        recording = false;
        return 0;
    }

    public void stopCameraPreview() {
        recording = false;
        preview = null;
    }

    public void release() {
        stopCameraPreview();
        listener = null;
    }
}
