// Stand-in for the Tencent IM SDK (com.tencent.imsdk) TIMManager: login and conversations, through TIMStore (the chat service in stubs/server).
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    public static TIMManager getInstance() {
        return instance;
    }

    /** Needs both identifier and userSig; the service checks the signature. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            TIMStore.reply(callBack, 6017);
            return;
        }
        TIMStore.reply(callBack, TIMStore.login(identifier, userSig));
    }

    public void logout(TIMCallBack callBack) {
        TIMStore.login(null);
        TIMStore.reply(callBack, 0);
    }

    /** The login user, or "" when nobody is logged in. */
    public String getLoginUser() {
        String u = TIMStore.loginUser();
        return u == null ? "" : u;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public List<TIMConversation> getConversationList() {
        return TIMStore.conversations();
    }
}
