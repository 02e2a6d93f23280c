// Stand-in for the Tencent IM SDK (com.tencent.imsdk) friendship manager: profiles of the login user and others.
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getSelfProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        String u = TIMStore.loginUser();
        TIMStore.reply(callBack, u == null ? 6014 : 0, u == null ? null : new TIMUserProfile(u));
    }

    public void getUsersProfile(List<String> identifiers, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        List<TIMUserProfile> l = new ArrayList<>();
        for (String id : identifiers) l.add(new TIMUserProfile(id));
        TIMStore.reply(callBack, TIMStore.loginUser() == null ? 6014 : 0, l);
    }

    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> callBack) {
        String id = request.getIdentifier();
        int code = TIMStore.loginUser() == null ? 6014 : id == null || id.isEmpty() ? 6017 : 0;
        TIMStore.reply(callBack, code, new TIMFriendResult(id));
    }
}
