// Stand-in for the Tencent IM SDK group extension manager (com.tencent.imsdk.ext.group): the same calls and parameter classes as TIMGroupManager.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupManager;

public class TIMGroupManagerExt extends TIMGroupManager {
    private static final TIMGroupManagerExt instance = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return instance;
    }
}
