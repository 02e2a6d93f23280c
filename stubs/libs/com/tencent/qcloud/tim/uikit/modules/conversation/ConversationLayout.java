// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.conversation) conversation screen view, built in
// code: title bar and the login user's conversations from TIMStore (a user's titled by their nickname), refreshed while attached when the store changes.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMStore;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final ConversationListLayout list;
    private final Runnable refresher = this::refresh;
    private boolean inited;

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        titleBar.setTitle("会话");
        list = new ConversationListLayout(context);
        addView(titleBar);
        addView(list);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return list;
    }

    public void initDefault() {
        inited = true;
        refresh();
    }

    /** Pins the conversation, or unpins it when it is pinned. */
    public void setConversationTop(int position, ConversationInfo info) {
        TIMStore.setTop(type(info), info.getId(), !info.isTop());
        refresh();
    }

    public void deleteConversation(int position, ConversationInfo info) {
        TIMStore.deleteConversation(type(info), info.getId());
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TIMStore.addListener(refresher);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TIMStore.removeListener(refresher);
    }

    private static TIMConversationType type(ConversationInfo info) {
        return info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C;
    }

    private void refresh() {
        if (!inited) return;
        List<ConversationInfo> infos = new ArrayList<>();
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            boolean group = c.getType() == TIMConversationType.Group;
            TIMGroupDetailInfoResult g = group ? TIMStore.group(c.getPeer()) : null;
            List<TIMMessage> msgs = TIMStore.messages(c.getType(), c.getPeer());
            String last = msgs.isEmpty() ? "" : String.valueOf(MessageInfoUtil.fromTIMMessage(msgs.get(msgs.size() - 1)).getExtra());
            List<TIMUserProfile> user = group ? null : TIMStore.profiles(Collections.singletonList(c.getPeer()));
            String name = user == null || user.get(0).getNickName().isEmpty() ? c.getPeer() : user.get(0).getNickName();
            String title = g != null && g.getGroupName() != null ? g.getGroupName() : name;
            infos.add(new ConversationInfo(c.getPeer(), title, group, TIMStore.isTop(c.getType(), c.getPeer()), TIMStore.unread(c.getType(), c.getPeer()), last));
        }
        list.setData(infos);
    }
}
