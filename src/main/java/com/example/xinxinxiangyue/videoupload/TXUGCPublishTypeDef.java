/*
 * Groups the plain data types of one video upload: the signature and file paths going in, the
 * return code, message and URLs coming out, and a listener told of byte progress and of
 * completion.
 */
package com.example.xinxinxiangyue.videoupload;

/**
 * Types of the short-video upload: parameters, result and listener.
 */
public class TXUGCPublishTypeDef {
    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        /** 0 on success. */
        public int retCode;
        public String descMsg;
        public String videoURL;
        public String coverURL;
    }
}
