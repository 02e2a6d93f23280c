/*
 * Shows the user's skills as a paged list with pull-to-refresh and load-more, using a 1-based page
 * number and the current adapter as shared state. A null adapter means the next successful load
 * builds a new adapter from that response, and a non-null adapter means the response is appended.
 * Refreshing and becoming visible both reset the page to 1 and null the adapter before loading.
 * Row actions post a status change and, on success, reload from page 1 in the same way.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.SkillManagerBean;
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

public class SLMgeListFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayoutSlmge;
    private RecyclerView mListSlmge;
    /**
     * Load-more raises this before the request, and a failed or refused load lowers it again, so
     * the same page is asked for next time.
     */
    private int page = 1;
    private SLMgeListAdapter slMgeListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slmge_list,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListSlmge = view.findViewById(R.id.slmge_list);
        mListSlmge.setLayoutManager(new LinearLayoutManager(baseactivity));
        mRefreshLayoutSlmge = view.findViewById(R.id.slmge_refreshLayout);
        mRefreshLayoutSlmge.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no adapter holding loaded rows there is nothing to append to.
                if (slMgeListAdapter == null){
                    refreshLayout.finishLoadMore();
                    return;
                }
                page++;
                getdata();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                // Nulling the adapter makes the next success replace the list instead of appending
                // to it, and the old rows stay on screen until the response arrives.
                slMgeListAdapter = null;
                getdata();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Each time the fragment becomes visible it reloads from the first page with a fresh
        // adapter.
        page = 1;
        slMgeListAdapter = null;
        getdata();
    }

    private void getdata() {
        // Tagging the request with this fragment lets OkGo cancel it by that tag.
        PostR.Post("/api/shop/manageSkills")
                .tag(this)
                .params("page",page)
                .execute(new JsonConvert<SkillManagerBean>() {
                    @Override
                    public void onStart(Request<SkillManagerBean, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<SkillManagerBean> response) {
                        super.onError(response);
                        // Both finish calls run because the same callback serves pull-to-refresh
                        // and load-more.
                        mRefreshLayoutSlmge.finishLoadMore() ;
                        mRefreshLayoutSlmge.finishRefresh() ;
                        // For example, if load-more moved the page from 2 to 3 and the request
                        // fails, the page goes back to 2, so the next load-more asks for page 3
                        // again.
                        if (page > 1){
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(Response<SkillManagerBean> response) {
                        mRefreshLayoutSlmge.finishLoadMore() ;
                        mRefreshLayoutSlmge.finishRefresh() ;

                        SkillManagerBean data = response.body();
                        // Code 0 is treated as success, and any other code shows the server's
                        // message.
                        if (data.getCode() == 0){
                            if (slMgeListAdapter == null){
                                // The new adapter is kept in a final local so that the click
                                // callbacks read rows from the adapter that bound them, even after
                                // the field is nulled or replaced.
                                final SLMgeListAdapter adapter = new SLMgeListAdapter(R.layout.skill_item_layout,data.getData());
                                slMgeListAdapter = adapter;
                                mListSlmge.setAdapter(adapter);
                                //上架
                                slMgeListAdapter.setOnUpClickListener(new SLMgeListAdapter.OnUpClickListener() {
                                    @Override
                                    public void OnClick(View v, int position) {
                                        // Type "1" is sent for listing, "2" for unlisting and "3"
                                        // for deleting, each with the row's skill id and audit id.
                                        cmm_hander("1",
                                                String.valueOf(adapter.getData().get(position).getSkills_id()),
                                                String.valueOf(adapter.getData().get(position).getSkills_audit_id()));
                                    }
                                });
                                //下架
                                slMgeListAdapter.setOnDownClickListener(new SLMgeListAdapter.OnDownClickListener() {
                                    @Override
                                    public void OnClick(View v, int position) {
                                        cmm_hander("2",
                                                String.valueOf(adapter.getData().get(position).getSkills_id()),
                                                String.valueOf(adapter.getData().get(position).getSkills_audit_id()));
                                    }
                                });
                                //编辑
                                slMgeListAdapter.setOnEditClickListener(new SLMgeListAdapter.OnEditClickListener() {
                                    @Override
                                    public void OnClick(View v, int position) {
                                        Bundle bundle = new Bundle();
                                        // The edit screen receives both ids as strings, and isedit
                                        // is set to true.
                                        bundle.putString("audit_id",String.valueOf(adapter.getData().get(position).getSkills_audit_id()));
                                        bundle.putString("edit_id",String.valueOf(adapter.getData().get(position).getSkills_id()));
                                        bundle.putBoolean("isedit",true);
                                        // baseactivity may be null once the fragment is detached,
                                        // and the jump is skipped in that case.
                                        if (baseactivity != null){
                                            baseactivity.jumpTo(EditSkillActivity.class,bundle);
                                        }
                                    }
                                });
                                //删除
                                slMgeListAdapter.setOnDelClickListener(new SLMgeListAdapter.OnDelClickListener() {
                                    @Override
                                    public void OnClick(View v, int position) {
                                        cmm_hander("3",
                                                String.valueOf(adapter.getData().get(position).getSkills_id()),
                                                String.valueOf(adapter.getData().get(position).getSkills_audit_id()));
                                    }
                                });
                                //空数据
                                slMgeListAdapter.setEmptyView(R.layout.list_empty,mListSlmge);
                                if (data.getData().size() == 0){
                                    slMgeListAdapter.isUseEmpty(true);
                                }else {
                                    slMgeListAdapter.isUseEmpty(false);
                                }
                            }else {
                                // Later pages are appended to the rows already in the list.
                                slMgeListAdapter.addData(data.getData());
                            }
                        }else {
                            showToast(data.getMsg());
                            // A refused page rolls back the page number in the same way as a
                            // network error.
                            if (page > 1){
                                page--;
                            }
                        }
                    }
                });
    }

    private void cmm_hander(String type,String skill_id,String skill_audit_id) {
        // Sends the action type and both ids, and the list is reloaded only if the server reports
        // success.
        PostR.Post("/api/skills/updateStatus")
                .tag(this)
                .params("type",type)
                .params("skills_id",skill_id)
                .params("skills_audit_id",skill_audit_id)
                .execute(new StringConvert() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showNetworkError();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        JsonParser parser = new JsonParser() ;
                        // The raw body is parsed as a JSON object that must contain "code" and
                        // "msg".
                        JsonObject json = parser.parse(response.body()).getAsJsonObject();
                        if (json.get("code").getAsInt() == 0){
                            showToast(json.get("msg").getAsString());
                            // Resetting to page 1 with a null adapter rebuilds the whole list, so
                            // the changed row shows its new status.
                            page = 1;
                            slMgeListAdapter = null;
                            getdata();
                        }else {
                            // On refusal only the message is shown, and the list stays as it is.
                            showToast(json.get("msg").getAsString());
                        }
                    }
                });
    }
}
