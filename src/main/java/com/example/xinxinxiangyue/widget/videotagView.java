/*
 * A tag widget that shows a "name | brand" line and a price, and slides its panel sideways when
 * its icon is tapped. The constructor inflates layout_video_tag, wires the click handlers, adds
 * the panel to this frame and then runs closeTag, so the tag starts shifted right and marked
 * closed. Tapping the icon toggles between openTag and closeTag. Each runs two 300 ms animators,
 * one rotating the icon and one moving the panel's TranslationX, and then sets tagisOpen. Tapping
 * the content panel forwards to the registered vvvBtnClickListener.
 */
package com.example.xinxinxiangyue.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.utils.utils;

public class videotagView extends FrameLayout {
    //声明
    private Context context;                //引入父容器的Context

    //外部控件
    RelativeLayout relativeLayout;
    //内部控件和属性
    ImageView iconImageView;
    TextView contentText;
    LinearLayout contentPanel;
    TextView priceText;
    /**
     * Set as soon as the animators start, not when they end, so isopen reports the target state
     * during the 300 ms animation.
     */
    private boolean tagisOpen = false;

    public videotagView(Context context) {
        super(context);
        this.context = context;

        //初始化并且设置View
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        //获取外部控件
        relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.layout_video_tag,this,false);
        //内部控件
        iconImageView = (ImageView) relativeLayout.findViewById(R.id.video_tag_icon);
        contentText = (TextView) relativeLayout.findViewById(R.id.video_tag_content);
        contentPanel = (LinearLayout) relativeLayout.findViewById(R.id.video_tag_contentPanel);
        priceText = (TextView) relativeLayout.findViewById(R.id.video_tag_price);

        //设置初始状态
        initListener();
        resetAnimation();

        addView(relativeLayout);

        // Runs the closing animation from TranslationX 0 to the converted 120 offset, so the tag
        // visibly slides out on creation.
        closeTag();
    }

    private vvvBtnClickListener btnClickListener;
    //设置监听方法
    public void setBtnClickListener(vvvBtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }
    //创建监听器内容
    private void initListener() {
        iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, tapping the icon does nothing at all, including the
                // open/close toggle.
                if (btnClickListener != null){
                    if(isopen()) {
                        closeTag();
                    }else {
                        openTag();
                    }
                }
            }
        });

        contentPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null){
                    btnClickListener.onContentClick();
                }
            }
        });
    }
    //创建回调接口
    public interface vvvBtnClickListener{
        //点击内容区
        void onContentClick();
    }

    public void setTagContent(String name, String brand) {
        // For example, name "Tea" and brand "Leaf" display as "Tea | Leaf".
        contentText.setText(name + " | " + brand);
    }

    public void setPrice(String price) {
        // For example, "12" displays as "￥12", so callers pass the bare number.
        priceText.setText("￥" + price);
    }

    //重置动画
    private void resetAnimation(){
        relativeLayout.setLeft(100);
    }

    public boolean isopen(){
        return tagisOpen;
    }

    //打开和关闭动画
    private void openTag(){
        Log.d("调试","---openTag");

        ObjectAnimator iconanimator = new ObjectAnimator();
        iconanimator.setDuration(300);
        // The icon overshoots to 190 degrees and settles back to 180, which gives a small bounce.
        iconanimator.setFloatValues(0,190,180);
        iconanimator.setPropertyName("Rotation");
        iconanimator.setTarget(iconImageView);
        iconanimator.start();


        ObjectAnimator animator = new ObjectAnimator();
        animator.setDuration(300);
        // The panel moves from 120 (passed through utils.dip2px) back to 0, its unshifted
        // position; closeTag reverses this range.
        animator.setFloatValues(new utils<Context>().dip2px(context,120),0);
        animator.setPropertyName("TranslationX");
        animator.setTarget(relativeLayout);
        animator.start();

        tagisOpen = true;
    }

    private void closeTag(){
        Log.d("调试","---closeTag");

        ObjectAnimator iconanimator = new ObjectAnimator();
        iconanimator.setDuration(300);
        // This mirrors openTag: from 180, overshooting to 190, then back to 0.
        iconanimator.setFloatValues(180,190,0);
        iconanimator.setPropertyName("Rotation");
        iconanimator.setTarget(iconImageView);
        iconanimator.start();

        ObjectAnimator animator = new ObjectAnimator();
        animator.setDuration(300);
        animator.setFloatValues(0,new utils<Context>().dip2px(context,120));
        animator.setPropertyName("TranslationX");
        animator.setTarget(relativeLayout);
        animator.start();

        tagisOpen = false;
    }
}
