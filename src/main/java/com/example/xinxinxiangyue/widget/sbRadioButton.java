/*
 * RadioButton that centers its text together with a left or right compound drawable across its
 * width. It does this by shifting the canvas before the normal drawing runs.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class sbRadioButton extends RadioButton {
    public sbRadioButton(Context context) {
        super(context);
    }

    public sbRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public sbRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public sbRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //getCompoundDrawables为TextView提供的方法，获得四个方向的drawable
        Drawable drawableLeft = getCompoundDrawables()[0];
        // Shift right by half the free space. Example: width 300, text 100, icon 40 and gap 10
        // give a body of 150 and a shift of 75.
        if (null != drawableLeft){
            float textWidth = getPaint().measureText(getText().toString());    //获取文本宽度
            int drawablePadding = getCompoundDrawablePadding();     //获取文本和图标之间的间距
            int drawableWidth = drawableLeft.getIntrinsicWidth();  //获取图标宽度
            float bodyWidth = textWidth + drawableWidth + drawablePadding;   //组合控件总宽度
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }

        Drawable drawableRight = getCompoundDrawables()[2];
        if (null != drawableRight){
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableRight.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            //重置padding
            setPadding(0, 0, (int)(getWidth() - bodyWidth), 0);
            canvas.translate((getWidth() - bodyWidth)/2, 0);
        }
        super.onDraw(canvas);
    }

}
