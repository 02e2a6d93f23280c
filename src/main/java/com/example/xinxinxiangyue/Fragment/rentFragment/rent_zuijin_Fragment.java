/*
 * Shows the same paged rent list as rent_jiage_Fragment, but requests it with order "1". Refresh
 * loads page 1 into a new adapter, and load-more appends the next page to the kept model. Each
 * request runs on its own thread, and its result is applied through post. A failed load-more rolls
 * the page counter back so that page is retried.
 */
package com.example.xinxinxiangyue.Fragment.rentFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.rentInfoActivity;
import com.example.xinxinxiangyue.adapter.rentListAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.rentDataModel;
import com.example.xinxinxiangyue.utils.utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class rent_zuijin_Fragment extends BaseFragment {
    SmartRefreshLayout rent_list_SmartRefreshLayout;
    RecyclerView rent_list_RecyclerView;
    /**
     * 1-based page number. Refresh resets it, each load-more raises it before the call, and a
     * failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Sent as rent_type_id. It is "" without arguments, and "0" when the arguments lack "type",
     * because Bundle.getInt defaults to 0.
     */
    String typeid = "";
    rentListAdapter adapter;
    rentDataModel rentDataMod;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rent_list,container,false);//注意，该行代码不能删除

        rent_list_SmartRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.rent_list_SmartRefreshLayout);
        rent_list_RecyclerView = (RecyclerView)view.findViewById(R.id.rent_list_RecyclerView);

        Bundle data = getArguments();
        if(data != null) {
            typeid = data.getInt("type")+"";
        }

        rent_list_SmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getRentList(1);
            }
        });

        rent_list_SmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getRentList(2);
            }
        });

        // Triggers the refresh listener set above, so the first load runs with page 1 and what=1.
        rent_list_SmartRefreshLayout.autoRefresh();
        return view;
    }
    /**
     * what is 1 for refresh and 2 for load-more. The location is read here, before the thread
     * starts, and its first two entries are sent as lat and lng.
     */
    private void getRentList(int what) {
        double location[] = getLocation(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> item = new HashMap<>();
                item.put("lat",String.valueOf(location[0]));
                item.put("lng",String.valueOf(location[1]));
                item.put("page",String.valueOf(page));
                item.put("rent_type_id",typeid);
                item.put("order","1");
                // A blocking call made on the worker thread; null means the request failed.
                final String response = utils.poststring(Constant.hosturl+"/api/rent/getRentList",item);
                if(response == null) {
                    showNetworkError();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, both indicators are finished whichever one started. Only
                            // a load-more undoes its page++, so page 5 goes back to 4.
                            if(what == 2) page--;
                            rent_list_SmartRefreshLayout.finishRefresh();
                            rent_list_SmartRefreshLayout.finishLoadMore();
                        }
                    });
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        switch (what) {
                            case 1:
                                rent_list_SmartRefreshLayout.finishRefresh();
                                rentDataMod = (rentDataModel) new utils().parseJson(response,rentDataModel.class);
                                // A non-zero code shows the server message and leaves the adapter
                                // as it was.
                                if(rentDataMod.getCode() != 0) {
                                    showToast(rentDataMod.getMsg());
                                    break;
                                }
                                setRentData(rentDataMod);
                                break;
                            case 2:
                                rent_list_SmartRefreshLayout.finishLoadMore();
                                rentDataModel dataModel = (rentDataModel) new utils().parseJson(response,rentDataModel.class);
                                if(dataModel.getCode() != 0) {
                                    page--;
                                    rent_list_SmartRefreshLayout.finishLoadMore();
                                    showToast(dataModel.getMsg());
                                    break;
                                }
                                // Load-more is dropped and the page rolled back until a refresh
                                // has built the adapter and a model with a data list to append to.
                                if(adapter == null || rentDataMod == null || rentDataMod.getData() == null) {
                                    page--;
                                    break;
                                }
                                // Appends into rentDataMod's list, then redraws the whole list
                                // with notifyDataSetChanged.
                                for (int i = 0; i < dataModel.getData().size(); i++) {
                                    rentDataMod.getData().add(dataModel.getData().get(i));
                                }
                                adapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Builds a new adapter on each successful refresh. A click opens rentInfoActivity with only
     * rentid, read from the clicked position.
     */
    private void setRentData(final rentDataModel rentDataMod) {
        adapter = new rentListAdapter(getContext(), rentDataMod);
        adapter.setonItemClick(new rentListAdapter.onItemClick() {
            @Override
            public void onClick(rentDataModel item, int position) {
                Intent tent = new Intent();
                tent.setClass(Objects.requireNonNull(getContext()),rentInfoActivity.class);
                tent.putExtra("rentid",String.valueOf(item.getData().get(position).getRent_id()));
                startActivity(tent);
            }
        });
        rent_list_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rent_list_RecyclerView.setAdapter(adapter);
    }
}
