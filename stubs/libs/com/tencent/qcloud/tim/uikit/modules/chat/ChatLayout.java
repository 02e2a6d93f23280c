// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.chat) chat screen view, built in code: title bar,
// notice bar, message list and input bar for one conversation of TIMStore, refreshed when the store changes.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMStore;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final LinearLayout noticeLayout;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private final Runnable refresher = this::refresh;
    private ChatInfo chatInfo;
    private TIMConversation conversation;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        noticeLayout = new LinearLayout(context);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar);
        addView(noticeLayout);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(inputLayout);
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        titleBar.setTitle(info.getChatName() != null ? info.getChatName() : info.getId());
    }

    /** Opens the conversation of the chat info: loads its messages (on the next main-loop turn, as the kit's load answers) and marks them read. */
    public void initDefault() {
        conversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        TIMStore.addListener(refresher);
        new Handler(Looper.getMainLooper()).post(refresher);
    }

    public void exitChat() {
        TIMStore.removeListener(refresher);
        if (conversation != null) TIMStore.setRead(conversation.getType(), conversation.getPeer());
    }

    public void sendMessage(MessageInfo info, boolean retry) {
        if (conversation == null || info == null || info.getTIMMessage() == null) return;
        // The retry flag is ignored here, while the kit's layout uses it to resend a message that
        // failed before.
        conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage message) {
                refresh();
            }
        });
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public LinearLayout getNoticeLayout() {
        return noticeLayout;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TIMStore.removeListener(refresher);
    }

    private void refresh() {
        if (conversation == null) return;
        messageLayout.update(TIMStore.messages(conversation.getType(), conversation.getPeer()));
        TIMStore.setRead(conversation.getType(), conversation.getPeer());
    }
}
