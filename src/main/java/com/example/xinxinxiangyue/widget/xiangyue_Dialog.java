/*
 * A popup window that shows layout_blur as its content over a blurred background, built on
 * BasePopupWindow.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;

import com.example.xinxinxiangyue.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.blur.PopupBlurOption;

public class xiangyue_Dialog extends BasePopupWindow {

    // BasePopupWindow 界面显示部分
    // 实现View内容生成
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_blur);
    }

    // BasePopupWindow 模糊部分
    // 通过setBlurBackgroundEnable()开启模糊并设置模糊参数

    public xiangyue_Dialog(Context context) {
        super(context);
        // The blur fades in over 200 ms with a radius of 7, and is set up once when the popup is
        // constructed.
        setBlurBackgroundEnable(true, new OnBlurOptionInitListener() {
            @Override
            public void onCreateBlurOption(PopupBlurOption option) {
                option.setBlurInDuration(200L);
                option.setBlurRadius(7);
            }
        });
    }
}
