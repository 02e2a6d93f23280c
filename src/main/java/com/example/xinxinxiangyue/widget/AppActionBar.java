/*
 * A vertical LinearLayout that inflates a title bar layout as its single child, reads styled XML
 * attributes for the title, the side texts and icons, the background colour and three flags, and
 * shows them through one refresh routine. Each public setter stores its value and reruns that
 * routine, so the bar is rebuilt from the fields rather than changed piece by piece. A spacer view
 * at the top takes the status bar's height unless hideStatusBar is set. Taps on the left side go
 * to a registered listener or else close the hosting Activity, and taps on the right go only to a
 * listener.
 */
package com.example.xinxinxiangyue.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;

/**
 * 顶部状态栏
 */
public class AppActionBar extends LinearLayout implements View.OnClickListener {

    private Context context;

    private ViewGroup mActionbarLayoutApp;
    private View mActionbarTopviewApp;
    private TextView mActionbarCenterTextApp, mActionbarRightTextApp, mActionbarLeftTextApp;
    private ImgButton mActionbarRightIconApp, mActionbarLeftIconApp;
    private RelativeLayout mActionbarContentApp;

    private String title_text, left_text, right_text;
    private Drawable left_icon, right_icon;

    private boolean darkMode = false;

    /**
     * -1 means no colour was given, and updateView swaps in the mode default. Opaque white is also
     * -1 as an int, so an explicit white takes the same path.
     */
    private int backgroundColor = -1;
    private boolean customLayout = false;
    private boolean hideStatusBar = false;

    /**
     * Delegates to the two-argument constructor so the layout is inflated before setters and
     * updateView run.
     */
    public AppActionBar(Context context) {
        this(context, null);
    }

    public AppActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflated without attaching and then added by hand, so the bar becomes the first child of
        // this layout. initView must run before updateView, which uses the view fields that
        // initView fills.
        LinearLayout mActionBar = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_app_actionbar, this, false);
        this.setOrientation(LinearLayout.VERTICAL);
        this.addView(mActionBar);
        initView(mActionBar);

        // 获取属性
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.AppActionBar);
        // Missing string or drawable attributes come back null, and updateView treats null as
        // "hide this element".
        title_text = a.getString(R.styleable.AppActionBar_title_text);
        left_text = a.getString(R.styleable.AppActionBar_left_text);
        right_text = a.getString(R.styleable.AppActionBar_right_text);
        left_icon = a.getDrawable(R.styleable.AppActionBar_left_icon);
        right_icon = a.getDrawable(R.styleable.AppActionBar_right_icon);
        backgroundColor = a.getColor(R.styleable.AppActionBar_backgroundColor, -1);
        darkMode = a.getBoolean(R.styleable.AppActionBar_darkMode, false);
        customLayout = a.getBoolean(R.styleable.AppActionBar_customLayout, false);
        hideStatusBar = a.getBoolean(R.styleable.AppActionBar_hideStatusBar, false);
        a.recycle();

        //是否隐藏状态栏
        if (hideStatusBar) {
            // The top spacer stands in for the status bar: its height is 0 when hideStatusBar is
            // set, otherwise the measured status bar height.
            ViewGroup.LayoutParams params = mActionbarTopviewApp.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = 0;
            mActionbarTopviewApp.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = mActionbarTopviewApp.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = getStateBar();
            mActionbarTopviewApp.setLayoutParams(params);
        }

        updateView();
        // With customLayout, the built-in content RelativeLayout is taken out of the inflated bar
        // and the bar is refreshed again. getmActionbarContentApp still returns that detached
        // view.
        if (customLayout) {
            mActionBar.removeView(getmActionbarContentApp());
            updateView();
        }
    }

    /**
     * Looks up the views of the inflated layout and sends taps on all four side views to onClick.
     * The center text and the content area get no listener.
     */
    private void initView(View view) {
        mActionbarLayoutApp = view.findViewById(R.id.app_actionbar_layout);
        mActionbarTopviewApp = view.findViewById(R.id.app_actionbar_topview);
        mActionbarCenterTextApp = view.findViewById(R.id.app_actionbar_center_text);
        mActionbarRightTextApp = view.findViewById(R.id.app_actionbar_right_text);
        mActionbarRightTextApp.setOnClickListener(this);
        mActionbarRightIconApp = view.findViewById(R.id.app_actionbar_right_icon);
        mActionbarRightIconApp.setOnClickListener(this);
        mActionbarLeftIconApp = view.findViewById(R.id.app_actionbar_left_icon);
        mActionbarLeftIconApp.setOnClickListener(this);
        mActionbarLeftTextApp = view.findViewById(R.id.app_actionbar_left_text);
        mActionbarLeftTextApp.setOnClickListener(this);
        mActionbarContentApp = view.findViewById(R.id.app_actionbar_content);
    }

    @Override
    public void onClick(View v) {
        // Left text and left icon share one branch, as do right text and right icon, so either
        // view on a side triggers the same listener.
        switch (v.getId()) {
            case R.id.app_actionbar_left_text:
            case R.id.app_actionbar_left_icon:
                if (onLeftClickListener != null) {
                    onLeftClickListener.OnClick(v);
                } else {
                    // With no left listener, the default action is to close the hosting Activity.
                    finish();
                }
                break;
            case R.id.app_actionbar_right_text:
            case R.id.app_actionbar_right_icon:
                if (onRightClickListener != null)
                    onRightClickListener.OnClick(v);
                break;
        }
    }

    /**
     * 当前activity生命周期结束
     */
    private void finish() {
        // When the view was built with a Context that is not an Activity, nothing happens.
        if (context instanceof Activity)
            ((Activity) context).finish();
    }


    /**
     * 刷新界面
     */
    private void updateView() {
        // Works on a local copy so the mode's default back icon never overwrites left_icon. A
        // later setLeft_icon call or mode switch still sees null and picks the default for the new
        // mode.
        Drawable leftIcon = left_icon;
        //黑色模式
        if (darkMode) {
            //颜色
            if (backgroundColor == -1)
                backgroundColor = 0x00000000;
            //图片
            if (left_icon == null)
                leftIcon = context.getDrawable(R.drawable.icon_back);
            //字体
            mActionbarCenterTextApp.setTextColor(0xff000000);
            // Dark mode uses black text, a transparent default background and dark status icons.
            // The mode's back icon is shown only when no left_icon has been set.
            mActionbarLeftTextApp.setTextColor(0xff000000);
            mActionbarRightTextApp.setTextColor(0xff000000);
            //沉浸式状态颜色
            if (context instanceof BaseActivity)
                setDarkStatusIcon((BaseActivity) context, true);
        }
        //白色模式
        else {
            //颜色
            if (backgroundColor == -1)
                backgroundColor = context.getResources().getColor(R.color.main_color);
            //图片
            if (left_icon == null)
                leftIcon = context.getDrawable(R.drawable.icon_back_3x);
            //字体
            mActionbarCenterTextApp.setTextColor(0xffffffff);
            // The default background is written back into the field, so it is picked only once.
            // After a first dark refresh, backgroundColor holds 0x00000000, and a later
            // setDarkMode(false) keeps that transparent colour instead of main_color unless
            // setBackgroundColor(-1) is called.
            mActionbarLeftTextApp.setTextColor(0xffffffff);
            mActionbarRightTextApp.setTextColor(0xffffffff);
            //沉浸式状态颜色
            if (context instanceof BaseActivity)
                setDarkStatusIcon((BaseActivity) context, false);
        }
        //颜色
        mActionbarLayoutApp.setBackgroundColor(backgroundColor);
        //左图标
        if (leftIcon != null) {
            // The left icon is shown here and hidden again below if left_text is set, so text wins
            // over icon on the same side. The right side follows the same order.
            mActionbarLeftIconApp.setImageDrawable(leftIcon);
            mActionbarLeftIconApp.setVisibility(View.VISIBLE);
        } else
            mActionbarLeftIconApp.setVisibility(View.GONE);
        //右图标
        if (right_icon != null) {
            mActionbarRightIconApp.setImageDrawable(right_icon);
            mActionbarRightIconApp.setVisibility(View.VISIBLE);
        } else
            mActionbarRightIconApp.setVisibility(View.GONE);
        //中心文字
        if (title_text != null) {
            mActionbarCenterTextApp.setText(title_text);
            mActionbarCenterTextApp.setVisibility(View.VISIBLE);
        } else
            mActionbarCenterTextApp.setVisibility(View.GONE);
        //左文字
        if (left_text != null) {
            mActionbarLeftTextApp.setText(left_text);
            mActionbarLeftTextApp.setVisibility(View.VISIBLE);
            mActionbarLeftIconApp.setVisibility(View.GONE);
        } else
            mActionbarLeftTextApp.setVisibility(View.GONE);
        //右文字
        if (right_text != null) {
            mActionbarRightTextApp.setText(right_text);
            mActionbarRightTextApp.setVisibility(View.VISIBLE);
            mActionbarRightIconApp.setVisibility(View.GONE);
        } else
            mActionbarRightTextApp.setVisibility(View.GONE);
    }


    /**
     * Exposes the content area, for example so custom child views can be added. After the
     * customLayout removal it is no longer inside the bar.
     */
    public RelativeLayout getmActionbarContentApp() {
        return mActionbarContentApp;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        updateView();
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
        updateView();
    }

    public void setLeft_text(String left_text) {
        this.left_text = left_text;
        updateView();
    }

    public void setRight_text(String right_text) {
        this.right_text = right_text;
        updateView();
    }

    public void setLeft_icon(Drawable left_icon) {
        this.left_icon = left_icon;
        updateView();
    }

    public void setRight_icon(Drawable right_icon) {
        this.right_icon = right_icon;
        updateView();
    }

    /**
     * Overrides View.setBackgroundColor so the colour goes to the inner bar layout, not to this
     * container. Passing -1 brings back the mode default on the refresh.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        updateView();
    }


    /**
     * Reads the internal status_bar_height dimen by reflection. On failure it falls back to 20 *
     * density rounded, e.g. density 3.0 gives (int)(60 + 0.5) = 60 px.
     */
    private int getStateBar() {
        int statusHeight = 0;
        try {
            // Reads the int resource id from the platform's internal dimen class by reflection and
            // resolves it to pixels. Any exception on this path, including blocked reflection,
            // lands in the fallback.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            //根据屏幕dpi计算出的基本区域系数计算得出状态栏的高度
            statusHeight = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return statusHeight;
    }

    /**
     * Acts only on API 23 and above; older versions are left unchanged. It reads the current decor
     * flags and toggles only the light-status-bar bit, keeping the other flags, so true gives dark
     * icons and false gives light ones.
     */
    public void setDarkStatusIcon(Activity activity, boolean darkStatusIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int ui = decorView.getSystemUiVisibility();
            if (darkStatusIcon) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(ui);
        }
    }


    //左边点击事件
    private OnLeftClickListener onLeftClickListener;
    //右边点击事件
    private OnRightClickListener onRightClickListener;

    /**
     * One listener per side, and a later call replaces the earlier one. Passing null restores the
     * default of finishing the Activity.
     */
    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    /**
     * Passing null leaves taps on the right side with no effect.
     */
    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public interface OnLeftClickListener {
        void OnClick(View v);
    }

    public interface OnRightClickListener {
        void OnClick(View v);
    }

}
