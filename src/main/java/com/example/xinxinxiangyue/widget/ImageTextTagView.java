/*
 * Compound view of an icon and a label inflated from one layout and configured from XML
 * attributes. The constructor reads icon, text, colour, size and a single-line flag from its
 * styleable, then sizes the icon as a square derived from the text size. The getters expose the
 * inner views so code can change them later.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;

public class ImageTextTagView extends RelativeLayout {

    private ImageView imageView;
    private TextView textView;

    public ImageTextTagView(Context context) {
        // Null attrs skip the styling block, so the layout's own defaults stay in place.
        this(context,null);
    }

    public ImageTextTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.imagetexttagview, this, false);
        addView(inflate);
        imageView = findViewById(R.id.imagetexttagview_icon);
        textView = findViewById(R.id.imagetexttagview_text);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextTagView);
            Drawable icon = typedArray.getDrawable(R.styleable.ImageTextTagView_itt_c_icon);
            String text = typedArray.getString(R.styleable.ImageTextTagView_itt_a_text);
            // When the attributes are absent, the text is dark grey and its size is 12.
            int textColor = typedArray.getColor(R.styleable.ImageTextTagView_itt_b_textColor, Color.parseColor("#333333"));
            int textSize = typedArray.getInteger(R.styleable.ImageTextTagView_itt_e_textSize, 12);
            boolean singleLine = typedArray.getBoolean(R.styleable.ImageTextTagView_itt_d_singleLine,false);
            textView.setTextColor(textColor);
            imageView.setImageDrawable(icon);
            textView.setText(text);
            // setTextSize with a single number treats it as scaled pixels.
            textView.setTextSize(textSize);
            if (singleLine){
                textView.setLines(1);
            }
            ViewGroup.LayoutParams layoutParams= imageView.getLayoutParams();
            // The icon is a square slightly larger than the text: with textSize 12 and density 2,
            // dip2px gives 24, so each side becomes 44 px.
            layoutParams.height = dip2px(context,textSize) +20;
            layoutParams.width = dip2px(context,textSize) +20;
            imageView.setLayoutParams(layoutParams);
            // Recycled only after every attribute has been read; the array must not be used after
            // this call.
            typedArray.recycle();
        }

    }

    public TextView getTextView(){
        return textView;
    }

    public ImageView getImageView(){
        return imageView;
    }

    /**
     * Converts dp to pixels, rounding to nearest: 12 dp at density 1.5 gives 12*1.5+0.5 = 18.5,
     * which the int cast truncates to 18.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
