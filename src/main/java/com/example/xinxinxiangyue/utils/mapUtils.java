/*
 * Hands navigation off to external map apps. It asks the package manager whether the Amap, Baidu
 * or Tencent map app is installed, and it converts coordinates between the Baidu and GCJ-02
 * systems using a small polar-coordinate correction. It also builds deep-link URIs that open a
 * driving route in one of those apps. Only the Baidu launcher converts the given coordinates
 * first. Each launch intent is bound to one package, so callers should check installation before
 * opening.
 */
package com.example.xinxinxiangyue.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps2d.model.LatLng;
import com.example.xinxinxiangyue.base.BaseApplication;

import java.io.File;

/**
 * 类的介绍:跳转到其他的地图工具类
 */
public class mapUtils {
    /**
     * 高德地图包名
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    /**
     * 百度地图包名
     */
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    /**
     * 腾讯地图包名
     */
    public static final String PN_TENCENT_MAP = "com.tencent.map";
    /**
     * 判断是否安装高德地图
     *
     * @return
     */
    public static boolean isGdMapInstalled() {

        // Each isXInstalled check delegates to isInstallPackage with the matching package
        // constant.
        return isInstallPackage(PN_GAODE_MAP);
    }

    /**
     * 判断是否安装百度地图
     *
     * @return
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }
    /**
     * 判断是否安装腾讯地图
     *
     * @return
     */
    public static boolean isTencentMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }
    /**
     * 判断包名对应的APP是否安装
     *
     * @param packageName
     * @return
     */
    private static boolean isInstallPackage(String packageName) {
        // Other apps' data directories are not visible to this app, so the package manager is asked.
        try {
            // The returned info is not used; the answer depends only on whether the lookup throws.
            BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*
     *其中pi=Math.PI
     *x_pi=Math.PI * 3000.0 / 180.0
     *返回值为 {经度, 纬度}
     */
    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        double gg_lat;
        double gg_lon;
        // Removes the fixed offsets, switches to polar form, shrinks the radius and turns the
        // angle by small terms that depend on the other coordinate, then converts back. The
        // arguments are latitude first, but the result is {longitude, latitude}.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        gg_lon = z * Math.cos(theta);
        gg_lat = z * Math.sin(theta);
        return new double[]{gg_lon, gg_lat};
    }

    /**
     * Mirrors bdToGaoDe: it takes longitude first, applies the polar terms with the opposite sign
     * and adds the offsets afterwards. It returns {longitude, latitude}, which openBaiDuNavi reads
     * back by index.
     */
    private static double[] gaoDeToBaidu(double gg_lon, double gg_lat) {
        double bd_lat;
        double bd_lon;
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0/ 180.0);
        bd_lon = z * Math.cos(theta) + 0.0065;
        bd_lat = z * Math.sin(theta) + 0.006;
        return new double[]{bd_lon, bd_lat};
    }

    /**
     * The same factor that bdToGaoDe and gaoDeToBaidu compute inline from Math.PI; both LatLng
     * methods use this field.
     */
    private static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    // 从百度坐标系转换到火星坐标系，需要传入百度坐标点
// Baidu_LatLng（百度经纬度） to Tencent_LatLng
    public static LatLng BD09ToGCJ02(LatLng latLng) {
        // Same steps as bdToGaoDe but on a LatLng. The result is built latitude first, as the
        // LatLng constructor expects.
        double x = latLng.longitude - 0.0065;
        double y = latLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double lat = z * Math.sin(theta);
        double lon = z * Math.cos(theta);
        return new LatLng(lat, lon);

    }
    // 从火星坐标系转换到百度坐标系，需要传入火星坐标点
// Tenant_LatLng to Baidu_LatLng
    public static LatLng GCJ02ToBD09(LatLng latLng) {
        double x = latLng.longitude;
        double y = latLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        // The offsets are added after the polar correction, reversing the order used in
        // BD09ToGCJ02.
        double latitude = z * Math.sin(theta) + 0.006;
        double longitude = z * Math.cos(theta) + 0.0065;
        return new LatLng(latitude , longitude) ;
    }

    /**
     * 调起高德地图
     *
     * @param startLat  起点纬度
     * @param startLon  起点经度
     * @param sname     起点名称
     * @param endLat    终点纬度
     * @param endLon    终点经度
     * @param dname     终点名称
     */
    public static void openGaoDeNavi(Context context,double startLat, double startLon, String sname,double endLat, double endLon, String dname) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("amapuri://route/plan?sourceApplication=exampleapp");
        //起点
        if (startLat != 0){
            stringBuilder.append("&sname=");
            // Names are percent-encoded because Chinese text, spaces or an & would otherwise break
            // the query string.
            stringBuilder.append(Uri.encode(sname));
            stringBuilder.append("&slat=");
            stringBuilder.append(startLat);
            stringBuilder.append("&slon=");
            stringBuilder.append(startLon);
        }
        //终点
        stringBuilder.append("&dlat=");
        stringBuilder.append(endLat);
        stringBuilder.append("&dlon=");
        stringBuilder.append(endLon);
        stringBuilder.append("&dname=");
        stringBuilder.append(Uri.encode(dname));
        stringBuilder.append("&dev=0");//0表示地图坐标系（即高德），1为GPS坐标系（部分特殊设备在用，普通APP勿用此参数），2为 百度坐标系，3为 谷歌坐标系
        stringBuilder.append("&t=0");//t为导航策略（0速度快、1费用少、2路程短、3不走高速、4躲避拥堵、5不走高速且避免收费、6不走高速且躲避拥堵、7躲避收费和拥堵、8不走高速躲避收费和拥堵）

        // 调用高德地图app的包名
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse(stringBuilder.toString()));
        // startActivity throws ActivityNotFoundException when no activity in the named package
        // handles the URI, for example when the app is not installed.
        context.startActivity(intent);
    }

    /**
     * 调起腾讯地图
     *
     * @param startLat  起点纬度
     * @param startLon  起点经度
     * @param sname     起点名称
     * @param endLat    终点纬度
     * @param endLon    终点经度
     * @param dname     终点名称
     */
    public static void openTencentMap(Context context,double startLat, double startLon, String sname,double endLat, double endLon, String dname) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("qqmap://map/routeplan?type=drive&policy=0&referer=exampleapp");
        if (startLat != 0) {//起点
            stringBuilder.append("&from=");
            stringBuilder.append(Uri.encode(sname));

            stringBuilder.append("&fromcoord=");
            // Tencent takes each point as one "latitude,longitude" value rather than as separate
            // parameters.
            stringBuilder.append(startLat);
            stringBuilder.append(",");
            stringBuilder.append(startLon);
        }

        //终点
        stringBuilder.append("&to=");
        stringBuilder.append(Uri.encode(dname));
        stringBuilder.append("&tocoord=");
        stringBuilder.append(endLat);
        stringBuilder.append(",");
        stringBuilder.append(endLon);

        // 调用腾讯地图app的包名
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.tencent.map");
        intent.setData(Uri.parse(stringBuilder.toString()));
        context.startActivity(intent);
    }


    /**
     * 调起百度地图
     *
     * @param startLat  起点 高德坐标系统
     * @param startLon  起点
     * @param sname     起点名称
     * @param endLat    终点 高德坐标系统
     * @param endLon    终点
     * @param dname     终点名称
     */
    public static void openBaiDuNavi(Context context,double startLat, double startLon, String sname,double endLat, double endLon, String dname) {
        // Both points are converted to Baidu coordinates first. gaoDeToBaidu returns {longitude,
        // latitude}, so index 1 holds the latitude and end_x is the latitude despite its name.
        double[] bd_end = gaoDeToBaidu(endLon,endLat);
        double end_x = bd_end[1];
        double end_y = bd_end[0];

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("baidumap://map/direction?mode=driving&");
        if (startLat != 0) {//起点
            double[] bd_start = gaoDeToBaidu(startLon,startLat);
            double start_x = bd_start[1];
            double start_y = bd_start[0];
            // Baidu expects "latlng:latitude,longitude|name:label", which is why start_x (the
            // latitude) is written before start_y.
            stringBuilder.append("origin=latlng:");
            stringBuilder.append(start_x);
            stringBuilder.append(",");
            stringBuilder.append(start_y);
            stringBuilder.append("|name:");
            stringBuilder.append(Uri.encode(sname));
        }

        //终点
        stringBuilder.append("&destination=latlng:");
        stringBuilder.append(end_x);
        stringBuilder.append(",");
        stringBuilder.append(end_y);
        stringBuilder.append("|name:");
        stringBuilder.append(Uri.encode(dname)); // 终点
        // 调用百度地图app的包名
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.baidu.BaiduMap");
        intent.setData(Uri.parse(stringBuilder.toString()));
        context.startActivity(intent);
    }
}
