/*
 * RecyclerView divider drawn as a solid 1 by 1 shape in the app's line colour.
 * DividerItemDecoration takes the divider thickness from the drawable's intrinsic size, so each
 * divider is one pixel thick.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.example.xinxinxiangyue.R;

public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(ContextCompat.getColor(context, R.color.line));
        divider.setSize(1, 1);
        setDrawable(divider);
    }
}
