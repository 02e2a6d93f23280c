package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumSet;
import java.util.List;

/**
 * Video source for publishing. The camera recorder is a device feature, so this screen lets the
 * user pick a video instead, takes a cover frame and its length, and hands them to
 * VideoPreviewActivity with the extras it reads (result, descmsg, path, coverpath, duration).
 * Picking nothing finishes with RESULT_CANCELED.
 */
public class TCVideoRecordActivityCustom extends BaseActivity {
    private static final int FLAG_SELECT_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Matisse.from(this)
                .choose(EnumSet.of(MimeType.MP4))
                .imageEngine(new MyImageEngine())
                .maxSelectable(1)
                .theme(R.style.Matisse_Zhihu)
                .forResult(FLAG_SELECT_VIDEO);
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> paths = data == null ? null : Matisse.obtainPathResult(data);
        if (paths == null || paths.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String path = paths.get(0);
        Bitmap cover = null;
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            cover = retriever.getFrameAtTime();
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ignored) {
            // An unreadable file keeps the blank cover and 0 length below.
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (cover == null) {
            cover = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        }
        File coverFile = new File(getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(coverFile)) {
            cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            showToast("封面保存失败");
        }
        Intent intent = new Intent(this, VideoPreviewActivity.class);
        intent.putExtra("result", 0);
        intent.putExtra("descmsg", "");
        intent.putExtra("path", path);
        intent.putExtra("coverpath", coverFile.getAbsolutePath());
        intent.putExtra("duration", duration / 1000);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
}
