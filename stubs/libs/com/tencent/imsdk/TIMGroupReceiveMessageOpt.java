// Stand-in for the Tencent IM SDK (com.tencent.imsdk) group message receive options.
package com.tencent.imsdk;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
