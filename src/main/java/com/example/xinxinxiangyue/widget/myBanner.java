/*
 * Composite view that inflates a layout holding an icon and a scrolling text banner into itself.
 * It can swap the icon for a drawable given as an XML attribute, and it hands the banner out
 * through getContent so callers can fill it.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.example.xinxinxiangyue.R;
import com.superluo.textbannerlibrary.TextBannerView;

public class myBanner extends LinearLayout {
    private ImageView icon;
    private TextBannerView content;
    private int iconResource=0;
    /**
     * Kept so initview can inflate with it. Both constructors set it before calling initview.
     */
    private Context context;
    public myBanner(Context context) {
        super(context);
        this.context = context;
        initview();
    }

    public myBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.myBanner);
        // A value of 0 means none was set, and the layout's own icon stays.
        iconResource = typedArray.getResourceId(R.styleable.myBanner_icon,0);
        typedArray.recycle();
        initview();
    }
    private  void initview(){
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just added. The one-argument constructor leaves iconResource at 0, so its
        // icon always comes from the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.mybanner,this,true);
        icon = view.findViewById(R.id.mybanner_icon);
        content = view.findViewById(R.id.mybanner_content);
        if(iconResource!=0)icon.setImageResource(iconResource);
    }

    public TextBannerView getContent() {
        return content;
    }
}
