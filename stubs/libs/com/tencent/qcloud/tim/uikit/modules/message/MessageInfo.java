// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.message) message shown in a chat.
package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.TIMMessage;

public class MessageInfo {
    public static final int MSG_TYPE_TEXT = 0, MSG_TYPE_IMAGE = 32, MSG_TYPE_AUDIO = 48, MSG_TYPE_VIDEO = 64,
            MSG_TYPE_LOCATION = 96, MSG_TYPE_CUSTOM = 128;

    private int msgType;
    private Object extra;
    /**
     * This stub can only set the time, while the kit's MessageInfo also has getMsgTime.
     */
    private long msgTime;
    private String fromUser, dataPath = "";
    private boolean self;
    private TIMMessage timMessage;
    private Uri dataUri;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /** Text of a text message, else a short label such as "[图片]". */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public TIMMessage getTIMMessage() {
        return timMessage;
    }

    public void setTIMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }
}
