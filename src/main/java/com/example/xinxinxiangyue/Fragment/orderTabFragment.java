/*
 * Shows one tab of the user's orders as a paged list from one of two endpoints. Type 1 reads
 * /api/order/orderList and type 2 reads /api/service/index, while subtype adds an optional "type"
 * filter. A first load or a pull-to-refresh (w = 1) fetches page 1 and builds a new adapter. A
 * load-more (w = 2) fetches page + 1 and appends to the first page's model. isloading blocks
 * overlapping requests and is cleared in the success and error handlers. For type 1, pay, comment
 * and detail actions are wired; a successful payment or a return from the detail screen reloads
 * page 1.
 */
package com.example.xinxinxiangyue.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.orderInfoActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.adapter.orderListAdapter;
import com.example.xinxinxiangyue.adapter.serviceListAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.myorderModel;
import com.example.xinxinxiangyue.bean.myserviceModel;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.payutils;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.payTypeDialog;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Map;
import java.util.Objects;

public class orderTabFragment extends BaseFragment {

    /**
     * The view is kept across onCreateView calls, so the same hierarchy is reused and the
     * listeners are attached only once.
     */
    private View view;//缓存Fragment view
    SmartRefreshLayout myorder_SmartRefreshLayout;
    RecyclerView myorder_RecyclerView;
    /**
     * page holds the last page loaded successfully. Load-more asks for page + 1 and stores that
     * number only on success.
     */
    int page = 1;
    /**
     * 1 selects orders and 2 selects services; set from the arguments.
     */
    int type = 0;
    int subtype;//订单细分类
    orderListAdapter orderListAdapter;
    serviceListAdapter serviceListAdapter;
    /**
     * These hold the first-page models. Later load-more results are added into their data lists
     * and then the adapter is notified.
     */
    myorderModel mypayorder;
    myserviceModel myserviceorder;
    /**
     * True while a request is running; getDat ignores new calls until a callback clears it.
     */
    private boolean isloading = false;

    /**
     * Both values are stored in the arguments; onCreateView treats 0 for either as "nothing to
     * show".
     */
    public static orderTabFragment getInstance(int type,int subtype) {

        orderTabFragment fragment = new orderTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("subtype", subtype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_all, container, false);
            myorder_SmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.myorder_SmartRefreshLayout);
            myorder_RecyclerView = (RecyclerView) view.findViewById(R.id.myorder_RecyclerView);
            // getInt returns 0 for a missing key, which the check below then catches.
            type = getArguments().getInt("type");
            subtype = getArguments().getInt("subtype");
            if (type == 0 || subtype == 0) {

                // The host activity is finished when either value is 0.
                Objects.requireNonNull(getActivity()).finish();
            }


            myorder_SmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Refresh restarts at page 1 with w = 1, so the success handler replaces the
                    // adapter rather than appending.
                    page = 1;
                    getDat(type,subtype, page, 1);
                }
            });
            myorder_SmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The next page is requested, for example 2 after 1, and page advances only
                    // when that request succeeds.
                    getDat(type,subtype, page + 1, 2);
                }
            });
        }

        return view;


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading indicator is dismissed in both onSuccess and onError.
        showLoading();
        page = 1;
        getDat(type,subtype, page, 1);
    }

    /**
     * subtype_t chooses the endpoint, subtype1 the filter, pageNum the page to request. w chooses
     * whether the result replaces the list (1) or is appended (2).
     */
    private void getDat(int subtype_t, int subtype1, int pageNum, int w) {
        // A call made while another request is running is dropped, not queued, so a refresh during
        // a load-more has no effect.
        if (isloading) {
            return;
        }
        isloading = true;
        String url = "";
        // Values other than 1 or 2 make no request.
        if (subtype_t == 1) {
            url = "/api/order/orderList";
        } else if (subtype_t == 2) {

            url = "/api/service/index";
        } else {
            return;
        }
        PostRequest request = PostR.Post(url).params("page", String.valueOf(pageNum));
        // Maps subtype to the server's filter. For example, subtype 4 sends type=3 and subtype 5
        // sends type=5. Subtype 1, or any unlisted value, sends no filter.
        switch (subtype1) {
            case 1:
                break;
            case 2:
                request.params("type", "1");
                break;
            case 3:
                request.params("type", "2");
                break;
            case 4:
                request.params("type", "3");
                break;
            case 5:
                request.params("type", "5");
                break;
        }
        request.execute(new StringConvert() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                dismissLoading();
                String json = response.body();
                switch (w) {
                    case 1:
                        // The refresh spinner stops before parsing, so it also stops when the
                        // server returns an error code.
                        myorder_SmartRefreshLayout.finishRefresh();
                        if (subtype_t == 1) {
                            // The JSON text is parsed into the model that the code checks next.
                            mypayorder = new utils<myorderModel>().parseJson(json, myorderModel.class);
                            if (mypayorder.getCode() == 0) {
                                orderListAdapter = new orderListAdapter(R.layout.wode_order_item, mypayorder.getData(), getContext());
                                // Each first-page load sets a new layout manager and a new
                                // adapter, which drops earlier rows.
                                myorder_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                myorder_RecyclerView.setAdapter(orderListAdapter);
                                //支付结果回调
                                    payutils payutil = new payutils(baseactivity);
                                    payutil.addPayEvent(new payutils.onPayEvent() {
                                        @Override
                                        public void onPayFial(String msg, int code) {
                                            showToast(msg);
                                        }

                                        @Override
                                        public void onPaySucess(Map<String, String> map, int code) {
                                            showToast("支付成功");
                                            showLoading();
                                            // After a successful payment the list is reloaded from
                                            // page 1 with the same endpoint and filter, so the
                                            // order's new state shows.
                                            page = 1;
                                            getDat(subtype_t,subtype1, page, 1);

                                        }
                                    });




                                //支付 事件
                                orderListAdapter.setOnPayClickListener(new orderListAdapter.OnPayClickListener() {
                                    @Override
                                    public void OnClick(View v, int postion) {

                                        // The dialog shows the tapped order's total; its choice
                                        // decides which payment route runs below.
                                        payTypeDialog Dialog = new payTypeDialog(baseactivity, 1, orderListAdapter.getData().get(postion).getOrder_total_money());

                                        Dialog.setOnClick(new payTypeDialog.onPayClick() {
                                            @Override
                                            public void onClick(payTypeDialog.paytype paytype, int p) {
                                                // The dialog closes before any payment starts,
                                                // whichever option was picked.
                                                Dialog.dismiss();
                                                // Only p == 1 starts a payment. WeChat sends 2 and
                                                // Alipay sends 1 to againPay, together with the
                                                // order's payment_order_sn.
                                                if (p == 1) {
                                                    switch (paytype) {
                                                        case weixin://微信
                                                            payutil.againPay(2, orderListAdapter.getData().get(postion).getPayment_order_sn());
                                                            break;
                                                        case alipay:
                                                            payutil.againPay(1, orderListAdapter.getData().get(postion).getPayment_order_sn());
                                                    }
                                                }
                                            }
                                        });


                                        Dialog.showPopupWindow();
                                    }
                                });
                                //评论 事件
                                orderListAdapter.setOnCommentClickListener(new orderListAdapter.OnCommentClickListener() {
                                    @Override
                                    public void OnClick(View v, int position) {
                                        Intent intent = new Intent(baseactivity, webviewActivity.class);
                                        // The evaluation page gets title, price, order id and
                                        // cover as query parameters, with title and cover encoded.
                                        intent.putExtra("url", Constant.hosturl+"/index.html#/orderEvaluation?goods_name=" + Uri.encode(orderListAdapter.getData().get(position).getUser_order_title()) + "&goods_price=" + orderListAdapter.getData().get(position).getUser_order_money() + "&user_order_id=" + orderListAdapter.getData().get(position).getUser_order_id()+"&goods_image="+Uri.encode(orderListAdapter.getData().get(position).getUser_order_cover()));
                                        startActivity(intent);
                                    }
                                });


                                //跳转到详情 事件
                                orderListAdapter.setOnItemClickListener(new orderListAdapter.OnItemClickListener() {
                                    @Override
                                    public void OnClick(View v, int position) {
                                        Intent intent = new Intent(baseactivity, orderInfoActivity.class);
                                        // SINGLE_TOP reuses the detail activity if it is already
                                        // on top. Request code 1 makes onActivityResult refresh
                                        // this list when it returns.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("user_order_id", orderListAdapter.getData().get(position).getUser_order_id() + "");
                                        startActivityForResult(intent, 1);
                                    }
                                });

                            } else {
                                showToast(mypayorder.getMsg());
                            }

                        } else if (subtype_t == 2) {
                            //服务
                            myserviceorder = new utils<myserviceModel>().parseJson(json, myserviceModel.class);
                            if (myserviceorder.getCode() == 0) {
                                // Service orders reuse the order item layout, and only the detail
                                // click is wired for them.
                                serviceListAdapter = new serviceListAdapter(R.layout.wode_order_item, myserviceorder.getData(), getContext());
                                myorder_RecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                myorder_RecyclerView.setAdapter(serviceListAdapter);

                                //跳转到详情 事件
                                serviceListAdapter.setOnItemClickListener(new serviceListAdapter.OnItemClickListener() {
                                    @Override
                                    public void OnClick(View v, int position) {
                                        Intent intent = new Intent(baseactivity, orderInfoActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("user_order_id", serviceListAdapter.getData().get(position).getUser_order_id() + "");
                                        startActivityForResult(intent, 1);
                                    }
                                });
                            } else {
                                showToast(myserviceorder.getMsg());
                            }

                        }
                        // Cleared after the whole first-page branch, including when the server
                        // returned an error code.
                        isloading = false;
                        break;
                    case 2:
                        // Load-more results go only into the model loaded for the first page; no
                        // new adapter is created.
                        myorder_SmartRefreshLayout.finishLoadMore();
                        if (subtype_t == 1) {
                            myorderModel model = new utils<myorderModel>().parseJson(json, myorderModel.class);
                            // Rows are appended only if a successful first page exists. Otherwise
                            // a successful reply is discarded without a message.
                            if (model.getCode() == 0 && mypayorder != null && mypayorder.getCode() == 0) {
                                for (int i = 0; i < model.getData().size(); i++) {
                                    mypayorder.getData().add(model.getData().get(i));
                                }
                                orderListAdapter.notifyDataSetChanged();
                                // Example: with page 1, load-more requests 2 and page becomes 2 on
                                // success, so the next load-more requests 3. An empty reply still
                                // advances page.
                                page = pageNum;
                            } else if (model.getCode() != 0) {
                                showToast(model.getMsg());
                            }

                        } else if (subtype_t == 2) {
                            //服务
                            myserviceModel model = new utils<myserviceModel>().parseJson(json, myserviceModel.class);
                            if (model.getCode() == 0 && myserviceorder != null && myserviceorder.getCode() == 0) {
                                for (int i = 0; i < model.getData().size(); i++) {
                                    myserviceorder.getData().add(model.getData().get(i));
                                }
                                serviceListAdapter.notifyDataSetChanged();
                                // Same page bookkeeping as for orders: the requested number is
                                // stored only after a successful append.
                                page = pageNum;

                            } else if (model.getCode() != 0) {
                                showToast(model.getMsg());
                            }

                        }
                        isloading = false;
                        break;

                }


            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissLoading();
                showNetworkError();
                if (w == 1) {
                    myorder_SmartRefreshLayout.finishRefresh();
                } else {
                    myorder_SmartRefreshLayout.finishLoadMore();
                }
                isloading = false;


            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) { //处理跳到详情页刷新数据
            myorder_SmartRefreshLayout.autoRefresh();
        }
    }
}
