/*
 * Shows a paged list of nearby parties of one type, requested from the getNearParty endpoint with
 * the device location and order "3". Pull-to-refresh, load-more and the first display all go
 * through getDate. getDate sends the request on a new thread and hands the reply to post, where a
 * refresh replaces the list via setData and a load-more appends to the model already shown. The
 * page, model and adapter fields carry state between these calls.
 */
package com.example.xinxinxiangyue.Fragment.NearPartyFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.nearPartyListAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.nearPartyListModel;
import com.example.xinxinxiangyue.utils.utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Map;

public class NearParty_zuiduoFragment extends BaseFragment {
    SmartRefreshLayout nearParty_SmartRefreshLayout;
    RecyclerView nearParty_RecyclerView;
    /**
     * Reset to 1 by refresh; a load-more writes it only after its reply succeeds.
     */
    int page = 1;
    /**
     * Sent as party_type_id; 0 when the arguments lack the key.
     */
    int typeid;
    nearPartyListModel nearPartyListMod;
    /**
     * Null until a first reply is shown; while it is null, load-more asks for the current page
     * instead of the next.
     */
    nearPartyListAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_party_page,container,false);
        Bundle bundle = getArguments();
        typeid = bundle.getInt("typeid",0);
        nearParty_SmartRefreshLayout = view.findViewById(R.id.nearParty_SmartRefreshLayout);
        nearParty_RecyclerView = view.findViewById(R.id.nearParty_RecyclerView);
        nearParty_SmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before the request, so it stays 1 even if the refresh then fails.
                page = 1;
                getDate(typeid,1,page);
            }
        });
        nearParty_SmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With page 1 shown this asks for page 2; with no adapter, page 1 is tried again
                // since nothing was shown.
                getDate(typeid,2,adapter == null ? page : page + 1);
            }
        });
        getDate(typeid,1,page);
        return view;
    }

    /**
     * what 1 replaces the list and 2 appends, and it also picks which indicator to finish. The
     * parameters shadow the fields of the same names, hence the qualified this when storing page.
     */
    private void getDate(int typeid, int what, int page) {
        // Read before the worker starts; index 0 goes out as lat, index 1 as lng.
        double[] location = getLocation(getActivity());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                map.put("lat",String.valueOf(location[0]));
                map.put("lng",String.valueOf(location[1]));
                map.put("page",String.valueOf(page));
                map.put("order","3");
                map.put("party_type_id",""+typeid);
                String response = utils.poststring(Constant.hosturl + "/api/party/getNearParty",map);
                // A null response only finishes the indicator, so the list stays as it was.
                if (response == null){
                    showNetworkError();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (what == 1){
                                nearParty_SmartRefreshLayout.finishRefresh();
                            } else {
                                nearParty_SmartRefreshLayout.finishLoadMore();
                            }
                        }
                    });
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        switch (what){
                            case 1:
                                // Finished before the code check, so a server error still stops
                                // the spinner.
                                nearParty_SmartRefreshLayout.finishRefresh();
                                nearPartyListModel nearPartyListRefreshMod = new utils<nearPartyListModel>()
                                        .parseJson(response, nearPartyListModel.class);
                                // A nonzero code shows the server message and leaves list and page
                                // untouched.
                                if (nearPartyListRefreshMod.getCode() != 0){
                                    showToast(nearPartyListRefreshMod.getMsg());
                                    return;
                                }
                                nearPartyListMod = nearPartyListRefreshMod;
                                setData(nearPartyListMod);
                                break;
                            case 2:
                                nearParty_SmartRefreshLayout.finishLoadMore();
                                nearPartyListModel nearPartyListModelMod = new utils<nearPartyListModel>()
                                        .parseJson(response, nearPartyListModel.class);
                                if (nearPartyListModelMod.getCode() != 0){
                                    showToast(nearPartyListModelMod.getMsg());
                                    return;
                                }
                                // Storing the page only here makes a failed load-more repeat: page
                                // 1 shown, the request for 2 fails, page stays 1, and the next
                                // attempt asks for 2 again.
                                NearParty_zuiduoFragment.this.page = page;
                                // No list yet, so this reply is shown as a first page.
                                if (adapter == null){
                                    nearPartyListMod = nearPartyListModelMod;
                                    setData(nearPartyListMod);
                                    break;
                                }
                                // Items go into the model that setData handed to the adapter, so a
                                // notify suffices.
                                for (int i = 0; i < nearPartyListModelMod.getData().size();i++){
                                    nearPartyListMod.getData().add(nearPartyListModelMod.getData().get(i));
                                }
                                adapter.notifyDataSetChanged();
                                break;

                        }
                    }
                });
            }
        }).start();

    }

    private void setData(nearPartyListModel nearPartyListMod) {
        // Built anew on each call; setting this field also makes later load-mores request page +
        // 1.
        adapter = new nearPartyListAdapter(getContext(),nearPartyListMod);
        nearParty_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        nearParty_RecyclerView.setAdapter(adapter);
    }




}
