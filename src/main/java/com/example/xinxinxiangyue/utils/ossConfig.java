package com.example.xinxinxiangyue.utils;

import com.example.xinxinxiangyue.Constant;

public class ossConfig {
    /**
     * Public static fields that any caller can reassign; stsServer is built from Constant.hosturl
     * once, when the class loads.
     */
    public static String bucketName = "example-bucket";
    // Object storage is served by the backend (its stand-in here), on the same host.
    public static String endpoint =  Constant.hosturl;
    public static String LocationConstraint = "oss-cn-beijing";
    public static String stsServer =  Constant.hosturl+"/api/common/stsToken";
    public static String name = endpoint + "/" + bucketName + "/";
}
