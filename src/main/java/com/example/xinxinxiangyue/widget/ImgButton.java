/*
 * Image view that acts as its own touch listener, dimming to half opacity on a press and restoring
 * full opacity on any other touch event. It does not consume events, so click listeners still run.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ImgButton extends AppCompatImageView implements View.OnTouchListener {

    public ImgButton(Context context) {
        super(context);
        this.setOnTouchListener(this);
    }

    public ImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A move is also an event other than down, so the dimming ends as soon as the finger
        // moves.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            setAlpha(0.5F);
        }else {
            setAlpha(1F);
        }
        return false;
    }
}
