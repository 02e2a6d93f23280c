// Stand-in for TextBannerView (com.superluo.textbannerlibrary.TextBannerView): one line of text that cycles through a list.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows item 0 after setDatas; while started, moves to the next item every 3 s. A tap reports the shown item. */
public class TextBannerView extends FrameLayout {
    /**
     * The library reads XML attributes for interval, text style and animation; this stub ignores
     * them, and items change without any slide animation.
     */
    private static final int INTERVAL = 3000;

    private final TextView mText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mDatas = new ArrayList<>();
    private int mPosition;
    private boolean mStarted;
    private ITextBannerItemClickListener mListener;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mDatas.size() > 1) show((mPosition + 1) % mDatas.size());
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mText = new TextView(context);
        mText.setSingleLine(true);
        mText.setEllipsize(TextUtils.TruncateAt.END);
        mText.setGravity(Gravity.CENTER_VERTICAL);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mPosition < mDatas.size()) mListener.onItemClick(mDatas.get(mPosition), mPosition);
            }
        });
    }

    public void setDatas(List<String> datas) {
        mDatas.clear();
        if (datas != null) mDatas.addAll(datas);
        show(0);
        if (mStarted) startViewAnimator();
    }

    private void show(int position) {
        mPosition = position;
        mText.setText(position < mDatas.size() ? mDatas.get(position) : "");
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        mListener = listener;
    }

    public void startViewAnimator() {
        mStarted = true;
        mHandler.removeCallbacks(mNext);
        mHandler.postDelayed(mNext, INTERVAL);
    }

    public void stopViewAnimator() {
        mStarted = false;
        mHandler.removeCallbacks(mNext);
    }
}
