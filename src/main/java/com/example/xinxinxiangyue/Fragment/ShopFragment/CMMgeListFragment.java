/*
 * Shows the shop's product-management list page by page and lets the user change a product's
 * status, edit it or delete it. getdata posts the current page number; the first successful
 * response builds a new adapter with its callbacks and empty view, and later responses append to
 * it. Refresh, becoming visible and any successful status change all reset page to 1 and null the
 * adapter, so the next response replaces the list. The page and adapter fields are shared by every
 * path and read again when each response arrives. Load-more raises page before its request and
 * lowers it again on failure.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.CommodityManagerBean;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class CMMgeListFragment extends BaseFragment {

    private RecyclerView mListCmmge;
    private SmartRefreshLayout mRefreshLayoutCmmge;
    /**
     * Null means the next successful response is a first page and builds a new adapter; non-null
     * means responses are appended to it.
     */
    private CMMgeListAdapter cmMgeListAdapter;
    /**
     * 1-based page number sent as the "page" parameter.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cmmge_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListCmmge = (RecyclerView) view.findViewById(R.id.cmmge_list);
        // baseactivity comes from BaseFragment and serves as the layout manager's context.
        mListCmmge.setLayoutManager(new LinearLayoutManager(baseactivity));
        mRefreshLayoutCmmge = (SmartRefreshLayout) view.findViewById(R.id.cmmge_refreshLayout);
        mRefreshLayoutCmmge.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no first page loaded since the last refresh there is nothing to append to.
                if (cmMgeListAdapter == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                page++;
                getdata();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Dropping the adapter makes the coming response replace the list rather than
                // append to it.
                page = 1;
                cmMgeListAdapter = null;
                getdata();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Runs each time the fragment becomes visible, so returning to it, for example after the
        // edit screen, reloads from page 1.
        page = 1;
        cmMgeListAdapter = null;
        getdata();
    }

    private void getdata() {
        // The request is tagged with this fragment, which lets OkGo's cancel-by-tag find it.
        PostRequest request = PostR.Post("/api/shop/manageGoods").tag(this);
        request.params("page", page);
        request.execute(new JsonConvert<CommodityManagerBean>() {
            @Override
            public void onStart(Request<CommodityManagerBean, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<CommodityManagerBean> response) {
                super.onError(response);
                // Both indicators are stopped because the same request serves refresh, load-more
                // and the reload on becoming visible.
                mRefreshLayoutCmmge.finishLoadMore();
                mRefreshLayoutCmmge.finishRefresh();
                // Example: load-more moves page from 1 to 2; if that fails page returns to 1, so
                // the next load-more asks for page 2 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(Response<CommodityManagerBean> response) {
                mRefreshLayoutCmmge.finishLoadMore();
                mRefreshLayoutCmmge.finishRefresh();
                CommodityManagerBean bean = response.body();
                if (bean.getCode() == 0) {
                    // The new adapter is installed with setAdapter, replacing whichever list was
                    // shown before.
                    if (cmMgeListAdapter == null) {
                        final CMMgeListAdapter adapter = new CMMgeListAdapter(R.layout.commodity_item_layout, bean.getData());
                        cmMgeListAdapter = adapter;
                        mListCmmge.setAdapter(cmMgeListAdapter);
                        cmMgeListAdapter.setOnUpClickListener(new CMMgeListAdapter.OnUpClickListener() {
                            @Override
                            public void OnClick(View view, int position) {
                                // Each listener reads the adapter it was registered on. Action
                                // type "1" puts the product up, "2" takes it down and "3"
                                // deletes it.
                                cmm_hander("1", String.valueOf(adapter.getData().get(position).getGoods_id()), String.valueOf(adapter.getData().get(position).getGoods_audit_id()));
                            }
                        });
                        cmMgeListAdapter.setOnDownClickListener(new CMMgeListAdapter.OnDownClickListener() {
                            @Override
                            public void OnClick(View view, int position) {
                                cmm_hander("2", String.valueOf(adapter.getData().get(position).getGoods_id()), String.valueOf(adapter.getData().get(position).getGoods_audit_id()));
                            }
                        });
                        cmMgeListAdapter.setOnEditClickListener(new CMMgeListAdapter.OnEditClickListener() {
                            @Override
                            public void OnClick(View view, int position) {
                                Bundle bundle = new Bundle();
                                // The edit screen receives the audit id and goods id as strings
                                // plus isedit set to true.
                                bundle.putString("audit_id", String.valueOf(adapter.getData().get(position).getGoods_audit_id()));
                                bundle.putString("edit_id", String.valueOf(adapter.getData().get(position).getGoods_id()));
                                bundle.putBoolean("isedit", true);
                                if (baseactivity != null) {
                                    baseactivity.jumpTo(EditCommodityActivity.class, bundle);
                                }
                            }
                        });
                        cmMgeListAdapter.setOnDelClickListener(new CMMgeListAdapter.OnDelClickListener() {
                            @Override
                            public void OnClick(View view, int position) {
                                cmm_hander("3", String.valueOf(adapter.getData().get(position).getGoods_id()), String.valueOf(adapter.getData().get(position).getGoods_audit_id()));
                            }
                        });
                        // The empty view is registered only when the first page is built and is
                        // switched on only if that page has no items; appended pages leave it as
                        // it is.
                        cmMgeListAdapter.setEmptyView(R.layout.list_empty, mListCmmge);
                        if (bean.getData().size() == 0) {
                            cmMgeListAdapter.isUseEmpty(true);
                        } else {
                            cmMgeListAdapter.isUseEmpty(false);
                        }
                    } else {
                        // Later pages are appended after the rows already shown; an empty page
                        // adds nothing.
                        cmMgeListAdapter.addData(bean.getData());
                    }
                } else {
                    // A nonzero code shows the server's message and rolls page back the same way
                    // onError does.
                    showToast(bean.getMsg());
                    if (page > 1) {
                        page--;
                    }
                }
            }
        });

    }

    /**
     * All three are sent as strings.
     */
    private void cmm_hander(String type, String goods_id, String goods_audit_id) {
        // Posts a status change for one product; the list is reloaded only when the server answers
        // with code 0.
        PostRequest request = PostR.Post("/api/goods/updateStatus").tag(this);
        request.params("type", type);
        request.params("goods_id", goods_id);
        request.params("goods_audit_id", goods_audit_id);
        request.execute(new StringConvert() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // After a network error the list is not reloaded and page stays where it was.
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                JsonParser parser = new JsonParser();
                // The body is read as a JSON object holding an integer "code" and a string "msg".
                JsonObject object = parser.parse(response.body()).getAsJsonObject();
                int code = object.get("code").getAsInt();
                if (code == 0) {
                    showToast(object.get("msg").getAsString());
                    // After a successful change the list is rebuilt from page 1 so the changed row
                    // shows its new status.
                    page = 1;
                    cmMgeListAdapter = null;
                    getdata();
                } else {
                    showToast(object.get("msg").getAsString());
                }
            }
        });
    }
}
