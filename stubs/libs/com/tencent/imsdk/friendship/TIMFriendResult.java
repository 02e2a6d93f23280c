// Stand-in for the Tencent IM SDK (com.tencent.imsdk.friendship) friend request result.
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
    private final String identifier;

    public TIMFriendResult(String identifier) {
        this.identifier = identifier;
    }
}
