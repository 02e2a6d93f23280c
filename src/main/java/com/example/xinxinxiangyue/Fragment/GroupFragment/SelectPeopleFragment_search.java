/*
 * Shows a group's members as a selectable list without the owner, filters it by typed text, and
 * returns the chosen ids to the fragment that opened it. onCreateView reads the group id, type and
 * search flag from the arguments and wires the listeners. onActivityCreated then starts an
 * automatic refresh, whose handler fetches the members through OkGo. The reply is kept in
 * groupMembers, which both setData and searchmod read. Each of them builds a fresh adapter, so the
 * adapter field holds the list last put on screen. The right action-bar button reads that
 * adapter's selections and returns them under "members" with result code 1.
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

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.GroupPeopleListAdapter;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class SelectPeopleFragment_search extends BaseGroupFragment {
    SmartRefreshLayout refreshLayout_selectPeople;
    RecyclerView select_people_recyclerView;
    groupMembersModel groupMembers;
    GroupPeopleListAdapter adapter;
    SearchView group_search;
    AppActionBar appActionBar;
    /**
     * Group id taken from the "peer" argument and sent as group_num when fetching members.
     */
    String peer;
    int page=1;
    /**
     * When this is 2, every adapter is built with its second argument true; any other value passes
     * false.
     */
    int type=0;
    boolean showSearch=true;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_select_people_fragment_search, container, false);
        select_people_recyclerView=v.findViewById(R.id.select_people_recyclerView);
        refreshLayout_selectPeople=v.findViewById(R.id.refreshLayout_selectPeople);
        group_search=v.findViewById(R.id.group_search);
        appActionBar=v.findViewById(R.id.group_search_appactionbar);
        // Manual pulling is switched off; loading is started from onActivityCreated with
        // autoRefresh instead.
        refreshLayout_selectPeople.setEnabled(false);

        peer=getArguments().getString("peer");
        type=getArguments().getInt("type",0);
        showSearch=getArguments().getBoolean("showSearch",true);
        // A missing or empty peer schedules a pop, but the rest of the setup below still runs.
        if (peer==null||peer.equals("")){
            pop();
        }
        registerListener();
        if (!showSearch){
            group_search.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // autoRefresh leads to the onRefresh listener below, which calls getGroupMembers.
        refreshLayout_selectPeople.autoRefresh();
        appActionBar.setTitle_text("选择联系人");
    }

    private void registerListener(){
        appActionBar.setOnLeftClickListener(view -> {
            pop();
        });
        appActionBar.setOnRightClickListener(new AppActionBar.OnRightClickListener() {
            @Override
            public void OnClick(View v) {
                // No adapter exists before the first successful load, so pressing the button then
                // does nothing and returns no result.
                if (adapter==null){
                    return;
                }
                ArrayList<String> selectedItem = adapter.getSelectedItem();

                Bundle bundle=new Bundle();
                bundle.putStringArrayList("members",selectedItem);
                setFragmentResult(1,bundle);
                pop();
            }
        });
        refreshLayout_selectPeople.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                getGroupMembers();
            }
        });
        group_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Filtering runs both on submit and on every keystroke; returning false leaves the
                // SearchView's default handling in place.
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

    private void searchmod(String v){
        // An empty query restores the full, unfiltered member list.
        if (v==null||v.equals("")){
            setData();
            return;
        }
        if (groupMembers==null){
            return;
        }
        groupMembersModel m=getSearchContent(groupMembers,v);
        adapter=new GroupPeopleListAdapter(m.getData(),type==2);
        select_people_recyclerView.setAdapter(adapter);
    }

    private void setData(){
        if (groupMembers==null){
            return;
        }
        // The layout manager is installed only here, so searchmod relies on setData having run at
        // least once.
        select_people_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new GroupPeopleListAdapter(groupMembers.getData(),type==2);
        select_people_recyclerView.setAdapter(adapter);
    }

    private void getGroupMembers(){
        PostR.Post("/api/group/getGroupMembers")
                .tag(this)
                .params("group_num",peer)
                .params("type","2")
                .execute(new JsonConvert<groupMembersModel>() {
                    @Override
                    public void onError(Response<groupMembersModel> response) {
                        super.onError(response);
                        showNetworkError();
                        // Both finish calls run, so the refresh indicator stops on failure as well
                        // as on success.
                        refreshLayout_selectPeople.finishRefresh();
                        refreshLayout_selectPeople.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Response<groupMembersModel> response) {
                        refreshLayout_selectPeople.finishRefresh();
                        refreshLayout_selectPeople.finishLoadMore();
                        groupMembers=response.body();
                        // The button label is set as soon as a reply arrives, before the code
                        // check.
                        appActionBar.setRight_text("完成");
                        if (groupMembers.getCode()==0){
                            //移出群主
                            for (int i = 0; i < groupMembers.getData().size(); i++) {
                                if (groupMembers.getData().get(i).getRole().equals("Owner")){
                                    groupMembers.getData().remove(i);
                                    i--;
                                }
                            }

                            setData();
                        }else{
                            // On a nonzero code the server message is shown, and the list on
                            // screen is left unchanged.
                            showToast(groupMembers.getMsg());
                        }
                    }
                });
    }
}
