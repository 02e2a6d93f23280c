/*
 * Popup that shows a fixed layout over a transparent background.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.xinxinxiangyue.R;

import razerdp.basepopup.BasePopupWindow;

public class typePopWindow extends BasePopupWindow {
    public typePopWindow(Context context) {
        super(context);
        // Color 0 is fully transparent, so the screen behind the content shows through.
        setBackgroundColor(0);
    }

    @Nullable
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_renttimetype);
    }
}
