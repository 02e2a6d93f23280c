/*
 * Two static helpers start Glide loads of a url string into an ImageView, one plain and one with
 * rounded corners.
 */
package com.example.xinxinxiangyue.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads remote or local images into views with Glide.
 */
public class GlideEngine {
    public static void loadimage(ImageView view, String url) {
        try {
            Glide.with(view).load(url).into(view);
        } catch (IllegalArgumentException e) {
            // The view's activity is already destroyed.
            e.printStackTrace();
        }
    }

    public static void loadRoundImage(ImageView view, String url) {
        try {
            // RoundedCorners(20) rounds every corner with a 20-pixel radius, applied as a bitmap
            // transform to the decoded image before display.
            Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(view);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
