/*
 * Paints a red header shape: a filled rectangle over the top half of the view plus a half-ellipse
 * hanging below it, which gives a curved bottom edge. onLayout supplies the size, and
 * startAnimator changes the height that onDraw reads.
 */
package com.example.xinxinxiangyue.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class TopBgView extends View {
    int viewWidth=0;
    int viewHeight=0;
    Paint paint;
    int startAngle=0;
    int sweepAngle=180;
    Rect rect;
    Path path;
    public TopBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint=new Paint();
        paint.setColor(Color.parseColor("#FC4444"));
        paint.setAntiAlias(true);
        rect=new Rect();
        path=new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.left=0;
        rect.right=viewWidth;
        rect.top=0;
        // The rectangle covers the upper half rounded up; for example, a height of 201 gives 201 -
        // 100 = 101.
        rect.bottom=viewHeight-viewHeight/2;
        path.reset();
        // The oval's center sits on rect.bottom; with a height of 200 it spans y 0 to 200, and the
        // sweep from 0 to 180 degrees fills its lower half, y 100 to 200, reaching 100 px past
        // each side.
        path.addArc(-100,rect.bottom-(viewHeight-rect.bottom),rect.right+100,viewHeight,startAngle,sweepAngle);
        canvas.drawRect(rect,paint);
        canvas.drawPath(path,paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // right and bottom are parent coordinates, so the size is measured from left and top.
        viewWidth=right-left;
        viewHeight=bottom-top;
    }

    public void startAnimator(){
        ValueAnimator animator=new ValueAnimator();
        animator.setDuration(500);
        // The height runs from its laid-out value to 0 and back, 11 times in all; call this after
        // layout, since before it every value is 0.
        animator.setIntValues(viewHeight,0,viewHeight);
        animator.setRepeatCount(10);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value=(int)animation.getAnimatedValue();
                viewHeight=value;
                invalidate();
            }
        });
        animator.start();
    }
}
