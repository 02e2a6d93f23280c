/*
 * A dialog-style Activity that shows an image URL and a rich text string passed as Intent extras
 * under FLAG_IMAGE and FLAG_TEXT. It loads the image with Glide and renders the text with
 * XRichText, and the cancel button closes it. The newest instance is kept in a static field while
 * it exists.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.droidlover.xrichtext.XRichText;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;

public class DialogActivity extends AppCompatActivity {

    public static final String FLAG_TEXT = "text";
    public static final String FLAG_IMAGE = "image";

    /**
     * Set to the newest instance on every create and cleared when that instance is destroyed.
     */
    public static DialogActivity dialogActivity;

    private String richText;
    private String image;

    private ImageView mDialogImageActivity;
    private XRichText mDialogRichTextActivity;
    private ImageView mDialogCancelActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog);

        dialogActivity = this;

        //接收数据
        Intent intent = getIntent();
        richText = intent.getStringExtra(FLAG_TEXT);
        image = intent.getStringExtra(FLAG_IMAGE);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the field still refers to this instance, so destroying an older
        // instance cannot null a newer one.
        if (dialogActivity == this) {
            dialogActivity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        //图片
        mDialogImageActivity = findViewById(R.id.activity_dialog_image);
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(mDialogImageActivity);
        }
        //html
        mDialogRichTextActivity = findViewById(R.id.activity_dialog_richText);
        // Missing or empty extras leave the layout's own content in place.
        if (!TextUtils.isEmpty(richText)) {
            mDialogRichTextActivity.text(richText);
        }
        //取消
        mDialogCancelActivity = findViewById(R.id.activity_dialog_cancel);
        mDialogCancelActivity.setOnClickListener((v)->{
            finish();
        });
    }
}
