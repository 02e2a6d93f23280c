/*
 * Lets a group owner hand the group over to another member. The members are fetched once from the
 * app server when the refresh layout auto-refreshes, and are listed in a vertical list. A search
 * box filters them with the base class's keyword search. Tapping a member asks for confirmation
 * and then calls the IM SDK to change the group owner, closing the screen on success.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.peopleListAdapter;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.HashMap;

public class GroupTranslateFragment extends BaseGroupFragment implements peopleListAdapter.onitemClick_dd {
    private RecyclerView mRecyclerViewMembersremark;
    private AppActionBar appActionBar;
    private SmartRefreshLayout mSmartRefreshLayoutMembersremark;
    /**
     * This fragment's own group id, read from the arguments; it is separate from the base class's
     * private peer set through setPeer.
     */
    private String peer;
    private groupMembersModel groupMembers;
    private SearchView group_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_members_remark, container,false);
        peer = getArguments().getString("peer");

        // pop() is called for a missing id, but setup still continues below.
        if (peer == null || peer.equals("")){
           pop();
        }
        initView(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starting the refresh here triggers the refresh listener, which is the only place the
        // members are loaded.
        mSmartRefreshLayoutMembersremark.autoRefresh();
    }

    private void initView(View root) {
        appActionBar = root.findViewById(R.id.group_appactionbar);
        appActionBar.setOnLeftClickListener(v -> pop());
        mRecyclerViewMembersremark = root.findViewById(R.id.membersremark_RecyclerView);
        mSmartRefreshLayoutMembersremark = root.findViewById(R.id.membersremark_SmartRefreshLayout);

        group_search = root.findViewById(R.id.group_search);
        appActionBar.setTitle_text("转让群");
        mSmartRefreshLayoutMembersremark.setEnabled(false);
        // Each refresh makes one request with no page parameter.
        mSmartRefreshLayoutMembersremark.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getGroupMembers();
            }
        });

        group_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                 searchmod(query);
                // Returning false on submit leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchmod(newText);
                return false;
            }
        });

    }

    /**
     * Does nothing until groupMembers is loaded. An empty keyword restores the full list, and every query
     * change builds a new adapter.
     */
    private void searchmod(String keyword) {
        if (groupMembers == null){
            return;
        }
        if (keyword == null || keyword.equals("")){
            peopleListAdapter peopleListAdapter = new peopleListAdapter(R.layout.group_members_item, groupMembers.getData(), getContext());
            peopleListAdapter.setDd(this);
            mRecyclerViewMembersremark.setAdapter(peopleListAdapter);
        }else {
            // Only the list is swapped; it reuses the layout manager that setData installed.
            groupMembersModel newgroupMembers = getSearchContent(groupMembers, keyword);
            peopleListAdapter peopleListAdapter = new peopleListAdapter(R.layout.group_members_item, newgroupMembers.getData(), getContext());
            peopleListAdapter.setDd(this);
            mRecyclerViewMembersremark.setAdapter(peopleListAdapter);
        }

    }

    private void modifyGroupOwner(String account) {
        // On success a toast is shown and the screen closes; on failure only the SDK's error text
        // is shown.
        TIMGroupManagerExt.getInstance().modifyGroupOwner(peer, account, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
                showToast("转让成功");
                pop();
            }
        });
    }

    private void getGroupMembers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> map = new HashMap<>();
                map.put("group_num" ,peer);
                map.put("type" ,"2");
                String result = utils.poststring(Constant.hosturl+"/api/group/getGroupMembers",map);

                // Parsing and every UI update happen on the UI thread, after both refresh
                // indicators are stopped.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mSmartRefreshLayoutMembersremark.finishRefresh();
                        mSmartRefreshLayoutMembersremark.finishLoadMore();
                        groupMembers = new utils<groupMembersModel>().parseJson(result ,groupMembersModel.class);
                        // A non-zero code shows the server message and stops. A null model falls
                        // through to setData, which shows a network error.
                        if (groupMembers != null && groupMembers.getCode() != 0){
                            showToast(groupMembers.getMsg());
                            return;
                        }
                        setData();
                    }
                });
            }
        }).start();
    }

    private void setData() {
        if (groupMembers == null){
            showNetworkError();
            return;
        }
        peopleListAdapter peopleListAdapter = new peopleListAdapter(R.layout.group_members_item, groupMembers.getData(), getContext());
        peopleListAdapter.setDd(this);
        mRecyclerViewMembersremark.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewMembersremark.setAdapter(peopleListAdapter);
    }

    @Override
    public void onClick(int postion) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle("是否将群转让给他人?");
        alertDialog.setNegativeButton("取消",null);
        alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 // postion indexes the adapter currently attached, which holds the filtered list
                 // while a search is active. So tapping row 0 of a search result transfers to that
                 // result's member, not to the first member of the full list.
                 modifyGroupOwner(((peopleListAdapter) mRecyclerViewMembersremark.getAdapter()).getData().get(postion).getMember_Account());
            }
        });
        alertDialog.show();
    }
}
