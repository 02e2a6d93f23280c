/*
 * A row view built from an inflated layout, whose label text comes from the item_content
 * attribute.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;

public class ViewItemDecoration extends RelativeLayout {
    /**
     * This constructor inflates nothing, so instances created in code stay empty.
     */
    public ViewItemDecoration(Context context) {
        super(context);
    }

    public ViewItemDecoration(Context context,AttributeSet attrs){
        super(context, attrs);
        View decoration= LayoutInflater.from(context).inflate(R.layout.view_item_decoration,this,false);
        this.addView(decoration);
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.ViewItemDecoration);
        String content=typedArray.getString(R.styleable.ViewItemDecoration_item_content);
        // The label is looked up after addView, so findViewById on this layout reaches the
        // inflated child.
        TextView contentView=(TextView)this.findViewById(R.id.viewItemDecoration_content);
        // Without the attribute, the label keeps whatever text the inflated layout gives it.
        if(content!=null){
            contentView.setText(content);
        }
        typedArray.recycle();
    }
}
