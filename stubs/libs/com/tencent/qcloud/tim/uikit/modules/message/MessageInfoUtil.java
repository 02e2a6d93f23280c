// Stand-in for the Tencent IM UI kit (com.tencent.qcloud.tim.uikit.modules.message) message builders; every MessageInfo is
// derived from its TIMMessage (type from element 0, file path of image/sound/video elements).
package com.tencent.qcloud.tim.uikit.modules.message;

import android.net.Uri;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.File;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem e = new TIMTextElem();
        e.setText(text);
        return build(e);
    }

    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem e = new TIMCustomElem();
        e.setData(data.getBytes());
        return build(e);
    }

    /**
     * The compressed flag is ignored here, while the UI kit uses it to choose whether the image is
     * sent compressed.
     */
    public static MessageInfo buildImageMessage(Uri uri, boolean compressed) {
        TIMImageElem e = new TIMImageElem();
        e.setPath("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        return build(e);
    }

    /**
     * Only the path is kept: the duration is dropped here, while the UI kit stores it in the sound
     * element.
     */
    public static MessageInfo buildAudioMessage(String path, int duration) {
        TIMElem e = new TIMElem(TIMElemType.Sound);
        e.setPath(path);
        return build(e);
    }

    /**
     * Only the video path is kept: the snapshot path, size and duration are dropped, while the UI
     * kit puts them in the video element.
     */
    public static MessageInfo buildVideoMessage(String imgPath, String videoPath, int width, int height, long duration) {
        TIMElem e = new TIMElem(TIMElemType.Video);
        e.setPath(videoPath);
        return build(e);
    }

    public static MessageInfo fromTIMMessage(TIMMessage m) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(m);
        info.setSelf(m.isSelf());
        info.setFromUser(m.getSender());
        info.setMsgTime(m.timestamp() * 1000);
        TIMElem e = m.getElement(0);
        switch (e == null ? TIMElemType.Invalid : e.getType()) {
            case Text:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(((TIMTextElem) e).getText());
                break;
            case Image:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                break;
            case Sound:
                info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                info.setExtra("[语音]");
                break;
            case Video:
                info.setMsgType(MessageInfo.MSG_TYPE_VIDEO);
                info.setExtra("[视频]");
                break;
            case Location:
                info.setMsgType(MessageInfo.MSG_TYPE_LOCATION);
                info.setExtra("[位置]");
                break;
            case Custom:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra("[自定义消息]");
                break;
            default:
                info.setMsgType(-1);
                info.setExtra("[无效消息]");
        }
        String path = e == null ? null : e.getPath();
        if (path != null) {
            info.setDataPath(path);
            info.setDataUri(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
        }
        return info;
    }

    private static MessageInfo build(TIMElem e) {
        TIMMessage m = new TIMMessage();
        m.addElement(e);
        return fromTIMMessage(m);
    }
}
