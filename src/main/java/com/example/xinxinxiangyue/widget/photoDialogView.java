/*
 * Popup that shows one image loaded from a URL with Glide and closes when the image is tapped.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;

import razerdp.basepopup.BasePopupWindow;

public class photoDialogView extends BasePopupWindow {


    public photoDialogView(Context context,String url) {
        super(context);
        ImageView imageView = findViewById(R.id.photoview_image);
        // Glide loads asynchronously, so the popup can appear before the image does.
        Glide.with(context).load(url).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.photo_dialog_view);
    }
}
