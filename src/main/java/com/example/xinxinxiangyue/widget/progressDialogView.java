/*
 * Popup with a progress bar and a close icon that cannot be dismissed by tapping outside or
 * pressing back. Callers drive the bar through setMaxProgress and setProgress, and decide what the
 * close icon does through a listener.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.example.xinxinxiangyue.R;

import razerdp.basepopup.BasePopupWindow;

public class progressDialogView extends BasePopupWindow {
    public interface onCloseBtnClickListener{
        void onClick(View view);
    }
    private onCloseBtnClickListener closeBtnClickListener;

    public void setCloseBtnClickListener(onCloseBtnClickListener closeBtnClickListener) {
        this.closeBtnClickListener = closeBtnClickListener;
    }

    public progressDialogView(Context context) {
        super(context);
        setOutSideDismiss(false);
        setBackPressEnable(false);
        // progress_close is used right after super(context), so this relies on onCreateContentView
        // having filled the field inside the base constructor.
        progress_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon does not dismiss the popup by itself; only the listener can react to
                // it.
                if(closeBtnClickListener!=null)closeBtnClickListener.onClick(view);
            }
        });
    }
    /**
     * These fields have no initializers. An initializer would overwrite the values assigned during
     * the base constructor once that constructor returns.
     */
    ProgressBar progress_dialog_ProgressBar;
    ImageView progress_close;

    @Nullable
    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.progress_dialog);
        progress_dialog_ProgressBar = view.findViewById(R.id.progress_dialog_ProgressBar);
        progress_close = view.findViewById(R.id.progress_close);
        return view;
    }
    public void setMaxProgress(int max){
        progress_dialog_ProgressBar.setMax(max);
    }
    public void setProgress(int pro){
        progress_dialog_ProgressBar.setProgress(pro);
    }
    public int getProgress(){
        return progress_dialog_ProgressBar.getProgress();
    }

    public ProgressBar getProgress_dialog_ProgressBar() {
        return progress_dialog_ProgressBar;
    }
}
