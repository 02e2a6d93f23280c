/*
 * Shows a dialog-style Activity with an image URL and a text passed as Intent extras under
 * FLAG_IMAGE and FLAG_TEXT. Tapping the image opens webviewActivity on a rule page with its bar
 * hidden and then closes this screen, while the cancel button just closes it. The newest instance
 * is kept in a static field.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.base.BaseApplication;

public class CaifuDialogActivity extends AppCompatActivity {

    public static final String FLAG_TEXT = "text";
    public static final String FLAG_IMAGE = "image";

    /**
     * Set to the newest instance on every create and cleared when that instance is destroyed.
     */
    public static CaifuDialogActivity dialogActivity;

    private String text;
    private String image;

    private ImageView mDialogImageActivity;
    private TextView mDialogTextActivity;
    private ImageView mDialogCancelActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caifu_dialog);

        // Published before the extras are read, so other code can reach this screen while it
        // exists.
        dialogActivity = this;

        //接收数据
        Intent intent = getIntent();
        text = intent.getStringExtra(FLAG_TEXT);
        image = intent.getStringExtra(FLAG_IMAGE);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when the field still points to this instance, so destroying an older
        // instance does not drop a newer one.
        if (dialogActivity == this) {
            dialogActivity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        //图片
        mDialogImageActivity = findViewById(R.id.activity_dialog_image);
        mDialogImageActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built on the application Context with FLAG_ACTIVITY_NEW_TASK. The
                // url extra is a path, and showBar false is passed on to the target screen.
                Intent intent = new Intent(BaseApplication.getInstance(), webviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showBar", false);
                intent.putExtra("url", "/index.html#/dividendValueRule");
                startActivity(intent);
                finish();
            }
        });
        // Null or empty extras leave the layout's own image and text in place.
        if (!TextUtils.isEmpty(image)) {
            Glide.with(this).load(image).into(mDialogImageActivity);
        }
        //文字
        mDialogTextActivity = findViewById(R.id.activity_dialog_text);
        if (!TextUtils.isEmpty(text)) {
            mDialogTextActivity.setText(text);
        }
        //取消
        mDialogCancelActivity = findViewById(R.id.activity_dialog_cancel);
        mDialogCancelActivity.setOnClickListener((v)->{
            finish();
        });
    }
}
