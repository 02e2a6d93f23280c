// Stand-in for AMap's location SDK (com.amap.api.location): one location fix.
package com.amap.api.location;

public class AMapLocation extends android.location.Location {
    private final int errorCode;

    public AMapLocation(double lat, double lng, int errorCode) {
        super("amap");
        setLatitude(lat);
        setLongitude(lng);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Three fields only; the SDK's toStr lists more.
     */
    public String toStr() {
        return "errorCode=" + errorCode + " lat=" + getLatitude() + " lng=" + getLongitude();
    }
}
