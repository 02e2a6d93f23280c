/*
 * Shows the account's status for identity check, Alipay binding and WeChat binding, and starts the
 * binding flows. Each time the screen starts, getsecure posts to the secure endpoint and sets each
 * item's description from the numeric status in the reply. Tapping the Alipay item gets an auth
 * string from the server, runs the Alipay AuthTask on SingleThreadPool and, on success, sends the
 * auth code to editInfo. Tapping the WeChat item sends a WeChat auth request and registers a
 * callback on the application that sends the returned code to editInfo. A successful editInfo
 * reply reloads the status, so the item updates.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.AuthTask;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.alipay.AuthResult;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.secureInfoModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.itemView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class SafeActivity extends BaseActivity implements View.OnClickListener {
    private itemView mAuthSafe;
    private itemView mBindAlipaySafe;
    private itemView mBindWeixinSafe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        mAuthSafe = (itemView) findViewById(R.id.safe_auth);
        mAuthSafe.setOnClickListener(this);
        mBindWeixinSafe = (itemView) findViewById(R.id.safe_bind_weixin);
        mBindWeixinSafe.setOnClickListener(this);
        mBindAlipaySafe = (itemView) findViewById(R.id.safe_bind_alipay);
        mBindAlipaySafe.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart, not onCreate, refreshes the labels each time the screen becomes
        // visible again, for example after returning from authActivity.
        getsecure();
    }

    /**
     * The request is tagged with the activity. A reply with code 0 and data updates the labels. A
     * non-zero code shows the server message. Null data leaves the labels as they were.
     */
    private void getsecure() {
        PostRequest<secureInfoModel> models = PostR.Post("/api/member/secure");
        models.tag(this);
        models.execute(new JsonConvert<secureInfoModel>() {
            @Override
            public void onSuccess(Response<secureInfoModel> response) {
                secureInfoModel body = response.body();
                if (body.getCode() == 0) {
                    if (body.getData() == null) {
                        return;
                    }

                    // Both binding fields are read as flags. 0 and 1 each get a fixed label; any
                    // other value leaves that item's description unchanged.
                    if (body.getData().getAli_user_id() == 0) {
                        mBindAlipaySafe.setDesc("未认证");
                    } else if (body.getData().getAli_user_id() == 1)   {
                        mBindAlipaySafe.setDesc("已认证");
                    }

                    if (body.getData().getWx_openid() == 0) {
                        mBindWeixinSafe.setDesc("未认证");
                    } else if (body.getData().getWx_openid() == 1)   {
                        mBindWeixinSafe.setDesc("已认证");
                    }

                    // Identity has four known states, 0 to 3. Any other value is shown after a
                    // fixed prefix with its number, so a status of 5 is displayed as that prefix
                    // followed by 5.
                    if (body.getData().getIdentify() == 0) {
                        mAuthSafe.setDesc("未认证");
                    } else if (body.getData().getIdentify() == 1)   {
                        mAuthSafe.setDesc("已认证");
                    }else if (body.getData().getIdentify() == 2) {
                        mAuthSafe.setDesc("认证中");
                    } else if (body.getData().getIdentify() == 3)   {
                        mAuthSafe.setDesc("审核失败");
                    }else{
                        mAuthSafe.setDesc("未定义的状态码:"+body.getData().getIdentify());
                    }
                } else {
                    showToast(body.getMsg());
                }
            }
        });
    }


    /**
     * Sends the Alipay auth code as ali_user_id. Code 0 reloads the status; any other code shows
     * msg. A body that is not JSON, or has no code, is caught and only printed.
     */
    private void editaliinfo(String auth_code) {
        PostRequest<String> req = PostR.Post("/api/user/editInfo");
        req.tag(this);
        req.params("ali_user_id", auth_code);
        req.execute(new StringConvert() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        showToast(jsonObject.getString("msg"));
                    } else {
                        getsecure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showNetworkError();
            }
        });
    }

    /**
     * Same flow as editaliinfo, except the WeChat code is sent as wx_unionid.
     */
    private void editweixininfo(String code) {
        PostRequest<String> req = PostR.Post("/api/user/editInfo");
        req.tag(this);
        req.params("wx_unionid", code);
        req.execute(new StringConvert() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    if (code != 0) {
                        showToast(jsonObject.getString("msg"));
                    } else {
                        getsecure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showNetworkError();
            }
        });
    }

    private void wx() {
        // The app id is registered with the SDK before the auth request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constant.WXAPPID);
        api.registerApp(Constant.WXAPPID);


        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);

        // The result callback is kept on the application singleton, not on the request. Each call
        // to wx replaces the callback set before it.
        BaseApplication.getInstance().setWxauthcallback_m(new BaseApplication.wxauthcallback() {
            @Override
            public void onResp(BaseResp resp) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    Bundle bundle = new Bundle();
                    resp.toBundle(bundle);
                    String bundleString = bundle.toString();
                    // The code is taken from the Bundle's toString text: the second
                    // comma-separated piece, with the token key prefix removed. For example,
                    // "Bundle[{a=1, _wxapi_sendauth_resp_token=XYZ, b=2}]" gives XYZ. The result
                    // depends on where that entry falls in the text.
                    String code = bundleString.split(",")[1].replace(" _wxapi_sendauth_resp_token=", "");
                    editweixininfo(code);
                } else {
                    showToast(resp.errStr);
                }
            }
        });
    }

    /**
     * Runs in two steps. The server returns the auth info string that authV2 takes as input.
     * authV2 blocks, so it runs on SingleThreadPool, and its result is read back on the UI thread.
     */
    private void ali() {
        final PostRequest<String> req = PostR.Post("/api/handle/aliAccountAuthInfo");
        req.tag(this);
        req.execute(new StringConvert() {
            @Override
            public void onSuccess(final Response<String> response) {
                super.onSuccess(response);
                Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 构造AuthTask 对象
                        AuthTask authTask = new AuthTask(SafeActivity.this);
                        // 调用授权接口，获取授权结果
                        final Map<String, String> result = authTask.authV2(response.body(), true);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AuthResult authResult = new AuthResult(result, true);
                                String resultStatus = authResult.getResultStatus();

                                // 判断resultStatus 为“9000”且result_code
                                // 为“200”则代表授权成功
                                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                                    String authCode = authResult.getAuthCode();
                                    editaliinfo(authCode);
                                } else {
                                    // 其他状态值则为授权失败
                                    showToast("授权失败");
                                }

                            }
                        });
                    }
                };

                // 在后台线程中执行授权
                SingleThreadPool.execute(authRunnable);
            }

            // A failure of the auth info request shows the shared network error. A failed
            // authorization shows the fixed failure toast instead.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showNetworkError();
            }
        });
    }

    @Override
    protected void registerListener() {

    }

    @Override
    public void onClick(View v) {
        // The identity item opens authActivity. The two binding items start their flows directly,
        // without checking the current status first.
        switch (v.getId()) {
            case R.id.safe_auth:
                startActivity(new Intent(this, authActivity.class));
                break;
            case R.id.safe_bind_alipay:
                ali();
                break;
            case R.id.safe_bind_weixin:
                wx();
                break;
        }
    }
}
