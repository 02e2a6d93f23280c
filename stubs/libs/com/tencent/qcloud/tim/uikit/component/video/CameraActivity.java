// Stand-in for the Tencent IM UI kit's camera screen (com.tencent.qcloud.tim.uikit.component.video): this host has no
// camera, so a recording is passed in by the caller's intent ("camera_video_path", "camera_image_path", "image_width",
// "image_height", "video_time") and handed to mCallBack; without one the callback gets an error.
package com.tencent.qcloud.tim.uikit.component.video;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class CameraActivity extends Activity {
    public static IUIKitCallBack mCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IUIKitCallBack callBack = mCallBack;
        mCallBack = null;
        if (callBack != null) {
            if (getIntent().hasExtra("camera_video_path")) callBack.onSuccess(getIntent());
            else callBack.onError("CameraActivity", -1, "no camera");
        }
        finish();
    }
}
