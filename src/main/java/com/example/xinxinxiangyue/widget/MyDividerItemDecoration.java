package com.example.xinxinxiangyue.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.example.xinxinxiangyue.R;

public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        // Draws the divider using the app's line color resource instead of the default.
        setDrawable(context.getDrawable(R.color.line));
    }
}
