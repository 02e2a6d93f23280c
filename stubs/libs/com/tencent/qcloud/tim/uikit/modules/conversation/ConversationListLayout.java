// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.conversation) conversation list, built in code:
// one row per conversation (title, last message, unread count).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public class ConversationListLayout extends LinearLayout {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Each call removes every row and adds new plain views, with no recycling or scrolling, unlike
     * the UI kit's list, which is a RecyclerView.
     */
    void setData(List<ConversationInfo> infos) {
        removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            ConversationInfo info = infos.get(i);
            int position = i;
            LinearLayout row = new LinearLayout(getContext());
            row.setPadding(32, 24, 32, 24);
            TextView text = new TextView(getContext());
            text.setText((info.isTop() ? "[置顶] " : "") + info.getTitle() + "\n" + info.getLastMessage());
            TextView unread = new TextView(getContext());
            unread.setText(info.getUnRead() > 0 ? String.valueOf(info.getUnRead()) : "");
            row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            row.addView(unread);
            row.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onItemClick(v, position, info);
            });
            row.setOnLongClickListener(v -> {
                if (longClickListener != null) longClickListener.OnItemLongClick(v, position, info);
                return true;
            });
            addView(row);
        }
    }
}
