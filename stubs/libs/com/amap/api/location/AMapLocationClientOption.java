// Stand-in for AMap's location SDK (com.amap.api.location): client options.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    long interval = 2000;

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Ignores the mode, which the SDK applies.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
