// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.utils) pop-up helper.
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindowUtil {
    /** Shows view in a focusable pop-up at (x, y) inside anchor. */
    public static PopupWindow popupWindow(View view, View anchor, int x, int y) {
        PopupWindow w = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        w.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        w.setOutsideTouchable(true);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        w.showAtLocation(anchor, Gravity.TOP | Gravity.START, loc[0] + x, loc[1] + y);
        return w;
    }
}
