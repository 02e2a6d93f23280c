// Stand-in for AMap's search SDK (com.amap.api.services): a place, read from the small data file
// places.json beside this class (the search service is a server that can't be had).
package com.amap.api.services.core;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PoiItem {
    private String title, snippet, province, city, area;
    private double lat, lng;

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return province;
    }

    public String getCityName() {
        return city;
    }

    public String getAdName() {
        return area;
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(lat, lng);
    }

    /** Metres from the point, on a sphere. */
    public double distanceTo(LatLonPoint p) {
        double dLat = Math.toRadians(p.getLatitude() - lat), dLng = Math.toRadians(p.getLongitude() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** Every known place, nearest to the point first. */
    public static List<PoiItem> near(LatLonPoint p) {
        PoiItem[] all = new Gson().fromJson(new InputStreamReader(PoiItem.class.getResourceAsStream("places.json"),
                StandardCharsets.UTF_8), PoiItem[].class);
        List<PoiItem> list = new ArrayList<>(Arrays.asList(all));
        list.sort(Comparator.comparingDouble(i -> i.distanceTo(p)));
        return list;
    }
}
