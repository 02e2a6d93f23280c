package com.example.xinxinxiangyue.utils;

import com.example.xinxinxiangyue.Constant;

public class ossConfig {
    /**
     * Public static fields that any caller can reassign; stsServer is built from Constant.hosturl
     * once, when the class loads.
     */
    public static String bucketName = "example-bucket";
    public static String endpoint =  "http://oss-cn-beijing.aliyuncs.com";
    public static String LocationConstraint = "oss-cn-beijing";
    public static String stsServer =  Constant.hosturl+"/api/common/stsToken";
    public static String name = "https://example-bucket.example/";
}
