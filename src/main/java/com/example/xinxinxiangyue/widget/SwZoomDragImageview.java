/*
 * Keeps one Matrix that maps the drawable onto the view, plus a scale measured against the fitted
 * size. fit resets both and centres the whole image when the drawable or the view size changes,
 * and on double tap. A pinch post-multiplies a clamped step about the focus point, and a scroll
 * translates the matrix only while zoomed in. Every touch goes to both detectors and is consumed.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with pinch zoom (1x to 4x of the fitted size), drag while zoomed, double tap to fit
 * again; a single tap is a click.
 */
public class SwZoomDragImageview extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted image: 1 after fit, and kept within 1 to 4 by onScale.
     */
    private float scale = 1f;

    public SwZoomDragImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the target zoom, then divides by the current zoom to get the step to
                // apply. At scale 3.5 with a factor of 1.5, the target 5.25 clamps to 4, so f is
                // about 1.14.
                float f = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= f;
                matrix.postScale(f, f, d.getFocusX(), d.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                fit();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    // The scroll distances are the previous minus the current position, so they
                    // are negated to move the image with the finger.
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set a drawable before the matrix exists.
        if (matrix != null) fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returns true so the view keeps getting the whole gesture, including the later moves that
        // a pinch and a scroll need.
        return true;
    }

    private void fit() {
        Drawable d = getDrawable();
        scale = 1f;
        matrix.reset();
        // Without a drawable, a laid-out size or an intrinsic size, the matrix stays identity;
        // onSizeChanged calls fit again once the view has a size.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }
}
