package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.superluo.textbannerlibrary.TextBannerView;

/**
 * The home page's scrolling notice line (setDatas / startViewAnimator / stopViewAnimator).
 */
public class MyTextBannerView extends TextBannerView {
    public MyTextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
