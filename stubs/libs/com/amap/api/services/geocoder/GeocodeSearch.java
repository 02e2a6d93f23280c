// Stand-in for AMap's search SDK (com.amap.api.services): reverse geocoding answered with the city
// of the nearest place in the data file, within 50 km; farther than that it reports no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public static final String GPS = "gps";
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem nearest = PoiItem.near(query.point).get(0);
        boolean found = nearest.distanceTo(query.point) < 50000;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (found) {
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(nearest.getCityName())), AMapException.CODE_AMAP_SUCCESS);
            } else {
                listener.onRegeocodeSearched(null, 1901);
            }
        });
    }
}
