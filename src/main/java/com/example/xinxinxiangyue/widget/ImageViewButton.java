/*
 * Rounded image view that acts as its own touch listener, dimming to half opacity on a press and
 * returning to full opacity on any other touch event.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;

public class ImageViewButton extends RoundedImageView implements View.OnTouchListener {

    public ImageViewButton(Context context) {
        super(context);
        this.setOnTouchListener(this);
    }

    public ImageViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every other action, including moves, up and cancel, sets alpha back to 1.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            setAlpha(0.5F);
        }else {
            setAlpha(1F);
        }
        // Returning false leaves the event unconsumed, so click listeners still fire.
        return false;
    }
}
