// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder) bubble of a drawn message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
