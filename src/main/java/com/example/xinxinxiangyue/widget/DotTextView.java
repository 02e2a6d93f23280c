/*
 * A TextView that can paint a small filled red circle in its top-right corner over its text,
 * switched on and off through showDot.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义红点DotTextView
 */
public class DotTextView extends AppCompatTextView {

    Paint paint;
    int width=-1,height=-1;
    private boolean showDot=false;


    public DotTextView(Context context) {
        super(context);
        init();
    }

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint=new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached after each layout so onDraw can place the dot against the right edge.
        width=getWidth();
        height=getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(showDot) {
            setPadding(0,0,5,0);
            // Draws a circle of radius 8 px centered 8 px in from the top and right edges, so it
            // touches both. For example, a view 100 px wide gets the center (92, 8).
            canvas.drawCircle(width - 8, 8, 8, paint);
        }
    }

    /**
     * invalidate triggers a redraw so the change shows at once.
     */
    public void showDot(boolean show){
        this.showDot=show;
        invalidate();
    }
}
