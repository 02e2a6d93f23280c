/*
 * Shows the camera preview and toggles recording with one button, tracking state in recording and
 * the latest progress in recorded. Starting checks startRecord's return code; stopping ends in
 * onRecordComplete, which resets the button and, for a non-negative code, opens the preview screen
 * and closes this one. onDestroy stops the camera and removes this activity as the recorder's
 * listener.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

/**
 * Records a short video with the camera (LiteAV's recorder) and, once recording completes, hands
 * it to VideoPreviewActivity with the extras it reads (result, descmsg, path, coverpath,
 * duration). The recorder refuses to start when LiteAV's licence fails its check.
 */
public class TCVideoRecordActivityCustom extends BaseActivity implements TXRecordCommon.ITXVideoRecordListener {
    private TXCloudVideoView mPreviewRecord;
    private TextView mBtnRecord;
    private TXUGCRecord recorder;
    private boolean recording;
    /**
     * Latest progress in milliseconds, passed to the preview as whole seconds: 15800 ms gives 15.
     */
    private long recorded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record_custom);
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPreviewRecord = findViewById(R.id.record_preview);
        mBtnRecord = findViewById(R.id.record_btn);
        recorder = TXUGCRecord.getInstance(getApplicationContext());
        // The listener is registered before preview and recording start, so progress and
        // completion reach this activity.
        recorder.setVideoRecordListener(this);
        recorder.startCameraSimplePreview(new TXRecordCommon.TXUGCSimpleConfig(), mPreviewRecord);
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.record_close).setOnClickListener((View v) -> finish());
        mBtnRecord.setOnClickListener((View v) -> {
            // A second tap stops recording; recording stays true until onRecordComplete clears it.
            if (recording) {
                recorder.stopRecord();
                return;
            }
            int ret = recorder.startRecord();
            if (ret == TXRecordCommon.START_RECORD_ERR_LICENCE_VERIFICATION_FAILED) {
                showToast("短视频licence校验失败，无法录制");
            } else if (ret != 0) {
                showToast("录制失败：" + ret);
            } else {
                recording = true;
                mBtnRecord.setText("停止");
            }
        });
    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        recorded = milliSecond;
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        recording = false;
        mBtnRecord.setText("录制");
        // Negative codes are failures; zero and positive codes go on to the preview.
        if (result.retCode < 0) {
            showToast("录制失败：" + result.descMsg);
            return;
        }
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra("result", result.retCode);
        intent.putExtra("descmsg", result.descMsg);
        intent.putExtra("path", result.videoPath);
        intent.putExtra("coverpath", result.coverPath);
        intent.putExtra("duration", (int) (recorded / 1000));
        startActivity(intent);
        // Finishing after starting the preview keeps Back from returning to the recorder.
        finish();
    }

    @Override
    protected void onDestroy() {
        recorder.stopCameraPreview();
        recorder.setVideoRecordListener(null);
        super.onDestroy();
    }
}
