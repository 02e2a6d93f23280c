/*
 * Shows one group's members as a five-column grid, paged from the app server with load-more. Each
 * fetch runs on a background thread, filters the parsed members, then posts to the UI thread. The
 * first successful page creates the adapter and installs the load-more listener. Later pages
 * append to the same list. The title's member count comes separately from the IM SDK.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.groupMembersListAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMembersFragment extends BaseFragment {
    private RecyclerView mRecyclerViewGroupMembers;
    private AppActionBar appActionBar;
    private String peer;
    private groupMembersModel groupM;
    /**
     * Page number of the next request, starting at 1. A load-more raises it before fetching, and a
     * failed fetch lowers it again.
     */
    private int page = 1;
    private groupMembersListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment expects a "peer" group id in its arguments.
        peer = getArguments().getString("peer");
        View view = inflater.inflate(R.layout.fragment_group_members,container,false);
        initView(view);
        return view;
    }

    private void initView(View root) {
        mRecyclerViewGroupMembers = root.findViewById(R.id.groupMembers_RecyclerView);
        appActionBar = root.findViewById(R.id.groupMembers_appactionbar);
        appActionBar.setOnLeftClickListener(v -> {
            pop();
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading indicator is dismissed inside getData's posted callbacks, on every path.
        showLoading();
        getData();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(peer);
        // Only the title count depends on this call; a failure only shows a toast and leaves the
        // title as it was.
        TIMGroupManager.getInstance().getGroupInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                try {
                    // Only one id was requested, so the first result is this group; an empty list
                    // throws, and the exception is caught and printed.
                    appActionBar.setTitle_text("群成员("+timGroupDetailInfoResults.get(0).getMemberNum()+")");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Runs the blocking HTTP call off the UI thread and touches views and the adapter only inside
     * post(). On a later page it reads page after the load-more listener has already raised it.
     */
    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String ,String >map = new HashMap<>();
                map.put("group_num" ,peer);
                map.put("page" ,String.valueOf(page));
                map.put("type" ,"2");
                String result = utils.poststring(Constant.hosturl+"/api/group/getGroupMembers",map);
                // A null result is treated as a network failure.
                if (result == null){
                    showNetworkError();

                    post(() -> {
                        dismissLoading();
                        if (adapter != null){
                            // Undoes the load-more increment so a retry asks for the same page.
                            // For example, a failed load of page 2 sets page back to 1, and the
                            // next load-more requests 2 again. The first load has no adapter yet
                            // and skips this.
                            page--;
                            adapter.loadMoreFail();
                        }
                    });
                    return;
                }
                utils<groupMembersModel> utils = new utils<>();
                groupMembersModel groupMemTmp = utils.parseJson(result ,groupMembersModel.class);
                // A non-zero code gets the same rollback as a network failure, after the server
                // message is shown.
                if (groupMemTmp.getCode() != 0){
                    showToast(groupMemTmp.getMsg());

                    post(() -> {
                        dismissLoading();
                        if (adapter != null){
                            page--;
                            adapter.loadMoreFail();
                        }
                    });
                    return;
                }
                // drop members without an account or without any profile data
                for (int i = 0; i <groupMemTmp.getData().size() ; i++) {
                    // After remove(i), the next member shifts into index i, so i-- makes the loop
                    // check it too. For example, removing index 3 of 10 moves the old index 4 to
                    // 3, and the i++ then lands on 3 again.
                    if (groupMemTmp.getData().get(i).getMember_Account() == null || groupMemTmp.getData().get(i).getMember_Account().equals("")){
                        groupMemTmp.getData().remove(i);
                        i--;
                        continue;
                    }

                    // A member with an account is still dropped when both user name and icon are
                    // null.
                    if (groupMemTmp.getData().get(i).getUser_name()==null&&groupMemTmp.getData().get(i).getUser_icon()==null){
                        groupMemTmp.getData().remove(i);
                        i--;
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A null adapter means this is the first successful page. Later pages take
                        // the else branch and are appended instead of replacing the list.
                        if (adapter == null){
                            groupM = groupMemTmp;
                            adapter = new groupMembersListAdapter(R.layout.layout_groupmemberslist_item,getContext(),groupM.getData());
                            LoadMoreView loadMoreView = new LoadMoreView() {
                                @Override
                                public int getLayoutId() {
                                    return R.layout.groupmembersloading;
                                }

                                @Override
                                protected int getLoadingViewId() {
                                    return R.id.groupmembersloading_progress;
                                }

                                @Override
                                protected int getLoadFailViewId() {
                                    return R.id.groupmembersloading_fail;
                                }

                                @Override
                                protected int getLoadEndViewId() {
                                    return R.id.groupmembersloading_end;
                                }
                            };
                            adapter.setLoadMoreView(loadMoreView);
                            mRecyclerViewGroupMembers.setAdapter(adapter);
                            // Five members per grid row.
                            mRecyclerViewGroupMembers.setLayoutManager(new GridLayoutManager(getContext() ,5,RecyclerView.VERTICAL,false));
                            // Load-more raises page and calls getData again, which then takes the
                            // append branch.
                            adapter.setOnLoadMoreListener(() -> {
                                page++;
                                getData();
                            },mRecyclerViewGroupMembers);
                        }else {
                            // An empty later page ends load-more so no further pages are
                            // requested. Because filtering runs first, a page whose members were
                            // all filtered out also ends paging.
                            if (groupMemTmp.getData().size() == 0){
                                adapter.loadMoreEnd(true);
                            }else {
                                // New members are appended to the list that was handed to the
                                // adapter when it was created, then the adapter is notified to
                                // redraw.
                                for (int i = 0; i < groupMemTmp.getData().size(); i++) {
                                    groupM.getData().add(groupMemTmp.getData().get(i));
                                }
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            }

                        }

                    }
                });

            }
        }).start();
    }
}
