/*
 * Lets the user pick a place near them from map search results and returns it to the screen that
 * opened this one. The map shows the device location, updated every 2000 ms. Each location update
 * and each map tap runs a nearby search within 1000 metres of a marker, and onPoiSearched passes
 * the results to setData, which builds the list. Picking a row copies that place's address,
 * coordinates and region names into fields, and the action bar's right button reads those fields
 * to build the result. initView must run before registerListener, because the listeners are
 * attached to the map object that initMap fetches.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.poisLocation_listAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class selectLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    AppActionBar appActionBar;
    AMap aMap ;     //用来操作地图的对象
    Intent intent;
    MapView gaode_map ;     //高德地图
    PoiSearch.Query query;  //poi查询的查询条件   该类主要用于存放查询城市，关键字等
    PoiSearch poiSearch ;
    Marker marker;      //手动标记的红点
    /**
     * Coordinates of the last picked row, set together with selectLocation, so they are filled
     * whenever the confirm check below passes.
     */
    LatLonPoint latLonPoint ;
    RecyclerView select_location_recycleView;
    SmartRefreshLayout refreshLayout_selectLocation;
    String selectProvince;          //选择位置的省
    String selectCity;              //选择位置的市
    String selectArea;              //选择位置的区
    String selectLocation ; //选择地址的地方 xxx街道

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        // The order matters: registerListener calls aMap.setOnMyLocationChangeListener, and aMap
        // is only assigned in initMap, which is reached from initView.
        initView(savedInstanceState);
        registerListener();
        // This is the intent that started the activity; it is read only when confirm is tapped,
        // and the extras are put on it and sent back.
        intent = getIntent();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        gaode_map = findViewById(R.id.gaode_map);
        select_location_recycleView = findViewById(R.id.select_location_recycleView);
        refreshLayout_selectLocation = findViewById(R.id.refreshLayout_selectLocation);
        appActionBar = findViewById(R.id.selectLocation_appactionbar);
        appActionBar.setRight_text("确定");
        appActionBar.setOnRightClickListener(new AppActionBar.OnRightClickListener() {
            @Override
            public void OnClick(View view) {
                // A null or empty address means no row has been picked yet, so nothing is returned
                // and a toast is shown instead.
                if (selectLocation != null && !selectLocation .equals("")) {
                    intent.putExtra("location", selectLocation);
                    // Coordinates travel as strings, so a longitude of 116.39 is sent as "116.39".
                    intent.putExtra("lng", String.valueOf(latLonPoint.getLongitude()));
                    intent.putExtra("lat", String.valueOf(latLonPoint.getLatitude()));
                    intent.putExtra("area", selectArea);
                    intent.putExtra("province", selectProvince);
                    intent.putExtra("city", selectCity);
                    // Result code 2, together with these extras, is what the opening screen
                    // receives when this activity finishes.
                    setResult(2, intent);
                    finish();
                }else {
                    showToast("未选择位置");
                }

            }
        });
        // This only starts the pull-to-refresh animation; the refresh listener ends it after 1000
        // ms and loads nothing.
        refreshLayout_selectLocation.autoRefresh();
        // The MapView must get the saved state before initMap calls getMap; the lifecycle
        // overrides below forward resume, pause and destroy the same way.
        gaode_map.onCreate(savedInstanceState);
        initMap();
    }

    private void initMap() {
        // The guard keeps the existing map object if this method runs again.
        if (aMap == null) {
            aMap = gaode_map.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式类
        // The 2000 ms interval sets how often onMyLocationChange fires, and each firing starts a
        // new search.
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.group30)));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // Enabling this starts locating, and the first fix triggers the first search.
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，同时会触发定位。设置为false表示隐藏定位蓝点并不进行定位
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        //通过PoiResult对象中的多个PoiItem，可以返回查询的多个地点列表，然后通过PoiItem对象中每个地点的返回信息。
        //PoiItem里可以读取该地点的坐标，标题信息，分类信息，电话，评分等等
        if (rcode != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
            return;
        }
        ArrayList<PoiItem> pois = poiResult.getPois();
        setData(pois);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rcode) {

    }

    private void setData(ArrayList<PoiItem> pois) {
        // Each batch of results creates a new layout manager and a new adapter, which replace the
        // whole list.
        select_location_recycleView.setLayoutManager(new LinearLayoutManager(this));
        com.example.xinxinxiangyue.adapter.poisLocation_listAdapter poisLocation_listAdapter = new poisLocation_listAdapter(this,pois);
        poisLocation_listAdapter.setOnChceckChangedListener(new poisLocation_listAdapter.onChceckChangedListener() {
            @Override
            public void onchanged(int position) {
                // The selection fields are written only here; a new batch of results does not
                // clear them, so the last pick can still be returned after the list changes.
                selectLocation = pois.get(position).getSnippet();
                latLonPoint = pois.get(position).getLatLonPoint();
                selectProvince = pois.get(position).getProvinceName();
                selectCity = pois.get(position).getCityName();
                selectArea = pois.get(position).getAdName();
            }
        });

        select_location_recycleView.setAdapter(poisLocation_listAdapter);
    }




    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        gaode_map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        gaode_map.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gaode_map.onDestroy();

    }


    @Override
    protected void registerListener() {

        //获取我的位置sdk
        //Amap Map：为高德SDK的地图实例。
        // PoiSearch：为搜索类。
        // PoiSearch.Query：poi查询的查询条件，该类主要用于存放查询城市，关键字等。
        // PoiSearch.SearchBound：poi查询的搜索范围，该类用于设置中心点与半径范围，并且用于设置区域范围等等。

        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // The empty keyword, type and city leave the area to the bound set below; the
                // search asks for the first page of 20 items.
                query = new PoiSearch.Query("", "", "");
                query.setPageSize(20);//每页多少条
                query.setPageNum(1);
                poiSearch = new PoiSearch(selectLocationActivity.this, query);

                // The marker is created only on the first fix. Later fixes keep searching around
                // the marker, so after a map tap, searches stay centred on the tapped point rather
                // than on the device.
                if (marker == null) {
                    LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                    marker = aMap.addMarker(new MarkerOptions().position(latlng).title("标记的位置").snippet("DefaultMarker"));
                }
                // The radius is 1000 metres around the marker's current position.
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(marker.getPosition().latitude,marker.getPosition().longitude), 1000));
                poiSearch.setOnPoiSearchListener(selectLocationActivity.this);
                poiSearch.searchPOIAsyn();
            }
        });


        //地图点击触发
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (marker != null) {
                    // The old marker is removed so that only one marker shows at a time.
                    marker.destroy();
                }
                // This reuses the searcher from the latest location update, with its query, and
                // only moves the search centre. Before the first fix there is none yet.
                marker = aMap.addMarker(new MarkerOptions().position(latLng).title("我的周边"));
                // This covers a tap before the first fix: it builds a searcher with the same empty
                // query and registers this activity to receive the results.
                if (poiSearch == null) {
                    poiSearch = new PoiSearch(selectLocationActivity.this, new PoiSearch.Query("", "", ""));
                    poiSearch.setOnPoiSearchListener(selectLocationActivity.this);
                }
                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude,latLng.longitude),1000));
                poiSearch.searchPOIAsyn();
            }
        });


        //刷新控制
        refreshLayout_selectLocation.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after a 1000 ms delay; no data is reloaded.
                refreshlayout.finishRefresh(1000);
            }
        });

        //recycleview滚动监听器
        select_location_recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
