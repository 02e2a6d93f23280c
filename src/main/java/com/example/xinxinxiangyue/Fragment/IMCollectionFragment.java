/*
 * Shows a paged list of saved chat entries fetched from the server for the int "type" passed in
 * the arguments, and lets the user send an entry back to the hosting activity or delete it. A
 * pull-to-refresh sets page to 1 and clears the adapter, so the next successful getlistdata
 * response builds a new adapter. A load-more keeps the adapter and appends rows to it. page
 * advances only after a non-empty page arrives. A successful delete through cancelCollection calls
 * autoRefresh, which reloads the list from page 1.
 */
package com.example.xinxinxiangyue.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.example.xinxinxiangyue.adapter.IMCollectionListAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.IMCollectionListModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class IMCollectionFragment extends BaseFragment {


    private SmartRefreshLayout liaotian_collection_SmartRefreshLayout;
    private RecyclerView liaotian_collection_RecyclerView;
    /**
     * page is the next page number to request and starts at 1; type comes from the arguments and
     * is sent unchanged with every list request.
     */
    private int page = 1, type;
    private Bundle bundle;
    /**
     * The adapter also acts as a mode flag. When it is null, the next successful response is
     * treated as a first page and builds a new list. When it is set, the next page is appended.
     */
    private IMCollectionListAdapter adapter;

    /**
     * The caller's bundle becomes the arguments; onCreate reads an int "type" from it.
     */
    public static IMCollectionFragment getInstance(Bundle bundle) {
        IMCollectionFragment fragment = new IMCollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Without arguments the fragment pops itself and type stays 0.
        if (bundle == null) {
            pop();
            return;
        }
        // Bundle.getInt returns 0 when "type" is absent.
        type = bundle.getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_collection, container, false);
        liaotian_collection_RecyclerView = (RecyclerView) view.findViewById(R.id.liaotian_collection_RecyclerView);
        liaotian_collection_RecyclerView.setLayoutManager(new LinearLayoutManager(baseactivity));
        liaotian_collection_SmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.liaotian_collection_SmartRefreshLayout);
        liaotian_collection_SmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing both page and adapter makes the success handler take the first-page
                // branch and drop the old rows instead of appending to them.
                page = 1;
                adapter = null;
                getlistdata(type);
            }
        });
        liaotian_collection_SmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No page change here, because page already points one past the last non-empty
                // page loaded.
                getlistdata(type);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // autoRefresh fires the refresh listener above, so the first load follows the same reset
        // path as a manual pull-to-refresh.
        liaotian_collection_SmartRefreshLayout.autoRefresh(); //自动加载数据
    }

    /**
     * Deletes one saved entry by id. The server's "msg" is shown whatever the outcome, and only a
     * "code" of 0 reloads the list.
     */
    private void cancelCollection(String id) {
        PostR.Post("/api/member/delChatCollect").tag(this)
                .params("user_chat_collect_id", id)
                .execute(new StringConvert() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a transport failure only the network error is shown and the list is
                        // left as it is.
                        showNetworkError();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        // The body is parsed with Gson and must be a JSON object with "msg" and
                        // "code" members.
                        JsonObject object = new JsonParser().parse(response.body()).getAsJsonObject();
                        showToast(object.get("msg").getAsString());
                        if (object.get("code").getAsInt() == 0) {
                            // The refresh goes through the listener, so page and adapter are reset
                            // before the reload.
                            liaotian_collection_SmartRefreshLayout.autoRefresh();
                        }
                    }
                });
    }

    /**
     * Requests one page for the given type and, on success, either creates the adapter or appends
     * to it, depending on whether adapter is null.
     */
    private void getlistdata(int type) {
        PostR.Post("/api/member/getChatCollect").tag(this)
                .params("page", page)
                .params("type", type)
                .execute(new JsonConvert<IMCollectionListModel>() {
                    @Override
                    public void onError(Response<IMCollectionListModel> response) {
                        super.onError(response);
                        // Both finish calls are made because the failing request may have come
                        // from either a refresh or a load-more.
                        liaotian_collection_SmartRefreshLayout.finishRefresh();
                        liaotian_collection_SmartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSuccess(Response<IMCollectionListModel> response) {
                        IMCollectionListModel model = response.body();
                        if (model.getCode() == 0) {
                            // A null adapter means this is page 1, after onActivityCreated or a
                            // pull-to-refresh.
                            if (adapter == null) {
                                liaotian_collection_SmartRefreshLayout.finishRefresh();
                                // The final local copy is captured by the dialog handlers, so
                                // their row lookups read from this adapter instance by position.
                                final IMCollectionListAdapter listAdapter = new IMCollectionListAdapter(R.layout.im_collection_item, model.getData());
                                adapter = listAdapter;
                                adapter.setListener(new IMCollectionListAdapter.onCollectionListItemClickListener() {
                                    @Override
                                    public void onClick(View view, int postion) {
                                        String[] arr = {"立即发送", "取消收藏"};
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(baseactivity);
                                        dialog.setItems(arr, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // The dialog item index picks the action: 0 returns
                                                // the entry to the activity and 1 deletes it on the
                                                // server.
                                                switch (i) {
                                                    case 0: //立即发送
                                                        // baseactivity is checked because the dialog can
                                                        // outlive the fragment's attachment.
                                                        if (baseactivity != null) {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("type", listAdapter.getData().get(postion).getUser_chat_collect_type());
                                                            intent.putExtra("content", listAdapter.getData().get(postion).getUser_chat_collect_content());
                                                            // The entry's type and content go back to the caller
                                                            // with result code 1, and the activity then
                                                            // finishes.
                                                            baseactivity.setResult(1, intent);
                                                            baseactivity.finish();
                                                        }
                                                        break;
                                                    case 1:
                                                        cancelCollection(String.valueOf(listAdapter.getData().get(postion).getUser_chat_collect_id()));
                                                        break;

                                                }
                                            }
                                        });
                                        dialog.show();

                                    }
                                });
                                liaotian_collection_RecyclerView.setAdapter(adapter);

                                // Example: a first page with 10 rows moves page from 1 to 2, so
                                // the next load-more asks for page 2. An empty first page instead
                                // shows "no more data".
                                if (model.getData().size() > 0) {
                                    page++;
                                } else {
                                    liaotian_collection_SmartRefreshLayout.finishRefreshWithNoMoreData();
                                }

                            } else {
                                liaotian_collection_SmartRefreshLayout.finishLoadMore();
                                // New rows are appended after the existing ones, keeping the order
                                // in which pages arrived.
                                adapter.addData(model.getData());
                                if (model.getData().size() > 0) {
                                    page++;
                                } else {
                                    // An empty page ends load-more, and page keeps its value.
                                    liaotian_collection_SmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }

                            }


                        } else {
                            // A nonzero code stops both spinners and shows the server message,
                            // whichever kind of request this was.
                            liaotian_collection_SmartRefreshLayout.finishRefresh();
                            liaotian_collection_SmartRefreshLayout.finishLoadMore();
                            showToast(model.getMsg());
                        }
                    }
                });
    }

}
