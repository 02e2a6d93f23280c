/*
 * Shows a paged list of nearby people with pull-to-refresh and load-more. Each fetch posts
 * latitude, longitude and page from a worker thread and hands the raw response string to a
 * main-thread Handler. The Handler parses the string and updates the list. A refresh loads page 1
 * and rebuilds the adapter, while load-more fetches the next page and appends its rows to the
 * current model. On failure, page is rolled back so the same page is asked for again.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.gerpeopleListAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.gerpeopleModel;
import com.example.xinxinxiangyue.utils.utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

public class xinyouNearPeopleActivity extends BaseActivity {
	/**
	 * Last requested page; load-more raises it before sending, and the handler lowers it again
	 * when that request fails.
	 */
	int page=1;
	RecyclerView gerpeopleRecyclerView;
	SmartRefreshLayout refreshLayout_gerpeople;
	gerpeopleListAdapter gerpeopleListAdapter;
	/**
	 * Model from the last successful refresh; load-more results are appended to its data list.
	 */
	gerpeopleModel gerpeople;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinyou_gerpeople);
		initView(savedInstanceState);
		registerListener();
		// Must run after registerListener, since autoRefresh fires the refresh listener, which
		// resets page to 1 and fetches the first page.
		refreshLayout_gerpeople.autoRefresh();

	}

	// what 1: refresh result, what 2: load-more result
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// The refresh spinner is stopped before parsing, so it ends on failures too.
					refreshLayout_gerpeople.finishRefresh();
					// Concatenating with "" turns obj into a String even when it is null; a null
					// parse result is treated as a network error.
					gerpeopleModel refreshed = new utils<gerpeopleModel>().parseJson(msg.obj + "", gerpeopleModel.class);
					if (refreshed == null){
						showNetworkError();
					}else if (refreshed.getCode()!=0){
						showToast(refreshed.getMsg());
					}else {
						gerpeople = refreshed;
						setData(gerpeople);

					}
					break;
				case 2:
					refreshLayout_gerpeople.finishLoadMore();
					gerpeopleModel gerpeopleModel = new utils<gerpeopleModel>().parseJson(msg.obj + "", gerpeopleModel.class);
					if (gerpeopleModel == null){
						// Undoes the increment from onLoadMore; for example, if page 3 fails, page
						// returns to 2 and the next load-more asks for 3 again.
						page--;
						showNetworkError();
					}else if (gerpeopleModel.getCode()!=0){
						page--;
						showToast(gerpeopleModel.getMsg());
					}else if (gerpeopleListAdapter == null) {
						page--;
					}else {
						for (gerpeopleModel.DataBean dataBean : gerpeopleModel.getData()) {
							gerpeople.getData().add(dataBean);
						};
						gerpeopleListAdapter.notifyDataSetChanged();
					}
					break;

			}
		}
	};



	/**
	 * i becomes the message's what code, 1 for refresh and 2 for load-more; the location is read
	 * before the thread starts, while page is read inside the thread when it runs.
	 */
	private void getHomeData(int i){

		double[] doubles = getLocation();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> map = new HashMap<>();
				map.put("lat",String.valueOf(doubles[0]));
				map.put("lng",String.valueOf(doubles[1]));
				map.put("page",String.valueOf(page));
				Message msgs =new Message();
				msgs.what = i;
				// The blocking post runs on the worker thread; its string result is handed to the
				// main thread through the Handler.
				msgs.obj = utils.poststring(Constant.hosturl+"/api/near/gerPeopleList",map);
				handler.sendMessage(msgs);
			}
		}).start();
	}
	/**
	 * A new adapter and layout manager are set on each successful refresh, replacing all rows
	 * shown before.
	 */
	private void setData(gerpeopleModel gerpeople) {
		gerpeopleListAdapter = new gerpeopleListAdapter(this, gerpeople);
		gerpeopleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		gerpeopleRecyclerView.setAdapter(gerpeopleListAdapter);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		gerpeopleRecyclerView = findViewById(R.id.gerpeopleRecyclerView);
		refreshLayout_gerpeople=findViewById(R.id.refreshLayout_gerpeople);
	}

	@Override
	protected void registerListener() {
		gerpeopleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

		});
		refreshLayout_gerpeople.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Resets paging so the refresh asks for page 1 and a later load-more continues
				// from page 2.
				page = 1;
				getHomeData(1);
			}
		});
		refreshLayout_gerpeople.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				page++;
				getHomeData(2);
			}
		});

	}


}
