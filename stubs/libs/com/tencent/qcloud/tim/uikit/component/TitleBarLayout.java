// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.component) title bar, built in code.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarLayout extends LinearLayout {
    private final TextView title;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a centred title is built here, while the kit's title bar also has left and right
        // buttons.
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setTextSize(17);
        title.setPadding(0, 24, 0, 24);
        addView(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
