// Stand-in for the Tencent IM SDK (com.tencent.imsdk) user profile; the stand-in has no profiles, so the nickname is the identifier.
package com.tencent.imsdk;

public class TIMUserProfile {
    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return identifier;
    }

    public String getFaceUrl() {
        return "";
    }
}
