/*
 * Popup with a text field and a send icon for writing a video comment. Tapping send passes the
 * typed text to an onSendClick listener without closing the popup or clearing the field.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.example.xinxinxiangyue.R;

import razerdp.basepopup.BasePopupWindow;

public class video_comment_edittextView extends BasePopupWindow {
    EditText editText;
    ImageView imageView;

    public interface onSendClick {
        void onClick(View view, String text);
    }

    private onSendClick sendClick;

    public void setSendClick(onSendClick sendClick) {
        this.sendClick = sendClick;
    }

    public video_comment_edittextView(Context context) {
        super(context);
        // editText is read right after super(context), so this depends on onCreateContentView
        // having set it during the base constructor. The keyboard then opens together with the
        // popup.
        setAutoShowInputMethod(editText, true);
    }

    @Nullable
    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.videocomment_dialog_layout);
        editText = view.findViewById(R.id.videocomment_editText);
        imageView = view.findViewById(R.id.videocomment_sendBtn);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text goes out exactly as typed, including an empty string.
                if (sendClick != null) sendClick.onClick(v, editText.getText().toString());
            }
        });
        return view;
    }


}
