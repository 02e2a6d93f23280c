// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder) drawer of custom
// messages (in this app's kit also of location messages).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public interface IOnCustomMessageDrawListener {
    void onDraw(ICustomMessageViewGroup parent, MessageInfo info);
}
