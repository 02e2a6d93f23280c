/*
 * Lists groups near the user's location, with pull-to-refresh and paged load-more, and uses the
 * same group list layout as MyGroupFragment. Each request reads the current location, sends it
 * with the page number to the nearby-groups endpoint on a worker thread, and posts the result to
 * the main thread. There a refresh replaces the model and adapter, and a load-more appends to the
 * stored model. page rises before a load-more and drops back when it fails. The create button
 * checks the user's creation qualification with the server before opening the creation screen.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.gergroupListAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.gergroupListModel;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class NearGroupFragment extends BaseFragment implements View.OnClickListener {

    AppActionBar appActionBar;
    RecyclerView myGroupRecyclerView;
    RelativeLayout mygroup_createGroupBtn;
    gergroupListModel gergroupListMod;
    SmartRefreshLayout refreshLayout_mygroup;
    gergroupListAdapter gergroupListAdapter;
    /**
     * 1 after each refresh; otherwise the last page requested by load-more.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grouplist, container, false);
        myGroupRecyclerView = view.findViewById(R.id.myGroupRecyclerView);
        appActionBar = view.findViewById(R.id.groupmanage_appactionbar);
        mygroup_createGroupBtn = view.findViewById(R.id.mygroup_createGroupBtn);
        refreshLayout_mygroup = view.findViewById(R.id.refreshLayout_mygroup);

        appActionBar.setTitle_text("附近的群");
        registerListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onCreateView has registered the listeners, so this first refresh
        // runs getGroupList(1).
        refreshLayout_mygroup.autoRefresh();
    }


    private void getGroupList(int what) {
        // Location is read on the calling thread for each request; index 0 is sent as lat and
        // index 1 as lng.
        double[] location = getLocation(this.getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("lat", String.valueOf(location[0]));
        params.put("lng", String.valueOf(location[1]));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = utils.poststring(Constant.hosturl + "/api/near/getNearGroup", params);
                if (res == null) {
                    showNetworkError();
                    post(() -> {
                        // Unlike the success path, any mode other than 3 is handled as a refresh
                        // here, so its spinner is stopped.
                        if (what == 3) {
                            // Undoes the increment from onLoadMore. For example, a failed request
                            // for page 4 leaves page at 3, so the next load-more asks for 4 again.
                            page--;
                            refreshLayout_mygroup.finishLoadMore();
                        } else {
                            refreshLayout_mygroup.finishRefresh();
                        }
                    });
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        switch (what) {
                            case 1:
                                refreshLayout_mygroup.finishRefresh();
                                gergroupListModel refreshed = new utils<gergroupListModel>().parseJson(res, gergroupListModel.class);
                                // On an error code the previous list stays on screen and only the
                                // spinner is stopped.
                                if (refreshed.getCode() != 0) {
                                    showToast(refreshed.getMsg());
                                    return;
                                }
                                gergroupListMod = refreshed;
                                setData(gergroupListMod);
                                break;
                            case 3:
                                refreshLayout_mygroup.finishLoadMore();
                                // A load-more before any successful refresh has no list to extend,
                                // so the page increment is rolled back.
                                if (gergroupListAdapter == null) {
                                    page--;
                                    return;
                                }
                                gergroupListModel gergroupListModel = new utils<gergroupListModel>().parseJson(res, gergroupListModel.class);
                                if (gergroupListModel.getCode() != 0) {
                                    page--;
                                    showToast(gergroupListModel.getMsg());
                                    return;
                                }
                                // New rows go into the model object given to the adapter in
                                // setData, and the adapter is then notified rather than rebuilt.
                                for (gergroupListModel.DataBean datum : gergroupListModel.getData()) {
                                    NearGroupFragment.this.gergroupListMod.getData().add(datum);
                                }
                                gergroupListAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Runs only after a successful refresh and replaces any earlier adapter; later load-mores
     * append to the model passed here.
     */
    private void setData(gergroupListModel gergroupListModel) {
        gergroupListAdapter = new gergroupListAdapter(getActivity(), gergroupListModel);
        myGroupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myGroupRecyclerView.setAdapter(gergroupListAdapter);
    }


    private void registerListener() {
        mygroup_createGroupBtn.setOnClickListener(this);
        // Refresh and load-more have separate listeners, but the page handling is the same:
        // refresh resets to page 1, and load-more raises the page before requesting.
        refreshLayout_mygroup.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getGroupList(1);
            }
        });
        refreshLayout_mygroup.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getGroupList(3);
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back finishes the hosting activity instead of returning to a previous fragment.
        Objects.requireNonNull(getActivity()).finish();
        return super.onBackPressedSupport();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mygroup_createGroupBtn:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike MyGroupFragment, the response is parsed on this worker thread;
                        // start() is posted to the main thread.
                        final String s = utils.poststring(Constant.hosturl + "/api/group/getUserCreateQualification", null);
                        if (s == null) {
                            showNetworkError();
                            return;
                        }
                        // Any parse failure or missing field falls to the catch below and leaves
                        // the creation screen unopened.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            // On a non-zero code the server's msg is shown and the creation screen
                            // is not opened.
                            if (code != 0) {
                                showToast(jsonObject.getString("msg"));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        post(() -> NearGroupFragment.this.start(new creategroupFragment()));
                    }
                }).start();

                break;
            default:
                break;
        }
    }
}
