/*
 * Shows a group's members and lets the user set a member's name card in that group. The group id
 * comes from the "peer" argument. autoRefresh starts the first load, which fetches the member list
 * from the app server on a worker thread and builds the adapter on the main thread. The search box
 * rebuilds the adapter from the whole list or from a filtered copy on each change. Tapping a row
 * opens an edit dialog, the new card is sent through the Tencent IM group manager, and success
 * reloads the list.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.example.xinxinxiangyue.adapter.peopleListAdapter;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

import java.util.HashMap;

public class MembersRemarkFragment extends BaseGroupFragment implements peopleListAdapter.onitemClick_dd {

    private AppActionBar appActionBar;
    private RecyclerView mRecyclerViewMembersremark;
    private SmartRefreshLayout mSmartRefreshLayoutMembersremark;
    private groupMembersModel groupMembers;
    private SearchView group_search;
    /**
     * Reset to 1 on refresh and handed to getGroupMembers on each reload.
     */
    private int page = 1;

    /**
     * Group id, sent to the app server as group_num and used as the IM group for name-card
     * changes.
     */
    private String peer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_members_remark, container, false);

        peer = getArguments().getString("peer");
        if (peer == null || peer.equals("")) {
            pop();
        }

        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the layout field is already set; this refresh is what starts
        // the first member load through onRefresh.
        mSmartRefreshLayoutMembersremark.autoRefresh();
    }

    private void initView(View view) {
        appActionBar = ((AppActionBar) view.findViewById(R.id.group_appactionbar));
        appActionBar.setOnLeftClickListener(v -> {
            pop();
        });
        mRecyclerViewMembersremark = ((RecyclerView) view.findViewById(R.id.membersremark_RecyclerView));
        mSmartRefreshLayoutMembersremark = ((SmartRefreshLayout) view.findViewById(R.id.membersremark_SmartRefreshLayout));
        group_search = view.findViewById(R.id.group_search);

        mSmartRefreshLayoutMembersremark.setEnabled(false);
        mSmartRefreshLayoutMembersremark.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getGroupMembers(page, 1);
            }
        });

        group_search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both submit and each text change filter at once; returning false leaves the
                // default handling to the SearchView.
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

    private void searchmod(String s) {
        // Before the first successful load there is nothing to filter, so typing does nothing.
        if (groupMembers == null) {
            return;
        }
        // An empty query restores the full list. Each branch builds a fresh adapter whose clicks
        // go to this fragment's onClick, which reads the account from whichever adapter is
        // current.
        if (s == null || s.equals("")) {
            peopleListAdapter peopleListAdapter = new peopleListAdapter(R.layout.group_members_item, groupMembers.getData(), getContext());
            peopleListAdapter.setDd(MembersRemarkFragment.this);
            mRecyclerViewMembersremark.setAdapter(peopleListAdapter);
        } else {
            groupMembersModel searchContent = getSearchContent(groupMembers, s);
            peopleListAdapter peopleListAdapter = new peopleListAdapter(R.layout.group_members_item, searchContent.getData(), getContext());
            peopleListAdapter.setDd(MembersRemarkFragment.this);
            mRecyclerViewMembersremark.setAdapter(peopleListAdapter);
        }
    }


    /**
     * nameCard is the new name card and account is the member it applies to. On success the list
     * is reloaded so the card shows. On error the SDK's message is shown.
     */
    private void setgroupnamecard(String nameCard, String account) {
        TIMGroupManager.ModifyMemberInfoParam param = new TIMGroupManager.ModifyMemberInfoParam(peer, account);
        param.setNameCard(nameCard);
        TIMGroupManager.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
                showToast("修改成功");
                getGroupMembers(page, 1);
            }
        });
    }

    private void getGroupMembers(final int page, final int what) {
        // The HTTP call blocks, so it runs on a new thread; the response is handled on the main
        // thread via post, where the views and the groupMembers field are touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("group_num", peer);
                map.put("type", "2");
                String res = utils.poststring(Constant.hosturl + "/api/group/getGroupMembers", map);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Both spinners are stopped before parsing so they end whatever the
                        // outcome.
                        mSmartRefreshLayoutMembersremark.finishRefresh();
                        mSmartRefreshLayoutMembersremark.finishLoadMore();
                        // Replaces the stored list even when the response is an error; a null
                        // result, from no response or bad JSON, reaches setData, which shows the
                        // network error.
                        groupMembers = new utils<groupMembersModel>().parseJson(res, groupMembersModel.class);
                        // A non-zero code is a server-side error: its message is shown and no
                        // adapter is built.
                        if (groupMembers != null && groupMembers.getCode() != 0) {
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
        if (groupMembers == null) {
            showNetworkError();
            return;
        }
        // This adapter gets its own click listener that reads from this same adapter, so it refers
        // to the unfiltered list this method was given.
        peopleListAdapter peopleListAdapter = new peopleListAdapter(R.layout.group_members_item, groupMembers.getData(), getContext());
        peopleListAdapter.setDd(new peopleListAdapter.onitemClick_dd() {
            @Override
            public void onClick(int postion) {
                // A new edit view is made on each click, and its text is read only when the
                // confirm button is pressed.
                dialogEdittextView dialogEdittextView = new dialogEdittextView(getContext(), 10);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("成员备注");
                builder.setView(dialogEdittextView);
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setgroupnamecard(dialogEdittextView.mgetText(), peopleListAdapter.getData().get(postion).getMember_Account());
                    }
                });
                builder.show();
            }
        });
        // The layout manager is set only here; searchmod swaps adapters and relies on it already
        // being in place.
        mRecyclerViewMembersremark.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewMembersremark.setAdapter(peopleListAdapter);
    }

    /**
     * Item clicks from adapters built in searchmod arrive here. The member account is taken from
     * the shown (possibly filtered) list at the given position.
     */
    @Override
    public void onClick(int postion) {
        dialogEdittextView dialogEdittextView = new dialogEdittextView(getContext(), 10);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("成员备注");
        builder.setView(dialogEdittextView);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cast holds because every adapter this screen sets is a peopleListAdapter.
                setgroupnamecard(dialogEdittextView.mgetText(), ((peopleListAdapter) mRecyclerViewMembersremark.getAdapter()).getData().get(postion).getMember_Account());
            }
        });
        builder.show();
    }
}
