/*
 * Lists the groups the current user belongs to, with pull-to-refresh and paged load-more. Both
 * gestures go through getGroupList, which fetches one page from the app server on a worker thread
 * and posts the result to the main thread. A refresh replaces the stored model and adapter, while
 * a load-more appends into the same model and notifies the adapter. The page counter moves before
 * each request and moves back when a load-more fails. The create button first asks the server
 * whether the user may create a group and opens the creation screen only on code 0.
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
import com.example.xinxinxiangyue.adapter.mygroupListAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.mygroupListModel;
import com.example.xinxinxiangyue.utils.utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class MyGroupFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView myGroupRecyclerView;
    RelativeLayout mygroup_createGroupBtn;
    mygroupListModel mygroupListM;
    SmartRefreshLayout refreshLayout_mygroup;
    mygroupListAdapter mygroupListAdapter;
    /**
     * Page last requested: 1 after a refresh, raised by one for each load-more and lowered again
     * if that load fails.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grouplist, container, false);
        myGroupRecyclerView = view.findViewById(R.id.myGroupRecyclerView);
        refreshLayout_mygroup = view.findViewById(R.id.refreshLayout_mygroup);
        mygroup_createGroupBtn = view.findViewById(R.id.mygroup_createGroupBtn);

        // Listeners must be in place before autoRefresh so that the first refresh reaches
        // getGroupList.
        registerListener();

        refreshLayout_mygroup.autoRefresh();

        return view;
    }


    /**
     * what selects the mode: 1 for refresh and 3 for load-more; any other value still sends the
     * request but then changes nothing.
     */
    private void getGroupList(int what) {
        HashMap<String, String> params = new HashMap<>();
        // page is read here on the calling thread, so the request uses the value the listener set
        // just before.
        params.put("page", String.valueOf(page));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res = utils.poststring(Constant.hosturl + "/api/group/getUserGroupList", params);
                // A null response means the request failed; the spinner for the active gesture is
                // stopped on the main thread, and a failed load-more undoes its page increment.
                // For example, with page 2 shown, load-more asks for page 3 and fails, so page
                // returns to 2 and the next attempt asks for 3 again.
                if (res == null) {
                    showNetworkError();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (what == 1) {
                                refreshLayout_mygroup.finishRefresh();
                            } else if (what == 3) {
                                refreshLayout_mygroup.finishLoadMore();
                                page--;
                            }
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
                                mygroupListModel refreshedModel = new utils<mygroupListModel>().parseJson(res, mygroupListModel.class);
                                // On an error code the old list and adapter stay in place.
                                if (refreshedModel.getCode() != 0) {
                                    showToast(refreshedModel.getMsg());
                                    return;
                                }
                                mygroupListM = refreshedModel;
                                setData(mygroupListM);
                                break;
                            case 3:
                                refreshLayout_mygroup.finishLoadMore();
                                // No list has been loaded yet to append to, so the increment is
                                // undone.
                                if (mygroupListAdapter == null) {
                                    page--;
                                    return;
                                }
                                mygroupListModel mygroupListModelfor = new utils<mygroupListModel>().parseJson(res, mygroupListModel.class);
                                if (mygroupListModelfor.getCode() != 0) {
                                    page--;
                                    showToast(mygroupListModelfor.getMsg());
                                    return;
                                }
                                // Rows are added to the same model object that was passed to the
                                // adapter in setData, and then the adapter is notified instead of
                                // rebuilt.
                                for (mygroupListModel.DataBean datum : mygroupListModelfor.getData()) {
                                    mygroupListM.getData().add(datum);
                                }
                                mygroupListAdapter.notifyDataSetChanged();
                                break;
                        }

                    }
                });
            }
        }).start();
    }

    private void setData(mygroupListModel mygroupListModel) {
        // Called only after a successful refresh; each call builds a new adapter over the given
        // model, and that model receives later appends.
        mygroupListAdapter = new mygroupListAdapter(getActivity(), mygroupListModel);
        myGroupRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myGroupRecyclerView.setAdapter(mygroupListAdapter);
    }


    private void registerListener() {
        mygroup_createGroupBtn.setOnClickListener(this);
        refreshLayout_mygroup.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getGroupList(3);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getGroupList(1);
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back closes the whole hosting activity rather than only this fragment.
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
                        // Sent with no parameters; only the code and msg fields of the reply are
                        // read.
                        String res = utils.poststring(Constant.hosturl + "/api/group/getUserCreateQualification", null);
                        if(res==null){
                            showNetworkError();
                            return;
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    int code = jsonObject.getInt("code");
                                    // On a non-zero code the server's msg is shown and the
                                    // creation screen is not opened.
                                    if (code != 0) {
                                        showToast(jsonObject.getString("msg"));
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                                start(new creategroupFragment());
                            }
                        });
                    }
                }).start();
                break;
            default:
                break;
        }
    }
}
