// Stand-in for LiteAV UGC (com.tencent.ugc): licence set-up; the licence is recorded, and no licence check here ever passes.
package com.tencent.ugc;

import android.content.Context;

public class TXUGCBase {
    private static final TXUGCBase INSTANCE = new TXUGCBase();
    private String licenceUrl;
    private String licenceKey;

    public static TXUGCBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    /** Whether the licence set passed verification: it is checked against its issuer, which can't be reached here, so never. */
    boolean licenceVerified() {
        return false;
    }
}
