/*
 * Lets the user pick several people from a paged list fetched from the backend for one group, and
 * hands the picks back to the fragment that opened it. The group id arrives in the "peer"
 * argument. autoRefresh in onActivityCreated triggers onRefresh, which loads page 1 and builds a
 * new adapter; pulling up loads the next page and appends it to the stored model's list. The right
 * action-bar button returns the adapter's selected items under "people" with result code 0 and
 * closes the fragment, while the left button closes without a result.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.people_list_miniAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.UserAttentionModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class SelectPeopleFragment_multi extends BaseFragment {
    RecyclerView select_people_recyclerView;
    SmartRefreshLayout refreshLayout_selectPeople;
    AppActionBar appActionBar;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_people, container, false);
        select_people_recyclerView = view.findViewById(R.id.select_people_recyclerView);
        refreshLayout_selectPeople = view.findViewById(R.id.refreshLayout_selectPeople);
        appActionBar = view.findViewById(R.id.select_people_appactionbar);
        peer = getArguments().getString("peer");
        registerListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starting the load here, once the view exists, sends the first page through onRefresh
        // just like a manual pull.
        refreshLayout_selectPeople.autoRefresh();
    }

    private void registerListener(){
        appActionBar.setOnRightClickListener(new AppActionBar.OnRightClickListener() {
            @Override
            public void OnClick(View v) {
                // The right text "完成" is set only after a page-1 load succeeds.
                ArrayList<String> selectedItem = adapter.getSelectedItem();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("people", selectedItem);
                setFragmentResult(0,bundle);
                pop();
            }
        });
        appActionBar.setOnLeftClickListener(v -> pop());
        refreshLayout_selectPeople.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Paging needs a successful first page to append to; otherwise the spinner is
                // stopped and nothing is requested.
                if (userAttentionModel == null || userAttentionModel.getCode() != 0 || userAttentionModel.getData() == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // page is advanced before the request and stepped back if it fails, for example 2
                // becomes 3, then returns to 2 so the next pull retries page 3.
                page++;
                getUserAttention(page,2);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, whatever page was reached before.
                page = 1;
                getUserAttention(page,1);

            }
        });
    }

    /**
     * Each successful refresh replaces the layout manager and adapter with new ones bound to the
     * new model.
     */
    private void setData(UserAttentionModel rooms){

        select_people_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new people_list_miniAdapter(getContext(),rooms);
        select_people_recyclerView.setAdapter(adapter);
    }

    UserAttentionModel userAttentionModel;
    people_list_miniAdapter adapter;
    int page = 1;
    String peer;
    /**
     * what tells the callback which gesture started the request: 1 for refresh, 2 for load more.
     */
    private void getUserAttention(int newpage,int what){

        PostRequest<UserAttentionModel> postRequest = PostR.Post("/api/member/getUserInviteFans").tag(this);
        postRequest.params("group_num",peer);
        postRequest.params("page",String.valueOf(newpage));
        postRequest.execute(new JsonConvert<UserAttentionModel>() {
            @Override
            public void onError(Response<UserAttentionModel> response) {
                super.onError(response);
                if (what == 2) {
                    page--;
                }
                showNetworkError();
                // Both indicators are finished here, so whichever gesture is running stops.
                refreshLayout_selectPeople.finishRefresh();
                refreshLayout_selectPeople.finishLoadMore();
            }

            @Override
            public void onSuccess(Response<UserAttentionModel> response) {
                switch (what){
                    case 1:
                            refreshLayout_selectPeople.finishRefresh();
                            // The field is replaced only on refresh; later pages are appended into
                            // its data list.
                            userAttentionModel = response.body();
                            if (userAttentionModel.getCode() != 0){
                                showToast(userAttentionModel.getMsg());
                            }else {
                                setData(userAttentionModel);
                                appActionBar.setRight_text("完成");
                            }
                        break;
                    case 2:
                        refreshLayout_selectPeople.finishLoadMore();
                        // This local shadows the field, so the append below reaches the field
                        // through SelectPeopleFragment_multi.this. Example: 10 rows from page 1
                        // plus 10 from page 2 give 20 rows after notifyDataSetChanged.
                        UserAttentionModel userAttentionModel = response.body();
                        if (userAttentionModel.getCode() != 0 ){
                            page--;
                            showToast(userAttentionModel.getMsg());
                        }else {
                            for (int i = 0; i < userAttentionModel.getData().size();i++){
                                SelectPeopleFragment_multi.this.userAttentionModel.getData().add(userAttentionModel.getData().get(i));
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
    }
}
