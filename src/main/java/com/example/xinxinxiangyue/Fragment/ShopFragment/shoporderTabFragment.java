/*
 * Shows one tab of shop orders as a paged list fetched by POST from /api/order/shopOrder, with the
 * tab's subtype fixed at creation and carried in the fragment arguments. The first load starts in
 * onActivityCreated. Pull-to-refresh resets the page to 1 and drops the adapter, and load-more
 * moves to the next page; all three paths go through getdata. In getdata's success handler, a null
 * adapter means "build a new list" and a non-null one means "append". An isloading flag keeps
 * requests from overlapping, failed pages are rolled back, and returning from an order's detail
 * screen with request code 1 triggers a refresh.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.orderInfoActivity;
import com.example.xinxinxiangyue.adapter.serviceListAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.myserviceModel;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class shoporderTabFragment extends BaseFragment {
    /**
     * Chooses which "type" parameter getdata sends; it is read from the arguments in onCreate.
     */
    private int subtype;

    /**
     * Puts subtype into the arguments rather than a field, so onCreate can read it back when the
     * fragment is re-created.
     */
    public static shoporderTabFragment getInstance(int subtype) {
        shoporderTabFragment fragment = new shoporderTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subtype", subtype);
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout myorder_SmartRefreshLayout;
    private RecyclerView myorder_RecyclerView;
    /**
     * Null means the next successful response replaces the list instead of appending to it.
     */
    private com.example.xinxinxiangyue.adapter.serviceListAdapter serviceListAdapter;
    /**
     * One-based page number sent to the server; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    /**
     * True from the start of a request until its success or error callback runs.
     */
    private boolean isloading = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been built through getInstance, since other construction
        // leaves no arguments to read.
        subtype = getArguments().getInt("subtype");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        myorder_SmartRefreshLayout = view.findViewById(R.id.myorder_SmartRefreshLayout);
        myorder_RecyclerView = view.findViewById(R.id.myorder_RecyclerView);
        myorder_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        myorder_SmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no list loaded since the last refresh there is nothing to append to.
                if (serviceListAdapter == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Raised before the call so getdata asks for the next page.
                page++;
                getdata();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Clearing the adapter makes onSuccess build a fresh list from page 1 instead of
                // appending it.
                serviceListAdapter = null;
                getdata();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        page = 1;
        getdata();

    }

    private void getdata() {
        // A call made while a request is in flight is dropped, not queued.
        if (isloading) return;
        isloading = true;
        PostRequest postRequest = PostR.Post("/api/order/shopOrder")
                .params("page", String.valueOf(page));

        // Map the tab's subtype to the server's order type; subtype 1 sends no type
        switch (subtype) {
            case 1:
                break;
            case 2:
                postRequest.params("type", "1");
                break;
            case 3:
                postRequest.params("type", "2");
                break;
            case 4:
                postRequest.params("type", "3");
                break;
            // Subtype 5 sends type "5", not "4"; a subtype outside 1–5 sends no type, like subtype
            // 1.
            case 5:
                postRequest.params("type", "5");
                break;
        }

        postRequest.execute(new StringConvert() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoading();
                // Both indicators are finished because the error path cannot tell whether a
                // refresh or a load-more started it.
                myorder_SmartRefreshLayout.finishRefresh();
                myorder_SmartRefreshLayout.finishLoadMore();
                // Undoes the load-more increment: if going from page 2 to 3 fails, page returns to
                // 2 so the next load-more asks for 3 again. Page 1 is left alone so it never drops
                // below 1.
                if (page > 1) {
                    page--;
                }
                showNetworkError();
                isloading = false;
            }

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                dismissLoading();
                String result = response.body();
                // A null adapter here means this response answers the first load or a refresh.
                if (serviceListAdapter == null) {
                    myorder_SmartRefreshLayout.finishRefresh();
                    utils<myserviceModel> utils = new utils<>();
                    myserviceModel model = utils.parseJson(result, myserviceModel.class);
                    if (model.getCode() == 0) {
                        serviceListAdapter = new com.example.xinxinxiangyue.adapter.serviceListAdapter(R.layout.wode_order_item, model.getData(), getContext());
                        myorder_RecyclerView.setAdapter(serviceListAdapter);
                        serviceListAdapter.setOnItemClickListener(new serviceListAdapter.OnItemClickListener() {
                            @Override
                            public void OnClick(View v, int position) {
                                Intent intent3 = new Intent(baseactivity, orderInfoActivity.class);
                                intent3.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // Reads the item from the adapter's current data at click time, so
                                // appended pages are included; concatenating with "" turns the id
                                // into a String extra.
                                intent3.putExtra("user_order_id", serviceListAdapter.getData().get(position).getUser_order_id() + "");
                                // Request code 1 matches onActivityResult, which refreshes the
                                // list when the detail screen returns.
                                startActivityForResult(intent3, 1);
                            }
                        });
                    } else {
                        showToast(model.getMsg());
                    }
                    isloading = false;
                } else {
                    // Otherwise this response answers a load-more, so it is added after the rows
                    // already shown.
                    myorder_SmartRefreshLayout.finishLoadMore();
                    utils<myserviceModel> utils = new utils<>();
                    myserviceModel model = utils.parseJson(result, myserviceModel.class);
                    if (model.getCode() == 0) {
                        serviceListAdapter.addData(model.getData());
                    } else {
                        showToast(model.getMsg());
                        // A non-zero code rolls the page back, so the same page is requested on
                        // the next load-more.
                        page--;
                    }
                    isloading = false;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code refreshes, including a cancelled detail screen.
        if (requestCode == 1) {
            myorder_SmartRefreshLayout.autoRefresh();
        }
    }

}
