// Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow): a popup shown in a full-screen translucent Dialog.
package razerdp.basepopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import razerdp.blur.PopupBlurOption;

/**
 * super(context) calls onCreateContentView(). The content sits in a mask layer filling the
 * window, placed by setPopupGravity, else by the layout root's layout_gravity, else centred;
 * showPopupWindow(anchor) puts it just below the anchor. Dismissal is immediate (no exit animation).
 */
public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {
    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnBlurOptionInitListener {
        void onCreateBlurOption(PopupBlurOption option);
    }

    private final Context mContext;
    private final View mContentView;
    private final Decor mDecor;
    private Dialog mDialog;
    private int mWidth, mHeight, mMaxHeight, mGravity = Gravity.NO_GRAVITY;
    private int mBackgroundColor = 0x8f000000;
    private boolean mOutSideDismiss = true, mBackPressEnable = true;
    private PopupBlurOption mBlurOption;
    private EditText mInputTarget;
    private View mAnchor;
    private final Rect mMargins = new Rect();
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        mContext = context;
        mDecor = new Decor(context);
        mContentView = onCreateContentView();
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        if (lp != null) {
            mWidth = lp.width;
            mHeight = lp.height;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                mMargins.set(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            if (lp instanceof FrameLayout.LayoutParams) mGravity = Math.max(0, ((FrameLayout.LayoutParams) lp).gravity);
        } else {
            mWidth = mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    /**
     * This stub never calls this method, so an override has no effect; BasePopup plays the
     * returned animation on the content before the popup closes.
     */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    protected Animation getTranslateVerticalAnimation(int fromY, int toY, int durationMillis) {
        Animation a = new TranslateAnimation(0, 0, fromY, toY);
        a.setDuration(durationMillis);
        return a;
    }

    public Context getContext() {
        return mContext;
    }

    /** Height of the content, measured against the screen width if it has not been laid out yet. */
    public int getHeight() {
        int h = mContentView.getHeight();
        if (h == 0) {
            int w = mContext.getResources().getDisplayMetrics().widthPixels;
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h = mContentView.getMeasuredHeight();
        }
        return h;
    }

    public BasePopupWindow setWidth(int width) {
        mWidth = width;
        applyLayout();
        return this;
    }

    public BasePopupWindow setHeight(int height) {
        mHeight = height;
        applyLayout();
        return this;
    }

    public BasePopupWindow setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        mDecor.requestLayout();
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        mBackgroundColor = color;
        mDecor.setBackgroundColor(color);
        return this;
    }

    public BasePopupWindow setOutSideDismiss(boolean dismiss) {
        mOutSideDismiss = dismiss;
        return this;
    }

    public BasePopupWindow setBackPressEnable(boolean enable) {
        mBackPressEnable = enable;
        if (mDialog != null) mDialog.setCancelable(enable);
        return this;
    }

    public BasePopupWindow setBlurBackgroundEnable(boolean enable) {
        return setBlurBackgroundEnable(enable, null);
    }

    /** The stand-in does not blur; the mask fades in over the option's blur-in duration instead. */
    public BasePopupWindow setBlurBackgroundEnable(boolean enable, OnBlurOptionInitListener listener) {
        mBlurOption = enable ? new PopupBlurOption() : null;
        if (mBlurOption != null && listener != null) listener.onCreateBlurOption(mBlurOption);
        return this;
    }

    public BasePopupWindow setAutoShowInputMethod(EditText editText, boolean autoShow) {
        mInputTarget = autoShow ? editText : null;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void showPopupWindow() {
        show(null);
    }

    public void showPopupWindow(View anchor) {
        show(anchor);
    }

    private void show(View anchor) {
        if (isShowing()) return;
        mAnchor = anchor;
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) return;
        if (mDialog == null) {
            mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                protected void onStop() {
                    super.onStop();
                    BasePopupWindow.this.onDismiss();
                }
            };
            mDialog.setContentView(mDecor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mDialog.setCancelable(mBackPressEnable);
        mDecor.setBackgroundColor(mBackgroundColor);
        applyLayout();
        if (mInputTarget != null) {
            mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            mInputTarget.requestFocus();
        }
        mDialog.show();
        if (anchor != null) {
            mDecor.post(new Runnable() {
                @Override
                public void run() {
                    applyLayout();
                }
            });
        }
        if (mBlurOption != null) {
            Animation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(mBlurOption.getBlurInDuration());
            mDecor.startAnimation(fade);
        }
        Animation anim = onCreateShowAnimation();
        if (anim != null) mContentView.startAnimation(anim);
    }

    private void applyLayout() {
        View anchor = mAnchor;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mWidth, mHeight);
        lp.setMargins(mMargins.left, mMargins.top, mMargins.right, mMargins.bottom);
        lp.gravity = mGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mGravity;
        if (anchor != null) {
            int[] a = new int[2], d = new int[2];
            anchor.getLocationOnScreen(a);
            mDecor.getLocationOnScreen(d);
            // With an anchor, any gravity from setPopupGravity is overridden and the content
            // always sits centred just below the anchor; in BasePopup the gravity places the popup
            // relative to the anchor.
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lp.topMargin = Math.max(0, a[1] + anchor.getHeight() - d[1]);
        }
        if (mContentView.getParent() == null) mDecor.addView(mContentView, lp);
        else mContentView.setLayoutParams(lp);
    }

    public void dismiss() {
        if (isShowing()) mDialog.dismiss();
    }

    /** Called once the popup is gone; subclasses overriding it must call super. */
    @Override
    public void onDismiss() {
        if (mOnDismissListener != null) mOnDismissListener.onDismiss();
    }

    /** The mask layer: a tap outside the content dismisses (unless disabled); caps the content at the max height. */
    private class Decor extends FrameLayout {
        Decor(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mMaxHeight > 0 && mContentView.getMeasuredHeight() > mMaxHeight) {
                mContentView.measure(MeasureSpec.makeMeasureSpec(mContentView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY));
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && mOutSideDismiss) {
                Rect r = new Rect();
                mContentView.getHitRect(r);
                if (!r.contains((int) event.getX(), (int) event.getY())) dismiss();
            }
            return true;
        }
    }
}
