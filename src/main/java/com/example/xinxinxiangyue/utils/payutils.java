/*
 * Runs in-app payments through Alipay (type 1) or WeChat Pay (type 2) and reports the outcome to a
 * single onPayEvent listener. Order JSON, either fetched by againPay or passed to createOrderPay,
 * is parsed, and a non-zero code fails at once. Otherwise, Alipay's blocking PayTask runs on a new
 * thread and posts its result map to handler. WeChat instead receives a PayReq, and its result
 * arrives later as a payAction broadcast. Construct this class on a thread with a Looper and set
 * the listener before paying.
 */
package com.example.xinxinxiangyue.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.createAlipayOrderModel;
import com.example.xinxinxiangyue.bean.createWeChatOrderModel;
import com.example.xinxinxiangyue.bean.orderByalipayModel;
import com.example.xinxinxiangyue.bean.orderByweixinModel;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class payutils {
    /**
     * The action the WeChat receiver filters on. The broadcast must carry an int errorCode extra,
     * where 0 means success.
     */
    public static final String payAction = "com.xinxinxiangyue.wxpay";

    /**
     * type is 1 for Alipay and 2 for WeChat. On Alipay success msg is the SDK result map; on
     * WeChat success it is null.
     */
    public interface onPayEvent{
        void onPaySucess(Map<String, String> msg, int type);
        void onPayFial(String msg, int type);
    }

    private Activity activity;

    /**
     * Only one listener is kept; a later addPayEvent replaces the earlier one.
     */
    private onPayEvent payEvent;

    public void addPayEvent(onPayEvent payEvent) {
        this.payEvent = payEvent;
    }

    public payutils(Activity activity) {
        this.activity = activity;
    }

    public void againPay(int payType,String payment_order_sn) {
        // Asks the server to re-issue payment for an existing order number, then passes the raw
        // body to handlerOrder with the same type.
        PostR.<String>Post("/api/pay/againPay")
                .params("type",String.valueOf(payType))
                .params("payment_order_sn",payment_order_sn).execute(new StringConvert() {
            @Override
            public void onSuccess(Response<String> response) {
                final String orderModelStr = response.body();

                handlerOrder(orderModelStr,payType);

            }
        });





    }

    /**
     * For type 1 the data field is the Alipay order string itself; for type 2 it is already the
     * WeChat request data. Any other type does nothing and fires no callback.
     */
    public void handlerOrder(String orderModelStr ,int payType) {
        if (payType == 1){
            orderByalipayModel orderByalipayModel = new utils<orderByalipayModel>().parseJson(orderModelStr, orderByalipayModel.class);
            if (orderByalipayModel.getCode() != 0) {
                if (payEvent != null) {
                    payEvent.onPayFial("支付失败", 1);
                }
                return;
            }

            payAlipay(orderByalipayModel.getData());
        } else if (payType == 2) {
            orderByweixinModel orderByweixinModel = new utils<orderByweixinModel>().parseJson(orderModelStr, orderByweixinModel.class);
            if (orderByweixinModel.getCode() != 0) {
                if (payEvent != null) {
                    payEvent.onPayFial("支付失败", 2);
                }
                return;
            }

            payWeixin(orderByweixinModel.getData());

        }
    }



    public void createOrderPay(String orderModelStr,int payType) {
        // Any exception while parsing or reading nested fields is only printed, so the listener
        // hears neither success nor failure.
        try {
            if (payType == 1) {
                createAlipayOrderModel createAlipayOrderModel = new utils<createAlipayOrderModel>().parseJson(orderModelStr, createAlipayOrderModel.class);
                if (createAlipayOrderModel.getCode() != 0) {
                    if (payEvent != null) {
                        payEvent.onPayFial("支付失败", 1);
                    }
                    return;
                }
                payAlipay(createAlipayOrderModel.getData().getContent());
            } else if (payType == 2) {
                createWeChatOrderModel createWeChatOrderModel = new utils<createWeChatOrderModel>().parseJson(orderModelStr, createWeChatOrderModel.class);
                if (createWeChatOrderModel.getCode() != 0) {
                    if (payEvent != null) {
                        payEvent.onPayFial("支付失败", 2);
                    }
                    return;
                }
                // 将下单返回的content参数复制到 orderByweixinModel.DataBean 后调起微信支付
                orderByweixinModel.DataBean dataBean = new orderByweixinModel.DataBean();
                dataBean.setSign(createWeChatOrderModel.getData().getContent().getSign());
                dataBean.setPackageX(createWeChatOrderModel.getData().getContent().getPackageX());
                dataBean.setTimestamp(createWeChatOrderModel.getData().getContent().getTimestamp());
                dataBean.setNoncestr(createWeChatOrderModel.getData().getContent().getNoncestr());
                dataBean.setPrepayid(createWeChatOrderModel.getData().getContent().getPrepayid());
                dataBean.setPartnerid(createWeChatOrderModel.getData().getContent().getPartnerid());
                dataBean.setAppid(createWeChatOrderModel.getData().getContent().getAppid());
                payWeixin(dataBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * new Handler() binds to the Looper of the constructing thread, so the Alipay result is
     * handled there rather than on the payment thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //支付宝支付回调
                Map<String, String> map = (Map<String, String>) msg.obj;
                try {
                    // A missing key or malformed JSON throws inside handlerPayResult_alipay and is
                    // swallowed here, again without any callback.
                    handlerPayResult_alipay(map);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private void handlerPayResult_alipay(Map<String, String> map) throws Throwable {
        // 支付宝回调
        if (map.get("resultStatus").equals("9000")) {
            String result = map.get("result");
            JSONObject jsonObject = new JSONObject(result);
//        判断code是否==10000 是的话支付成功 否的话支付失败
            JSONObject alipay_trade_app_pay_response = jsonObject.getJSONObject("alipay_trade_app_pay_response");
            String code = alipay_trade_app_pay_response.getString("code");
            if (code.equals("10000")) {
                if (payEvent != null) {
                    payEvent.onPaySucess(map, 1);
                }
            } else {
                if (payEvent != null) {
                    payEvent.onPayFial("支付失败", 1);
                }
            }
        } else {
            if (payEvent != null) {
                payEvent.onPayFial("支付失败", 1);
            }
        }



    }

    public void payAlipay(String orderInfo) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the user finishes in the Alipay UI, which is why it runs on
                // its own thread. The value what=1 is the tag that handler checks.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);

            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void payWeixin(orderByweixinModel.DataBean data) {
        // Dropping the previous receiver keeps one receiver per payment. The field is nulled once
        // a receiver has run, so no receiver is unregistered twice, which would throw.
        if (payBroadcaseReceiver != null) {
            BaseApplication.getInstance().unregisterReceiver(payBroadcaseReceiver);
        }
        payBroadcaseReceiver = new PayBroadcaseReceiver();
        IntentFilter intentFilter = new IntentFilter(payAction);
        // RECEIVER_NOT_EXPORTED means only broadcasts sent from this app reach the receiver.
        ContextCompat.registerReceiver(BaseApplication.getInstance(), payBroadcaseReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        IWXAPI wx_api = WXAPIFactory.createWXAPI(activity, data.getAppid());
        wx_api.registerApp(data.getAppid());
        PayReq payReq = new PayReq();
        payReq.appId = data.getAppid();
        payReq.partnerId = data.getPartnerid();
        payReq.prepayId = data.getPrepayid();
        payReq.nonceStr = data.getNoncestr();
        payReq.timeStamp = String.valueOf(data.getTimestamp());
        // packageValue is always the fixed "Sign=WXPay", and the timestamp is sent as a string.
        payReq.packageValue = "Sign=WXPay";
        payReq.sign = data.getSign();


        // The boolean only tells whether the request was handed to WeChat; the payment result
        // comes later by broadcast.
        boolean b = wx_api.sendReq(payReq);
        Log.d("调试", "payWeixin-----------------senderq:" + b);

    }




    private PayBroadcaseReceiver payBroadcaseReceiver;
    public class PayBroadcaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each receiver handles one broadcast and unregisters itself. The field is cleared
            // only if no newer receiver has replaced it.
            BaseApplication.getInstance().unregisterReceiver(this);
            if (payBroadcaseReceiver == this) {
                payBroadcaseReceiver = null;
            }
            // A missing extra reads as -1 and counts as failure.
            int errorCode = intent.getIntExtra("errorCode", -1);
            if (errorCode == 0) {
                //支付成功
                if (payEvent != null) {
                    payEvent.onPaySucess(null, 2);
                }
            } else {
                //支付失败
                if (payEvent != null) {
                    payEvent.onPayFial("支付失败", 2);
                }
            }
        }
    }
}
