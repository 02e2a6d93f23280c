// Stand-in for the Tencent IM SDK (com.tencent.imsdk) friendship manager: profiles of the login user and others.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.Collections;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String u = TIMStore.loginUser();
        List<TIMUserProfile> l = u == null ? null : TIMStore.profiles(Collections.singletonList(u));
        TIMStore.reply(callBack, l == null ? 6014 : 0, l == null ? null : l.get(0));
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> l = TIMStore.profiles(identifiers);
        TIMStore.reply(callBack, l == null ? 6014 : 0, l);
    }

    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> callBack) {
        String id = request.getIdentifier();
        // Nothing is sent: a login user and a non-empty identifier always succeed here, where the
        // SDK sends the request to a server.
        int code = TIMStore.loginUser() == null ? 6014 : id == null || id.isEmpty() ? 6017 : 0;
        TIMStore.reply(callBack, code, new TIMFriendResult(id));
    }
}
