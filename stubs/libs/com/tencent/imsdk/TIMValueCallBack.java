// Stand-in for the Tencent IM SDK (com.tencent.imsdk) value callback (called on the main thread).
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
