// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.chat.layout.input) input bar, built in code: text box,
// "+" button that opens the "more" panel (the fragment given to replaceMoreInput) and a send button; it sends through its ChatLayout.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

public class InputLayout extends LinearLayout {
    private final EditText input;
    private final Button sendButton;
    private final FrameLayout morePanel;

    public InputLayout(Context context) {
        this(context, null);
    }

    /**
     * Only a text box, a "+" button and a send button are built here, while the kit's input bar
     * also has voice and emoji input.
     */
    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        Button more = new Button(context);
        more.setText("+");
        sendButton = new Button(context);
        sendButton.setText("发送");
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(more);
        bar.addView(sendButton);
        morePanel = new FrameLayout(context);
        morePanel.setId(View.generateViewId());
        morePanel.setVisibility(GONE);
        addView(bar);
        addView(morePanel);
        sendButton.setOnClickListener(v -> sendTextMessage());
        more.setOnClickListener(v -> morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    public EditText getTextInput() {
        return input;
    }

    public Button getmSendTextButton() {
        return sendButton;
    }

    /** Sends the typed text (nothing when blank) and clears the box. */
    public void sendTextMessage() {
        String text = input.getText().toString();
        if (!text.trim().isEmpty()) send(MessageInfoUtil.buildTextMessage(text));
    }

    public void sendCustomMessage(MessageInfo info) {
        send(info);
    }

    /** Puts the fragment in the "more" panel. */
    public void replaceMoreInput(BaseInputFragment fragment) {
        Context c = getContext();
        while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        if (c instanceof FragmentActivity)
            ((FragmentActivity) c).getSupportFragmentManager().beginTransaction().replace(morePanel.getId(), fragment).commitAllowingStateLoss();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        morePanel.setVisibility(GONE);
    }

    private void send(MessageInfo info) {
        for (ViewParent p = getParent(); p != null; p = p.getParent()) {
            if (p instanceof ChatLayout) {
                ((ChatLayout) p).sendMessage(info, false);
                break;
            }
        }
        input.setText("");
    }
}
