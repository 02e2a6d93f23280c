/*
 * Loads a group's muted-member list, shows it for selection, and returns the selected entries to
 * the caller under "members" with result code 1. The group id comes from the "peer" argument.
 * onActivityCreated triggers autoRefresh, and its listener calls getGroupMembers. That method
 * posts the request on a new thread and parses the reply into listModel on the posted runnable.
 * setData and searchmod both read listModel and replace the adapter field, which the right
 * action-bar button reads when it builds the result.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.SilenceListAdapter;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.silenceListModel;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SilenceListFragment extends BaseGroupFragment {
    SmartRefreshLayout refreshLayout_selectPeople;
    RecyclerView select_people_recyclerView;
    silenceListModel listModel;
    SilenceListAdapter adapter;
    AppActionBar appActionBar;
    SearchView group_search;
    String peer;
    int page=1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_people_fragment_search, container, false);
        select_people_recyclerView=v.findViewById(R.id.select_people_recyclerView);
        refreshLayout_selectPeople=v.findViewById(R.id.refreshLayout_selectPeople);
        appActionBar=v.findViewById(R.id.group_search_appactionbar);
        group_search=v.findViewById(R.id.group_search);
        refreshLayout_selectPeople.setEnabled(false);
        // This screen reuses the member-search layout, so the search box is hidden here and only
        // the list and action bar stay visible.
        appActionBar.setTitle_text("禁言列表");
        group_search.setVisibility(View.GONE);

        peer=getArguments().getString("peer");
        // A missing or empty peer schedules a pop, though setup below continues.
        if (peer==null||peer.equals("")){
            pop();
        }
        registerListener();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout_selectPeople.autoRefresh();
    }

    private void registerListener(){
        appActionBar.setOnLeftClickListener(view -> {
            pop();
        });
        appActionBar.setOnRightClickListener(new AppActionBar.OnRightClickListener() {
            @Override
            public void OnClick(View v) {
                // With no adapter yet, an empty list is returned instead, so the caller always
                // receives a non-null "members" list.
                ArrayList<String> selectedItem = adapter == null ? new ArrayList<>() : adapter.getSelectedItem();

                Bundle bundle=new Bundle();
                bundle.putStringArrayList("members",selectedItem);
                setFragmentResult(1,bundle);
                pop();
            }
        });
        refreshLayout_selectPeople.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getGroupMembers(page,1);
            }
        });
        group_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchmod(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchmod(s);
                return false;
            }
        });
    }

    //传null就设置回去
    private void searchmod(String v){
        // Checked before the empty-query case, so even resetting does nothing until a load has
        // succeeded.
        if (listModel == null){
            return;
        }
        if (v==null||v.equals("")){
            setData();
            return;
        }
        ArrayList<silenceListModel.DataBean> list=new ArrayList<>();
        silenceListModel m=new silenceListModel();
        // Matches the query against the account first and the name second, so each entry is added
        // at most once. Entries with a null account or a null name are skipped even if the other
        // field matches. For example, account "a123" with a null name is dropped for the query
        // "12". contains is case-sensitive.
        for (int i = 0; i < listModel.getData().size(); i++) {
            String account=listModel.getData().get(i).getMember_Account();
            String name=listModel.getData().get(i).getUser_name();
            if (account==null||name==null){
                continue;
            }
            if (account.contains(v)){
                list.add(listModel.getData().get(i));
            }else if (name.contains(v)){
                list.add(listModel.getData().get(i));
            }
        }
        m.setData(list);
        // The filtered model is wrapped in a new adapter, which then becomes the one the right
        // button reads.
        adapter=new SilenceListAdapter(BaseApplication.getInstance(),m);
        select_people_recyclerView.setAdapter(adapter);
    }

    private void setData(){
        if (listModel==null){
            return;
        }
        // The only place the layout manager is installed, so later searches reuse it.
        select_people_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new SilenceListAdapter(BaseApplication.getInstance(),listModel);
        select_people_recyclerView.setAdapter(adapter);
    }

    /**
     * The page and size arguments are not put into the request; only group_num is sent.
     */
    private void getGroupMembers(int page,int size){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> map=new HashMap<>();
                map.put("group_num",peer);
                // Blocking HTTP call made on the worker thread; it returns the raw response text.
                String returnresult = utils.poststring(Constant.hosturl + "/api/group/getBannedUserList", map);
                // Views may only be touched from the main thread, so all handling of the result is
                // queued through post.
                post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout_selectPeople.finishRefresh();
                        refreshLayout_selectPeople.finishLoadMore();
                        appActionBar.setRight_text("移除");

                        // Parsing happens inside the posted runnable, and the result replaces
                        // listModel even if it is null.
                        listModel= new utils<silenceListModel>().parseJson(returnresult,silenceListModel.class);
                        // A null parse result goes to setData, which returns at once, so an
                        // unreadable reply leaves the current list on screen and shows no toast.
                        if (listModel == null || listModel.getCode()==0){
                            setData();
                        }else{
                            showToast(listModel.getMsg());
                        }
                    }
                });
            }
        }).start();
    }
}
