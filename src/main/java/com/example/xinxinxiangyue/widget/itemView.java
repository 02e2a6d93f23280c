/*
 * A settings-style row. The XML constructor inflates a layout with a title, a description, a
 * required marker, a right-side image and a bottom container, and fills them from the itemView
 * styleable attributes. The public setters and getters reach those views afterwards. Each one
 * guards against views that were never found, as happens with the one-argument constructor, which
 * inflates nothing.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.xinxinxiangyue.R;

public class itemView extends RelativeLayout {
    private TextView title,desc,need;
    private ImageView right_image;
    private LinearLayout linearLayout;
    public void setBottomView(View view)
    {
        // The bottom container can hold several views: each call appends one, and removeBottomView
        // clears them all.
        if (linearLayout!=null)
            linearLayout.addView(view);
    }
    public void removeBottomView(){
        if (linearLayout!=null)
            linearLayout.removeAllViews();
    }
    public void showhideRightImage(boolean show){
        if (right_image!=null)
        {
            if (show) {
                right_image.setVisibility(GONE);
            }else{
                right_image.setVisibility(VISIBLE);
            }
        }
    }
    public void setTitle(String title){
        if (this.title!=null)
            this.title.setText(title);
    }
    /**
     * Returns null rather than an empty string when the title view is absent.
     */
    public String getTitle(){return this.title!=null?this.title.getText().toString():null;}

    public void setDesc(String desc){
        if (this.desc!=null)
            this.desc.setText(desc);
    }
    public String getDesc(){return this.desc!=null?this.desc.getText().toString():null;}
    public itemView(Context context) {
        super(context);

    }
    public itemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout,this,false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.itemView);
        title = view.findViewById(R.id.itemview_title);
        desc = view.findViewById(R.id.itemview_desc);
        need = view.findViewById(R.id.itemview_need);
        right_image = view.findViewById(R.id.itemview_right_image);
        linearLayout = view.findViewById(R.id.itemview_linearlayout);

        // Every attribute is read here, before the TypedArray is recycled below. An unset string
        // attribute comes back null, and setText then shows nothing.
        String desc_text = typedArray.getString(R.styleable.itemView_desc_text);
        String title_text = typedArray.getString(R.styleable.itemView_titleText);
        boolean isNeed = typedArray.getBoolean(R.styleable.itemView_isNeed,false);
        boolean isHideRightImage = typedArray.getBoolean(R.styleable.itemView_isHideRightImage, false);

        // isNeed can only show the marker; when it is false, the marker keeps the visibility it
        // was inflated with.
        if (isNeed) {
            this.need.setVisibility(VISIBLE);
        }
        title.setText(title_text);
        desc.setText(desc_text);
        // Descriptions are capped at two lines and cut with an ellipsis at the end.
        desc.setMaxLines(2);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        if (isHideRightImage) {
            this.right_image.setVisibility(GONE);
        }else{this.right_image.setVisibility(VISIBLE);}
        // 回收资源
        typedArray.recycle();
        // Added as the only child after all attributes are applied.
        this.addView(view);
    }
}
