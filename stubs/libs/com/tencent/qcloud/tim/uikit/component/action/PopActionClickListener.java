// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.component.action) menu action callback.
package com.tencent.qcloud.tim.uikit.component.action;

public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
