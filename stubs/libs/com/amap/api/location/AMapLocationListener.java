// Stand-in for AMap's location SDK (com.amap.api.location): the device's position comes from a setting.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
