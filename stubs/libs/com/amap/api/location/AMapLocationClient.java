// Stand-in for AMap's location SDK (com.amap.api.location): positioning is a device, so the client
// reports the fix set by the system property "amap.location" ("lat,lng"; error code 12, no fix, when
// it is empty) on the main thread, once per interval while started.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation fix = currentFix();
            for (AMapLocationListener l : new ArrayList<>(listeners)) l.onLocationChanged(fix);
            handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public static AMapLocation currentFix() {
        String[] s = System.getProperty("amap.location", "30.2741,120.1551").split(",");
        if (s.length != 2) return new AMapLocation(0, 0, 12);
        return new AMapLocation(Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim()), 0);
    }

    public void setLocationListener(AMapLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
