/*
 * A clickable column holding an icon, a main label and an optional second label, inflated from a
 * layout and styled from XML attributes. The two-argument constructor first reads the attributes
 * into fields. initview then applies each field only when it differs from its unset default (0,
 * null or -1), and it adds the inflated view to this layout. The view dims to half alpha while
 * pressed.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;

public class TopImageTextView extends LinearLayout {
    private Context context;
    private ImageView icon;
    private TextView content,bottom_content;
    private int textColor=-1;
    private int imageResource=0;
    private  String textContent=null;
    private String textBottomContent=null;
    private int imageSize=0;
    private int textSize=0;
    private int imagepadding=0;
    /**
     * Builds the view with every default, so no icon, text or styling is applied and the second
     * label is hidden; clickable is not set here.
     */
    public TopImageTextView(Context context) {
        super(context);
        this.context=context;
        initview();
    }
    public TopImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        // The attributes must be read before initview, because initview applies these fields.
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.TopImageTextView);
        imageResource=typedArray.getResourceId(R.styleable.TopImageTextView_top_imageicon,0);
        textContent=typedArray.getString(R.styleable.TopImageTextView_top_textContent);
        textBottomContent=typedArray.getString(R.styleable.TopImageTextView_top_textBottomContent);
        imageSize=typedArray.getInteger(R.styleable.TopImageTextView_top_imagesize,0);
        textSize=typedArray.getInteger(R.styleable.TopImageTextView_top_textsize,0);
        textColor=typedArray.getColor(R.styleable.TopImageTextView_top_textColor,-1);
        imagepadding=typedArray.getInteger(R.styleable.TopImageTextView_top_imagepadding,0);
        typedArray.recycle();
        initview();
        this.setClickable(true);
    }
    //初始化
    private void initview(){
        // Inflated with attachToRoot false so that layout params are built from this parent; the
        // view is added by addView at the end.
        View view= LayoutInflater.from(context).inflate(R.layout.top_image_textview,this,false);
        icon=(ImageView)view.findViewById(R.id.topimagetext_icon);
        content=(TextView)view.findViewById(R.id.topimagetext_content);
        bottom_content=(TextView)view.findViewById(R.id.topimagetext_bottom_content);
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action other than ACTION_DOWN, including a move, restores full alpha;
                // returning false leaves the event to normal click handling.
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    TopImageTextView.this.setAlpha(0.5f);
                }else{
                    TopImageTextView.this.setAlpha(1f);
                }
                return false;
            }
        });
        if(imageResource!=0)
          icon.setImageResource(imageResource);
        if(textContent!=null)
            content.setText(textContent);
        if(imageSize!=0){
            // imageSize is used as raw pixels for both the width and the height.
            LinearLayout.LayoutParams params=new LayoutParams(imageSize,imageSize);
            icon.setLayoutParams(params);
        }
        if(textSize!=0){
            // TextView.setTextSize reads this int in scaled-pixel units.
            content.setTextSize(textSize);
        }
        if(textColor!=-1){
            content.setTextColor(textColor);
        }
        // An empty or missing second label hides that TextView with GONE, so it takes no space.
        if(!TextUtils.isEmpty(textBottomContent)){
            bottom_content.setText(textBottomContent);
            bottom_content.setVisibility(View.VISIBLE);
        }else{
            bottom_content.setVisibility(View.GONE);
        }
        if(imagepadding!=0){
            icon.setPadding(imagepadding,imagepadding,imagepadding,imagepadding);
        }
        addView(view);
        this.setGravity(Gravity.CENTER);
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getContent() {
        return content;
    }


}
