/*
 * Lets the user choose a province or city and returns the choice to the caller. A citySelectView
 * is added to the layout at runtime. A background thread fetches the hot-area list and the
 * province list as raw JSON and posts each to the main-thread handler, using what 1 and what 2. In
 * parallel, an AMap reverse geocode of the stored location fills in the current city. A selection
 * finishes the screen with result code 5 and the extras "name", "lat", "lng" and "first".
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.cityViewAdapter.cityAllListAdapter;
import com.example.xinxinxiangyue.adapter.cityViewAdapter.cityHotListAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.HotAreaModel;
import com.example.xinxinxiangyue.bean.ProvinceListModel;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.citySelectView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class xiangyueCityActivity extends BaseActivity
{
	citySelectView citySelectV;
	RelativeLayout xiangyue_selectCity_RelativeLayout;
	ProvinceListModel provinceListModel;
	HotAreaModel hotAreaModel;
	/**
	 * Parallel to name_cite. Index i holds the initial and the name of the same sorted province,
	 * and both lists are filled when message 2 is handled.
	 */
	ArrayList<String> first_city=new ArrayList<String>();
	ArrayList<String> name_cite=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiangyue_select_city);
		initView(savedInstanceState);
		registerListener();
		getArea();
		getCity();
		
		
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		xiangyue_selectCity_RelativeLayout=(RelativeLayout)findViewById(R.id.xiangyue_selectCity_RelativeLayout);
		citySelectV=new citySelectView(this);
		xiangyue_selectCity_RelativeLayout.addView(citySelectV);
	}

	@Override
	protected void registerListener()
	{
		citySelectV.setOnselectItemListener(new citySelectView.onSelectItemListener(){

				@Override
				public void onSelect(String province, String lat, String lng, String first)
				{
					// A null province clears the stored location, but a result is still returned
					// with a null name.
					if(province==null)
						removeLocation();
					Intent i1=new Intent();
					i1.putExtra("name",province);
					i1.putExtra("lat",lat);
					i1.putExtra("lng",lng);
					i1.putExtra("first",first);
					// Result code 5 carries the four extras as they came from the view, and any of
					// them may be null.
					setResult(5,i1);
					finish();
				}
		});
		
	}
	
	

	private void getCity()
	{
		// ds[0] is passed as the latitude and ds[1] as the longitude of the query point.
		double ds[]=getLocation();
		
		LatLonPoint latLonPoint = new LatLonPoint(ds[0],ds[1]);
		// Searches within a 200 m radius, treating the point as GPS coordinates.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
		GeocodeSearch geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener(){

				@Override
				public void onRegeocodeSearched(RegeocodeResult result, int i)
				{
					// On success the view shows the city of the found address; on any other code
					// it shows the text "unable to get location".
					if (i == AMapException.CODE_AMAP_SUCCESS)
						citySelectV.setSelectCity_current(result.getRegeocodeAddress().getCity());
					else
						citySelectV.setSelectCity_current("无法获取位置");
				}

				@Override
				public void onGeocodeSearched(GeocodeResult geocodeResult, int i)
				{
				}

		});
		// Returns at once; the listener above runs when AMap replies.
		geocodeSearch.getFromLocationAsyn(query);
	}

	private void getArea()
	{
		new Thread(new Runnable(){

				@Override
				public void run()
				{
					// The two requests run one after the other on this thread. A null from either
					// one posts neither message, so neither list is shown.
					String hotArea=utils.poststring(Constant.hosturl + "/api/common/getHotArea", null);
					String listArea=utils.poststring(Constant.hosturl + "/api/common/getProvinceList", null);
					if (hotArea == null || listArea == null)
					{
						showNetworkError();
						return;
					}
					// A separate Message is made for each payload: what 1 carries hot areas and
					// what 2 carries provinces.
					Message msg=new Message();
					msg.what = 1;
					msg.obj = hotArea;
					handler.sendMessage(msg);
					Message msg2=new Message();
					msg2.what = 2;
					msg2.obj = listArea;
					handler.sendMessage(msg2);
				}

		}).start();
	}
    /**
     * Built on the main thread during construction, so handleMessage runs on the UI thread and may
     * touch the views.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
		{
            super.handleMessage(msg);
			int case_=msg.what;
			switch(case_){
				case 1:
					// msg.obj + "" turns the payload into a String. A null parse result shows a
					// network error instead of the list.
					hotAreaModel = new utils<HotAreaModel>().parseJson(msg.obj + "", HotAreaModel.class);
					if (hotAreaModel == null)
					{
						showNetworkError();
						break;
					}
					// A non-zero code shows the server message and leaves the hot list empty.
					if (hotAreaModel.getCode() != 0)
					{
						showToast(hotAreaModel.getMsg());
						break;
					}
					citySelectV.setSelectHotCity_index(hotAreaModel);
					citySelectV.setSelectCity_hotListAdapter(new cityHotListAdapter(R.layout.city_selecy_item_btn, hotAreaModel.getData(), xiangyueCityActivity.this));
					break;
				case 2:
					provinceListModel = new utils<ProvinceListModel>().parseJson(msg.obj + "", ProvinceListModel.class);
                    if (provinceListModel == null)
					{
						showNetworkError();
						break;
					}
                    if (provinceListModel.getCode() != 0)
					{
                        showToast(provinceListModel.getMsg());
                        break;
                    }
                    // Entries are sorted as pairs, by initial and then by name in Chinese
                    // collation order, so index i of both lists is the same province.
                    Collections.sort(provinceListModel.getData(), new Comparator<ProvinceListModel.DataBean>()
					{
						@Override
						public int compare(ProvinceListModel.DataBean o1, ProvinceListModel.DataBean o2)
						{
							Collator instance=Collator.getInstance(Locale.CHINA);
							// For example, initials "B" and "G" decide the order alone; two "G"
							// entries are then ordered by Collator collation keys of their names.
							int c=o1.getFirst().compareTo(o2.getFirst());
							return c != 0 ? c : instance.getCollationKey(o1.getName()).compareTo(instance.getCollationKey(o2.getName()));
						}
					});
                    for (int i=0;i < provinceListModel.getData().size();i++){
                        first_city.add(provinceListModel.getData()
							.get(i).getFirst());
						// The first pass starts from empty lists, so inserting at i has the same
						// effect as appending.
						name_cite.add(i,provinceListModel.getData().get(i).getName());
					}
					
					citySelectV.setSelectCity_index(first_city, name_cite, provinceListModel);
					// The adapter uses name_cite, the list already passed to the index, so adapter
					// positions match the index positions.
					citySelectV.setSelectCity_allAdapter(new cityAllListAdapter(R.layout.city_select_body, name_cite,xiangyueCityActivity.this));
			}
        }
    };
}
