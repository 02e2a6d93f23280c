/*
 * Shows one order, chosen by the "user_order_id" intent extra, and offers the actions its state
 * allows. Each onStart, and each successful payment or shipment, posts to /api/order/orderDetail.
 * A code-0 reply is stored in the shared orderDetail field and handed to setdata. setdata fills
 * the common fields through set_init, then branches on is_service and user_order_double_confirm.
 * Each branch shows or hides bars and attaches listeners that cancel, confirm, appeal, pay, ship,
 * rate or open a chat. Cancel, confirm and appeal close the screen after the server replies, while
 * payment and shipping reload it in place.
 */
package com.example.xinxinxiangyue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.orderDetailModel;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.payutils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.example.xinxinxiangyue.widget.payTypeDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * The activity registers itself with payutils in registerListener, so payment results come back
 * through onPayFial and onPaySucess on this instance.
 */
public class orderInfoActivity extends BaseActivity implements payutils.onPayEvent
{

    private EditText mAddressOrderInfo;
    private LinearLayout mAddressLayoutOrderInfo;
    private EditText mShippeopleOrderInfo;
    private LinearLayout mShippeopleLayoutOrderInfo;
    private TextView mOrderWuLiuOrderInfo;

    private LinearLayout mAppealBarOrderInfo;//申诉显示


    /**
     * Holds the last body received by getorderinfo. It is null until the first reply arrives, so
     * startpay, set_init and the tracking click each check it before reading.
     */
    private orderDetailModel orderDetail;
    private TextView mPaybtnOrderInfo;
    private RatingBar mRatingbarOrderevaluate;
    private ImageView mUsericonOrderevaluate;
    private TextView mUsernameOrderevaluate;
    private TextView mTextOrderevaluate;//评论内容
    private EditText mAppealBarTextOrderInfo;//申诉内容
    /**
     * color marks the current step label in the status bar, and uncolor puts a label back to its
     * plain text color; both are parsed once when the activity is built.
     */
    private int color = Color.parseColor("#4B9DFF");
    private int uncolor = Color.parseColor("#ff333333");

    private AppActionBar appActionBar;

    private LinearLayout mYizhifuOrderInfo;
    private TextView mYizhifuTextOrderInfo;

    private LinearLayout mFuwuzhongOrderInfo;
    private TextView mFuwuzhongTextOrderInfo;

    private LinearLayout mDaiquerenOrderInfo;
    private TextView mDaiquerenTextOrderInfo;

    private LinearLayout mDaipingjiaOrderInfo;
    private TextView mDaipingjiaTextOrderInfo;

    private RelativeLayout mStatusBarOrderInfo;
    private TextView mOrderNumOrderInfo;
    private TextView mOrderStatusOrderInfo;
    private ImageView mIconOrderInfo;
    private TextView mDescOrderInfo;
    private TextView mJiageOrderInfo;

    private ImageView mUserServiceIconOrderInfo;
    private EditText mUsertForServiceTextOrderInfo;
    private EditText mRemarkOrderInfo;

    private TextView mInfoBarXuqiufangOrderInfo;//需求方
    private TextView mInfoBarCountOrderInfo;
    private TextView mInfoBarZongjiaOrderInfo;
    private TextView mInfoBarShijiifukuanOrderInfo;

    private LinearLayout mInfoBarOrderInfo;//订单信息


    private RelativeLayout mBottomBarMainMsgOrderInfo;
    private TextView mSubBarLeftOrderInfo;
    private TextView mSubBarRightOrderInfo;
    private GridLayout mBottomBarSubBarOrderInfo;
    private RelativeLayout mBottomBarOrderInfo;

    /**
     * Set once in onCreate from the intent and guaranteed non-null and non-empty after that check.
     * It is reused for the detail fetch, the cancel request and the shipping request.
     */
    String user_order_id;
    private TextView orderInfo_userForService_tag;//订单 服务方,需求方 字样
    /**
     * Created in registerListener, so startpay depends on registerListener having run first;
     * onCreate calls it before any click can reach the pay button.
     */
    private payutils payutil;

    /**
     * These four values are compared with getUser_order_type(). set_init uses them to decide
     * whether to show address and shipping rows, and setdata uses them to pick the sub-bar button
     * for each order type.
     */
    private final int FLAG_ORDER_TYPE_SERVICE = 1;
    private final int FLAG_ORDER_TYPE_COMMODITY = 2;
    private final int FLAG_ORDER_TYPE_DEMAND = 3;
    private final int FLAG_ORDER_TYPE_TIME = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        user_order_id = getIntent().getStringExtra("user_order_id");
        // A missing or empty id cannot be queried. The return stops initView and registerListener
        // from running on an activity that is already finishing.
        if (user_order_id == null || user_order_id.equals(""))
        {
            logg("user_order_id is" +
                    " null");
            finish();
            return;
        }
        setDarkStatusIcon(true);
        // initView must come first because registerListener calls setTitle_text on appActionBar,
        // and that view is only looked up in initView.
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        appActionBar = findViewById(R.id.orderInfo_appactionbar);
        // The action bar's left button closes the screen without any further request.
        appActionBar.setOnLeftClickListener(v -> finish());
        mYizhifuTextOrderInfo = findViewById(R.id.orderInfo_yizhifu_text);
        mYizhifuOrderInfo = findViewById(R.id.orderInfo_yizhifu);
        mFuwuzhongTextOrderInfo = findViewById(R.id.orderInfo_fuwuzhong_text);
        mFuwuzhongOrderInfo = findViewById(R.id.orderInfo_fuwuzhong);
        mDaiquerenTextOrderInfo = findViewById(R.id.orderInfo_daiqueren_text);
        mDaiquerenOrderInfo = findViewById(R.id.orderInfo_daiqueren);
        mDaipingjiaTextOrderInfo = findViewById(R.id.orderInfo_daipingjia_text);
        mDaipingjiaOrderInfo = findViewById(R.id.orderInfo_daipingjia);
        mStatusBarOrderInfo = findViewById(R.id.orderInfo_status_bar);
        mOrderNumOrderInfo = findViewById(R.id.orderInfo_orderNum);
        mOrderStatusOrderInfo = findViewById(R.id.orderInfo_orderStatus);
        mIconOrderInfo = findViewById(R.id.orderInfo_icon);
        mDescOrderInfo = findViewById(R.id.orderInfo_desc);
        mJiageOrderInfo = findViewById(R.id.orderInfo_jiage);
        mUserServiceIconOrderInfo = findViewById(R.id.orderInfo_userService_icon);
        mUsertForServiceTextOrderInfo = findViewById(R.id.orderInfo_usertForService_text);
        mRemarkOrderInfo = findViewById(R.id.orderInfo_remark);
        mInfoBarXuqiufangOrderInfo = findViewById(R.id.orderInfo_infoBar_xuqiufang);
        mInfoBarCountOrderInfo = findViewById(R.id.orderInfo_infoBar_count);
        mInfoBarZongjiaOrderInfo = findViewById(R.id.orderInfo_infoBar_zongjia);
        mInfoBarShijiifukuanOrderInfo = findViewById(R.id.orderInfo_infoBar_shijiifukuan);
        mInfoBarOrderInfo = findViewById(R.id.orderInfo_infoBar);
        mBottomBarMainMsgOrderInfo = findViewById(R.id.orderInfo_bottomBar_MainMsg);
        mSubBarLeftOrderInfo = findViewById(R.id.orderInfo_subBar_left);
        mSubBarRightOrderInfo = findViewById(R.id.orderInfo_subBar_right);
        mBottomBarSubBarOrderInfo = findViewById(R.id.orderInfo_bottomBar_subBar);
        mBottomBarOrderInfo = findViewById(R.id.orderInfo_bottomBar);
        mPaybtnOrderInfo = findViewById(R.id.orderInfo_paybtn);
        // The pay button starts the payment flow. setdata makes it visible only for a
        // consumer-side order whose double-confirm code is 1.
        mPaybtnOrderInfo.setOnClickListener((v) ->
        {
            startpay();
        });
        orderInfo_userForService_tag = findViewById(R.id.orderInfo_userForService_tag);
        mUsericonOrderevaluate = findViewById(R.id.orderevaluate_usericon);
        mUsericonOrderevaluate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });
        mUsernameOrderevaluate = findViewById(R.id.orderevaluate_username);
        mRatingbarOrderevaluate = findViewById(R.id.orderevaluate_ratingbar);
        mTextOrderevaluate = findViewById(R.id.orderevaluate_text);
        mAppealBarTextOrderInfo = findViewById(R.id.orderInfo_appealBar_text);
        mAppealBarOrderInfo = findViewById(R.id.orderInfo_appealBar);

        mAddressOrderInfo = findViewById(R.id.orderInfo_address);
        mAddressLayoutOrderInfo = findViewById(R.id.orderInfo_addressLayout);
        mShippeopleOrderInfo = findViewById(R.id.orderInfo_shippeople);
        mShippeopleLayoutOrderInfo = findViewById(R.id.orderInfo_shippeopleLayout);
        mOrderWuLiuOrderInfo = findViewById(R.id.orderInfo_orderWuLiu);
        // set_init shows this link only for commodity orders that have a non-empty tracking URL.
        // The click re-checks orderDetail and opens webviewActivity on that URL with addHost false
        // and showBar true.
        mOrderWuLiuOrderInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (orderDetail != null)
                {
                    Intent intent = new Intent(orderInfoActivity.this,
                            webviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", orderDetail.getData().getTracking_url());
                    intent.putExtra("addHost", false);
                    intent.putExtra("showBar", true);
                    startActivity(intent);
                }
            }
        });
    }

    //取消订单
    private void cancelOrder(String user_order_id)
    {
        PostRequest<String> postRequest = PostR.Post("/api/order/cancelOrder").params("user_order_id", user_order_id);
        postRequest.execute(new StringConvert()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                super.onSuccess(response);
                dismissLoading();
                try
                {
                    JSONObject jsonObject = new JSONObject(response.body());
                    showToast(jsonObject.getString("msg"));
                    if (jsonObject.getInt("code") == 0)
                    {
                        finish();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request)
            {
                super.onStart(request);
                // onStart shows the loading indicator, and both onSuccess and onError hide it, so
                // it never stays up after a reply or failure.
                showLoading();
            }

            @Override
            public void onError(Response<String> response)
            {
                super.onError(response);
                dismissLoading();
            }
        });
    }

    /**
     * Asks for confirmation and then posts order_type and the id to /api/order/orderConfirm.
     * Consumer-side callers pass "2" and service-side callers pass "1". After any parsable reply
     * it shows msg and closes, whatever the code.
     */
    private void orderConfirm(String order_type, String user_order_id)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(orderInfoActivity.this);
        builder.setMessage("是否确认完成此订单");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The dialog is dismissed before the request is sent, so the loading indicator
                // shown in onStart is the only feedback while the request runs.
                dialog.dismiss();
                PostRequest<String> postRequest = PostR.Post("/api/order/orderConfirm").params("order_type",
                        order_type).params("user_order_id", user_order_id);
                postRequest.execute(new StringConvert()
                {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        super.onSuccess(response);
                        dismissLoading();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response.body());
                            showToast(jsonObject.getString("msg"));
                            finish();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request)
                    {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        dismissLoading();
                    }
                });
            }
        });
        builder.show();
    }

    /**
     * Collects appeal text in a dialogEdittextView and posts it with the id to
     * /api/order/orderAppeal. Blank text only shows a prompt and sends nothing. Any parsable reply
     * shows msg and closes the screen.
     */
    private void orderAppeal(String user_order_id)
    {
        dialogEdittextView dialogEdittextView = new dialogEdittextView(this, 100);

        AlertDialog.Builder builder = new AlertDialog.Builder(orderInfoActivity.this);
        builder.setTitle("申述");
        builder.setView(dialogEdittextView);
        builder.setNegativeButton(
                "取消", null);

        builder.setPositiveButton(
                "确认",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        String neirons = dialogEdittextView.mgetText();
                        // An exact empty-string check: a single space passes and gets sent as the
                        // appeal comment.
                        if (neirons.equals(""))
                        {
                            showToast("请输入申述内容");
                            return;
                        }
                        PostRequest<String> postRequest = PostR.Post("/api/order/orderAppeal").params(
                                "user_order_id", user_order_id).params("appeal_comment", neirons);
                        postRequest.execute(new StringConvert()
                        {
                            @Override
                            public void onSuccess(Response<String> response)
                            {
                                super.onSuccess(response);
                                dismissLoading();
                                try
                                {
                                    JSONObject jsonObject = new JSONObject(response.body());
                                    showToast(jsonObject.getString("msg"));
                                    finish();
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStart(Request<String, ? extends Request> request)
                            {
                                super.onStart(request);
                                showLoading();
                            }

                            @Override
                            public void onError(Response<String> response)
                            {
                                super.onError(response);
                                dismissLoading();
                            }
                        });
                    }
                }).show();
    }


    /**
     * Fetches the order detail and parses it into orderDetailModel through JsonConvert. A network
     * error shows the error notice and closes. A nonzero code shows the server msg and closes.
     * Code 0 renders the order through setdata. It is called from onStart, onPaySucess and the
     * shipping success path.
     */
    final void getorderinfo(String user_order_id)
    {
        PostRequest<orderDetailModel> postRequest = PostR.Post("/api/order/orderDetail").tag(this)
                .params("user_order_id", user_order_id);
        postRequest.execute(new JsonConvert<orderDetailModel>()
        {
            @Override
            public void onStart(Request<orderDetailModel, ? extends Request> request)
            {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(Response<orderDetailModel> response)
            {
                super.onError(response);
                dismissLoading();
                showNetworkError();
                finish();
            }

            @Override
            public void onSuccess(Response<orderDetailModel> response)
            {
                dismissLoading();
                // The field is replaced before the code is checked, so the next render, and any
                // click that reads orderDetail, sees the newest reply.
                orderDetail = response.body();
                if (orderDetail.getCode() == 0)
                {
                    setdata(orderDetail);
                } else
                {
                    showToast(orderDetail.getMsg());
                    finish();
                }
            }
        });
    }

    @Override
    protected void registerListener()
    {
        // Sets the bar title and creates the payment helper with this activity as its listener;
        // startpay needs payutil to exist.
        appActionBar.setTitle_text("订单详情");
        payutil = new payutils(this);
        payutil.addPayEvent(this);
    }

    /**
     * Wraps cancelOrder in a yes/no dialog that uses the intent's id. setdata attaches it to the
     * action bar's right button when the double-confirm code is 1, for either role.
     */
    private void CancelOrder()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("注意");
        builder.setMessage("是否取消此订单？");
        builder.setNegativeButton("关闭", null);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                cancelOrder(user_order_id);
            }
        });
        builder.show();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Refetching on every onStart makes the screen show server state again after returning
        // from the rating page, the tracking page or a chat.
        getorderinfo(user_order_id);
    }

    /**
     * Opens the pay-type picker with the order total. Only a pick reported with pay_type 1 acts:
     * weixin calls againPay(2, sn), alipay calls againPay(1, sn), and unknown asks the user to
     * choose. Both calls pass the payment order number from the detail.
     */
    private void startpay()
    {

        if (orderDetail == null)
        {
            // Reached if the button is pressed before the first detail reply arrives; the toast's
            // second argument is passed to BaseActivity as is.
            showToast("支付失败 orderDetail is null", 4);
            return;
        }
        payTypeDialog dialog = new payTypeDialog(orderInfoActivity.this, 1,
                orderDetail.getData().getOrder_total_money());
        dialog.setOnClick(new payTypeDialog.onPayClick()
        {
            @Override
            public void onClick(payTypeDialog.paytype payType, int pay_type)
            {
                if (pay_type == 1)
                {
                    switch (payType)
                    {
                        case unknown:
                            showToast("请选择支付方式");
                            break;
                        case weixin:
                            payutil.againPay(2,
                                    orderDetail.getData().getPayment_order_sn());
                            break;
                        case alipay:
                            payutil.againPay(1,
                                    orderDetail.getData().getPayment_order_sn());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        dialog.showPopupWindow();
    }

    @Override
    public void onPayFial(String msg, int pay_method)
    {
        // A failed payment only shows the message; the order is not reloaded, so the pay button
        // stays available for another try.
        showToast(msg);
    }

    @Override
    public void onPaySucess(Map<String, String> map, int pay_method)
    {
        // After a payment succeeds, the detail is fetched again so setdata can render whatever
        // status the server now reports.
        getorderinfo(user_order_id);
    }

    /**
     * Returns a builder with a title and input view that can't be dismissed by back or outside
     * taps. The caller adds the buttons and calls show(), as the shipping dialog does.
     */
    final AlertDialog.Builder input(String title, dialogEdittextView v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(v);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Fills the fields shared by every role and state: order number, status name, cover, title,
     * remark, price, count, total and paid amount. It also shows the info bar, then adds
     * commodity-only rows. It does nothing if no detail has been received.
     */
    private void set_init()
    {
        if (orderDetail == null)
        {
            return;
        }
        mOrderNumOrderInfo.setText("订单号：" + orderDetail.getData().getPayment_order_sn());
        mOrderStatusOrderInfo.setText(orderDetail.getData().getUser_order_status_name() + "");
        GlideEngine.loadimage(mIconOrderInfo, orderDetail.getData().getUser_order_cover());
        mDescOrderInfo.setText(orderDetail.getData().getUser_order_title() + "");
        mRemarkOrderInfo.setText(orderDetail.getData().getUser_order_remark() + "");
        mJiageOrderInfo.setText("￥ " + orderDetail.getData().getUser_order_money());
        mInfoBarCountOrderInfo.setText("订单数量：" + orderDetail.getData().getUser_order_num());
        mInfoBarZongjiaOrderInfo.setText("订单总价：￥" + orderDetail.getData().getOrder_total_money());
        mInfoBarShijiifukuanOrderInfo.setText("实付款：￥" + orderDetail.getData().getPayment_order_money());
        mInfoBarOrderInfo.setVisibility(View.VISIBLE);
        // Service, time and demand orders leave the address, recipient and tracking views as they
        // are. Only commodity orders can reveal them.
        switch (orderDetail.getData().getUser_order_type())
        {
            case FLAG_ORDER_TYPE_SERVICE:
            case FLAG_ORDER_TYPE_TIME:
                break;
            case FLAG_ORDER_TYPE_COMMODITY:
                if (!TextUtils.isEmpty(orderDetail.getData().getAddress()))
                {
                    mAddressLayoutOrderInfo.setVisibility(View.VISIBLE);
                    mAddressOrderInfo.setText(orderDetail.getData().getAddress());
                    // The detail is appended straight after the address with no separator: address
                    // "X" and detail "Y" show "XY".
                    if (!TextUtils.isEmpty(orderDetail.getData().getAddress_detail()))
                    {
                        mAddressOrderInfo.setText(mAddressOrderInfo.getText().toString() + orderDetail.getData().getAddress_detail());
                    }
                }
                if (!TextUtils.isEmpty(orderDetail.getData().getBind_user_name()))
                {
                    mShippeopleLayoutOrderInfo.setVisibility(View.VISIBLE);
                    // Name and phone are joined by a tab, for example "Li" and "123" show
                    // "Li\t123". The row appears only when the name is non-empty, even if the
                    // phone is missing.
                    mShippeopleOrderInfo.setText(orderDetail.getData().getBind_user_name() + "\t" +
                            orderDetail.getData().getBind_phone());
                }

                if (!TextUtils.isEmpty(orderDetail.getData().getTracking_url()))
                {
                    mOrderWuLiuOrderInfo.setVisibility(View.VISIBLE);
                }
                break;
            case FLAG_ORDER_TYPE_DEMAND:
                break;
        }

    }

    /**
     * Used when is_service is 1. It labels the counterpart as the demand side, shows the
     * consumer's name and icon in both the party row and the rating card, and points both chat
     * entry points at the consumer's id card.
     */
    private void set_init_service()
    {
        // Captured once as a final local, so the chat listeners keep this render's id even if
        // orderDetail is replaced later.
        final String usercardid = orderDetail.getData().getConsumer_id_card();
        orderInfo_userForService_tag.setText("需求方：");
        mUsertForServiceTextOrderInfo.setText(orderDetail.getData().getConsumer_user_name() + "");
        mUsernameOrderevaluate.setText(orderDetail.getData().getConsumer_user_name() + "");
        GlideEngine.loadimage(mUserServiceIconOrderInfo, orderDetail.getData().getConsumer_user_icon());
        GlideEngine.loadimage(mUsericonOrderevaluate, orderDetail.getData().getConsumer_user_icon());

        mSubBarRightOrderInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both the right sub-bar button and the main message bar open the same one-to-one
                // chat through toIm.
                ChatInfo mChatInfo=new ChatInfo();
                mChatInfo.setType(TIMConversationType.C2C);
                mChatInfo.setId(usercardid);
                toIm(mChatInfo);
            }
        });

        mBottomBarMainMsgOrderInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ChatInfo mChatInfo=new ChatInfo();
                mChatInfo.setType(TIMConversationType.C2C);
                mChatInfo.setId(usercardid);
                toIm(mChatInfo);
            }
        });
    }

    /**
     * Used when is_service is 2. It mirrors set_init_service for the service provider: it labels
     * the counterpart as the service side, shows the provider's name and icon, and points both
     * chat entry points at the provider's id card.
     */
    private void set_init_consumer()
    {
        final String usercardid = orderDetail.getData().getService_id_card();
        orderInfo_userForService_tag.setText("服务方：");
        mUsertForServiceTextOrderInfo.setText(orderDetail.getData().getService_user_name());
        mUsernameOrderevaluate.setText(orderDetail.getData().getService_user_name() + "");
        GlideEngine.loadimage(mUserServiceIconOrderInfo, orderDetail.getData().getService_user_icon());
        GlideEngine.loadimage(mUsericonOrderevaluate, orderDetail.getData().getService_user_icon());


        mSubBarRightOrderInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ChatInfo mChatInfo=new ChatInfo();
                mChatInfo.setType(TIMConversationType.C2C);
                mChatInfo.setId(usercardid);
                toIm(mChatInfo);
            }
        });

        mBottomBarMainMsgOrderInfo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ChatInfo mChatInfo=new ChatInfo();
                mChatInfo.setType(TIMConversationType.C2C);
                mChatInfo.setId(usercardid);
                toIm(mChatInfo);
            }
        });
    }

    /**
     * Renders a fetched order. Common fields come first, then the rating card, then the status
     * bar, and last the role branch, which may hide the status bar again. Each call only changes
     * the views its branch names, so the visibility left by an earlier render carries over unless
     * this render sets it again.
     */
    private void setdata(final orderDetailModel orderDetail)
    {
        set_init();
        // A reload clears the action bar's action; only the steps below that offer one set it again.
        appActionBar.setRight_text("");
        appActionBar.setOnRightClickListener(null);
        // When user_order_status is 4, the rating card shows the comment text. The score goes
        // through String to Float, so a score of 4.5 becomes 4.5f on the bar. A null score hides
        // the bar.
        if (orderDetail.getData().getUser_order_status() == 4)
        {
            findViewById(R.id.orderInfo_rating).setVisibility(View.VISIBLE);
            mTextOrderevaluate.setText(orderDetail.getData().getOrder_comment() + "");
            if (orderDetail.getData().getOrder_score() != null)
            {
                mRatingbarOrderevaluate.setRating(Float.valueOf(String.valueOf(orderDetail.getData().getOrder_score())));
            } else
            {
                mRatingbarOrderevaluate.setVisibility(View.GONE);
            }
        }
        // The status bar is shown for every double-confirm code except 6 and 7. Branches for code
        // 1, and code 2 without status 2, hide it again.
        if (!(orderDetail.getData().getUser_order_double_confirm() == 6 ||
                orderDetail.getData().getUser_order_double_confirm() == 7))
        {
            mStatusBarOrderInfo.setVisibility(View.VISIBLE);
        }


        //状态码为2 (当前用户为消费者)
        if (orderDetail.getData().getIs_service() == 2)
        {
            set_init_consumer();
            switch (orderDetail.getData().getUser_order_double_confirm())
            {
                // Unpaid state: the pay button appears and the right action becomes cancel. The
                // step bar stays hidden.
                case 1:
                    mPaybtnOrderInfo.setVisibility(View.VISIBLE);
                    appActionBar.setRight_text("取消订单");
                    appActionBar.setOnRightClickListener((v) ->
                    {
                        CancelOrder();
                    });
                    mStatusBarOrderInfo.setVisibility(View.GONE);
                    break;
                // Status 2 highlights the mFuwuzhong step and shows the message bar for chatting
                // with the provider. Any other status hides the step bar.
                case 2:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    if (orderDetail.getData().getUser_order_status() == 2)
                    {
                        mFuwuzhongTextOrderInfo.setTextColor(color);
                        mBottomBarMainMsgOrderInfo.setVisibility(View.VISIBLE);
                    } else
                    {
                        mStatusBarOrderInfo.setVisibility(View.GONE);
                    }
                    break;
                // Awaiting the consumer: the mDaiqueren step is highlighted, the sub bar appears,
                // and the right action becomes an appeal.
                case 3:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    mDaiquerenTextOrderInfo.setTextColor(color);
                    mBottomBarSubBarOrderInfo.setVisibility(View.VISIBLE);
                    appActionBar.setRight_text("申诉");
                    // The order id comes from the reply, not the intent, and is captured for the
                    // appeal and confirm listeners.
                    String tempid = String.valueOf(orderDetail.getData().getUser_order_id());
                    appActionBar.setOnRightClickListener((v) ->
                    {
                        orderAppeal(tempid);
                    });
                    // All four order types get the same "confirm completion" button, which calls
                    // orderConfirm with order_type "2". An unlisted type keeps whatever text and
                    // listener the left button already had.
                    switch (orderDetail.getData().getUser_order_type())
                    {
                        //自定义按钮
                        case FLAG_ORDER_TYPE_SERVICE:
                            mSubBarLeftOrderInfo.setText("确认完成");
                            mSubBarLeftOrderInfo.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    orderConfirm("2", tempid);
                                }
                            });
                            break;
                        case FLAG_ORDER_TYPE_TIME:
                            mSubBarLeftOrderInfo.setText("确认完成");
                            mSubBarLeftOrderInfo.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    orderConfirm("2", tempid);
                                }
                            });
                            break;
                        case FLAG_ORDER_TYPE_COMMODITY:
                            mSubBarLeftOrderInfo.setText("确认完成");
                            mSubBarLeftOrderInfo.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    orderConfirm("2", tempid);
                                }
                            });
                            break;
                        case FLAG_ORDER_TYPE_DEMAND:
                            mSubBarLeftOrderInfo.setText("确认完成");
                            mSubBarLeftOrderInfo.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    orderConfirm("2", tempid);
                                }
                            });
                            break;
                    }
                    break;
                // Awaiting a rating: the mDaipingjia step is highlighted, an appeal stays
                // available, and the left button opens the rating web page.
                case 4:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    mDaipingjiaTextOrderInfo.setTextColor(color);
                    mBottomBarSubBarOrderInfo.setVisibility(View.VISIBLE);
                    appActionBar.setRight_text("申诉");
                    String temp = String.valueOf(orderDetail.getData().getUser_order_id());
                    appActionBar.setOnRightClickListener((v) ->
                    {
                        orderAppeal(temp);
                    });
                    mSubBarLeftOrderInfo.setText("立即评价");
                    mSubBarLeftOrderInfo.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(orderInfoActivity.this, webviewActivity.class);
                            // Title and cover are encoded. For example, title "A", money 10, id 5
                            // and cover "c.jpg" give hosturl +
                            // "/index.html#/orderEvaluation?goods_name=A&goods_price=10&user_order_id=5&goods_image=c.jpg".
                            intent.putExtra("url", Constant.hosturl + "/index.html#/orderEvaluation?goods_name=" + Uri.encode(orderDetail.getData().getUser_order_title()) +
                                    "&goods_price=" + orderDetail.getData().getUser_order_money() +
                                    "&user_order_id=" + orderDetail
                                    .getData().getUser_order_id()
                                    + "&goods_image=" + Uri.encode(orderDetail.getData().getUser_order_cover()));
                            startActivity(intent);
                        }
                    });
                    break;
                // Already rated: the step label changes to "commented" and the sub bar is hidden,
                // which removes the rating and confirm buttons.
                case 5:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    //已评论
                    mDaipingjiaTextOrderInfo.setText("已评论");
                    mDaipingjiaTextOrderInfo.setTextColor(color);
                    mBottomBarSubBarOrderInfo.setVisibility(View.GONE);
                    break;
                // Appeal state: the status text is replaced by the double-confirm name and the
                // appeal bar shows the stored comment. The step bar was already kept hidden above.
                case 6:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    //订单申诉
                    mOrderStatusOrderInfo.setText(orderDetail.getData().getUser_order_double_confirm_name() + "");
                    mAppealBarTextOrderInfo.setText(orderDetail.getData().getAppeal_comment() + "");
                    mAppealBarOrderInfo.setVisibility(View.VISIBLE);
                    break;
                // Only the status text changes to the double-confirm name. The appeal bar is not
                // shown.
                case 7:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    mOrderStatusOrderInfo.setText(orderDetail.getData().getUser_order_double_confirm_name() + "");
                    break;
            }
        }
        //状态码为1 (当前用户为服务者)
        else if (orderDetail.getData().getIs_service() == 1)
        {
            set_init_service();
            switch (orderDetail.getData().getUser_order_double_confirm())
            {
                // The provider can also cancel an unpaid order, but gets no pay button and no step
                // bar.
                case 1:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    appActionBar.setRight_text("取消订单");
                    appActionBar.setOnRightClickListener((v) ->
                    {
                        CancelOrder();
                    });
                    mStatusBarOrderInfo.setVisibility(View.GONE);
                    break;
                case 2:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    // Only status 2 gives the provider a sub-bar action. Any other status hides
                    // the step bar and offers nothing.
                    if (orderDetail.getData().getUser_order_status() == 2)
                    {
                        mFuwuzhongTextOrderInfo.setTextColor(color);
                        mBottomBarSubBarOrderInfo.setVisibility(View.VISIBLE);
                        switch (orderDetail.getData().getUser_order_type())
                        {
                            //自定义按钮
                            case FLAG_ORDER_TYPE_SERVICE:
                                final String tempid = String.valueOf(orderDetail.getData().getUser_order_id());
                                // Service, time and demand orders get a "complete transaction"
                                // button. Commodity orders get a shipping button.
                                mSubBarLeftOrderInfo.setText("完成交易");
                                mSubBarLeftOrderInfo.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        orderConfirm("1", tempid);
                                    }
                                });
                                break;
                            case FLAG_ORDER_TYPE_TIME:
                                final String tempid_r = String.valueOf(orderDetail.getData().getUser_order_id());
                                mSubBarLeftOrderInfo.setText("完成交易");
                                mSubBarLeftOrderInfo.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        orderConfirm("1", tempid_r);
                                    }
                                });
                                break;
                            case FLAG_ORDER_TYPE_COMMODITY:
                                // The ship button is made visible explicitly, since the case-3
                                // render below hides it and an earlier render's visibility carries
                                // over.
                                mSubBarLeftOrderInfo.setText("去发货");
                                mSubBarLeftOrderInfo.setVisibility(View.VISIBLE);
                                mSubBarLeftOrderInfo.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        // The shipping dialog can't be dismissed by tapping
                                        // outside. A blank tracking number only shows a toast, and
                                        // nothing is sent.
                                        dialogEdittextView input = new dialogEdittextView(orderInfoActivity.this, 50);
                                        input("输入运单号", input).setNegativeButton(
                                                "取消", null)
                                                .setPositiveButton("确认", (dialog, which) ->
                                                {
                                                    if (TextUtils.isEmpty(input.mgetText()))
                                                    {
                                                        showToast("运单号不能为空");
                                                        return;
                                                    }
                                                    // The shipping request reuses orderConfirm with
                                                    // order_type "1" and adds tracking_number. It sends
                                                    // the intent's id rather than the id from the reply.
                                                    PostRequest<String> postRequest = PostR.Post("/api/order/orderConfirm").tag(this).params
                                                            ("user_order_id", user_order_id).params("order_type", "1").params(
                                                            "tracking_number", input.mgetText());
                                                    postRequest.execute(new StringConvert()
                                                    {
                                                        @Override
                                                        public void onStart(Request<String, ? extends Request> request)
                                                        {
                                                            super.onStart(request);
                                                            showLoading();
                                                        }

                                                        @Override
                                                        public void onError(Response<String> response)
                                                        {
                                                            super.onError(response);
                                                            dismissLoading();
                                                            showNetworkError();
                                                        }

                                                        @Override
                                                        public void onSuccess(Response<String> response)
                                                        {
                                                            super.onSuccess(response);
                                                            dismissLoading();
                                                            // The reply is read with Gson here instead of
                                                            // org.json. On code 0 the screen stays and reloads,
                                                            // so the new status appears without closing, unlike
                                                            // orderConfirm.
                                                            JsonObject result = new JsonParser().parse(response.body()).getAsJsonObject();
                                                            if (result.get("code").getAsInt() == 0)
                                                            {
                                                                showToast("发货成功");
                                                                getorderinfo(user_order_id);
                                                            } else
                                                            {
                                                                showToast(result.get("msg").getAsString());
                                                            }
                                                        }
                                                    });
                                                }).show();
                                    }
                                });
                                break;
                            case FLAG_ORDER_TYPE_DEMAND:
                                final String tempid2 = String.valueOf(orderDetail.getData().getUser_order_id());
                                mSubBarLeftOrderInfo.setText("完成交易");
                                mSubBarLeftOrderInfo.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        orderConfirm("1", tempid2);
                                    }
                                });
                                break;
                        }
                    } else
                    {
                        mStatusBarOrderInfo.setVisibility(View.GONE);
                    }
                    break;
                // Awaiting the consumer's confirmation: the provider gets no sub-bar action, only
                // the message bar. The mDaiqueren step is highlighted and mFuwuzhong is set back
                // to uncolor so only one step stands out.
                case 3:
                    mBottomBarSubBarOrderInfo.setVisibility(View.GONE);
                    mSubBarLeftOrderInfo.setVisibility(View.GONE);
                    mPaybtnOrderInfo.setVisibility(View.GONE);

                    mBottomBarMainMsgOrderInfo.setVisibility(View.VISIBLE);
                    mDaiquerenTextOrderInfo.setTextColor(color);
                    mFuwuzhongTextOrderInfo.setTextColor(uncolor);
                    break;
                // Awaiting a rating: the provider can only chat, and the mDaipingjia step is
                // highlighted.
                case 4:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    mBottomBarMainMsgOrderInfo.setVisibility(View.VISIBLE);
                    mDaipingjiaTextOrderInfo.setTextColor(color);
                    break;
                // Already rated: same label change as on the consumer side, but the message bar is
                // also shown so the provider can still chat.
                case 5:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    //已评论
                    mDaipingjiaTextOrderInfo.setText("已评论");
                    mDaipingjiaTextOrderInfo.setTextColor(color);
                    mBottomBarSubBarOrderInfo.setVisibility(View.GONE);
                    mBottomBarMainMsgOrderInfo.setVisibility(View.VISIBLE);
                    break;
                // Appeal state: same rendering as the consumer side, with the status name and
                // appeal comment from the reply.
                case 6:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    //订单申诉
                    mOrderStatusOrderInfo.setText(orderDetail.getData().getUser_order_double_confirm_name() + "");
                    mAppealBarTextOrderInfo.setText(orderDetail.getData().getAppeal_comment() + "");
                    mAppealBarOrderInfo.setVisibility(View.VISIBLE);
                    break;
                // Only the status text is replaced by the double-confirm name; no bars change.
                case 7:
                    mPaybtnOrderInfo.setVisibility(View.GONE);
                    mOrderStatusOrderInfo.setText(orderDetail.getData().getUser_order_double_confirm_name() + "");
                    break;
            }
        }
    }
}
