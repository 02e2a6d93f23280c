package com.example.xinxinxiangyue;

/**
 * App-wide settings and shared state.
 */
public class Constant {
    // The backend; the system property "hosturl" points it elsewhere (loopback by default).
    public static String hosturl = System.getProperty("hosturl", "http://127.0.0.1:8080");
    // MMKV key of the stored LoginModel JSON.
    public static final String loginDataKey = "loginData";
    // Last location fix: [0] latitude, [1] longitude.
    public static double[] latlng = new double[]{0, 0};
    // When the last SMS code was sent (ms), for the resend countdown.
    public static long starttime = 0;
    public static final String WXAPPID = "YOUR_WX_APPID";
    public static final int TIMSDKAPPID = 0;
    public static final String ugcLicenceUrl = "YOUR_UGC_LICENCE_URL";
    public static final String ugcKey = "YOUR_UGC_KEY";
}
