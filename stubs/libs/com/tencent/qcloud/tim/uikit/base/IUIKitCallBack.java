// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.base) callback.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
