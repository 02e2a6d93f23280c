// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.chat.layout.message) message list, built in code,
// with this app's kit changes: icon long click and message click, and "collect" / "open link" entries in the long-press menu.
// Positions given to the item listener count a header row, as the kit's list does (message i is position i + 1).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView holding rows built in code replaces the kit's list, which is a RecyclerView with an
 * adapter, so rows are only appended and never recycled here.
 */
public class MessageLayout extends ScrollView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onUserIconLongClick(View view, int position, MessageInfo messageInfo);

        void onMessageClick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnPopActionCollectionClickListener {
        void onCollectionMessageClick(int position, MessageInfo messageInfo);
    }

    public interface OnPopActionURLClickListener {
        void onURLClick(int position, MessageInfo messageInfo);
    }

    private static class Bubble extends LinearLayout implements ICustomMessageViewGroup {
        Bubble(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setPadding(16, 12, 16, 12);
        }

        @Override
        public void addMessageContentView(View view) {
            addView(view);
        }
    }

    private final LinearLayout list;
    private int shown, avatarRadius;
    private IOnCustomMessageDrawListener drawListener;
    private OnItemClickListener itemListener;
    private OnPopActionCollectionClickListener collectionListener;
    private OnPopActionURLClickListener urlListener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list);
    }

    public void setAvatarRadius(int radius) {
        avatarRadius = radius;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        drawListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setPopActionCollectionClick(OnPopActionCollectionClickListener listener) {
        collectionListener = listener;
    }

    public void setPopActionURLClickListener(OnPopActionURLClickListener listener) {
        urlListener = listener;
    }

    /** Adds the rows of messages not shown yet (msgs is the whole conversation, oldest first). */
    public void update(List<TIMMessage> msgs) {
        if (msgs.size() < shown) {
            list.removeAllViews();
            shown = 0;
        }
        for (; shown < msgs.size(); shown++) list.addView(row(shown + 1, MessageInfoUtil.fromTIMMessage(msgs.get(shown))));
        post(() -> fullScroll(FOCUS_DOWN));
    }

    /** Long-press menu of message index: copy (text), collect, open link (text). */
    public void showItemPopMenu(int index, MessageInfo info, View view) {
        // Only copy, collect and open link are offered here, while the kit's long-press menu also
        // has entries such as delete and recall.
        boolean text = info.getMsgType() == MessageInfo.MSG_TYPE_TEXT;
        List<PopMenuAction> actions = new ArrayList<>();
        if (text) actions.add(action("复制", (p, d) -> {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(info.getExtra())));
        }));
        if (collectionListener != null) actions.add(action("收藏", (p, d) -> collectionListener.onCollectionMessageClick(p, (MessageInfo) d)));
        if (text && urlListener != null) actions.add(action("打开链接", (p, d) -> urlListener.onURLClick(p, (MessageInfo) d)));
        if (actions.isEmpty()) return;
        ListView lv = new ListView(getContext());
        PopDialogAdapter adapter = new PopDialogAdapter();
        lv.setAdapter(adapter);
        adapter.setDataSource(actions);
        PopupWindow w = PopWindowUtil.popupWindow(lv, this, (int) view.getX(), (int) view.getY());
        lv.setOnItemClickListener((parent, v, i, id) -> {
            actions.get(i).getActionClickListener().onActionClick(index, info);
            w.dismiss();
        });
    }

    private static PopMenuAction action(String name, PopActionClickListener l) {
        PopMenuAction a = new PopMenuAction();
        a.setActionName(name);
        a.setActionClickListener(l);
        return a;
    }

    private View row(int position, MessageInfo info) {
        Context c = getContext();
        LinearLayout row = new LinearLayout(c);
        row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
        row.setPadding(16, 8, 16, 8);
        // The avatar is the sender's first letter on a grey shape, while the kit shows the
        // sender's profile image.
        TextView avatar = new TextView(c);
        String from = info.getFromUser();
        avatar.setText(from == null || from.isEmpty() ? "?" : from.substring(0, 1));
        avatar.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFDDDDDD);
        bg.setCornerRadius(avatarRadius);
        avatar.setBackground(bg);
        Bubble bubble = new Bubble(c);
        int type = info.getMsgType();
        if (drawListener != null && (type == MessageInfo.MSG_TYPE_CUSTOM || type == MessageInfo.MSG_TYPE_LOCATION)) {
            drawListener.onDraw(bubble, info);
        } else {
            TextView t = new TextView(c);
            t.setText(String.valueOf(info.getExtra()));
            bubble.addView(t);
        }
        avatar.setOnClickListener(v -> {
            if (itemListener != null) itemListener.onUserIconClick(v, position, info);
        });
        avatar.setOnLongClickListener(v -> {
            if (itemListener != null) itemListener.onUserIconLongClick(v, position, info);
            return true;
        });
        bubble.setOnClickListener(v -> {
            if (itemListener != null) itemListener.onMessageClick(v, position, info);
        });
        bubble.setOnLongClickListener(v -> {
            if (itemListener != null) itemListener.onMessageLongClick(v, position, info);
            return true;
        });
        row.addView(info.isSelf() ? bubble : avatar, new LinearLayout.LayoutParams(info.isSelf() ? -2 : 96, info.isSelf() ? -2 : 96));
        row.addView(info.isSelf() ? avatar : bubble, new LinearLayout.LayoutParams(info.isSelf() ? 96 : -2, info.isSelf() ? 96 : -2));
        return row;
    }
}
