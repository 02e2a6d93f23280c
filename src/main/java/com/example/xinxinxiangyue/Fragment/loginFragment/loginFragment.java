/*
 * Builds the login screen and runs three sign-in routes: phone number, WeChat and Alipay. The
 * phone route only checks the number, then hands it and the optional invitation code to
 * inputVerifyFragment. The two third-party routes end in login_other_weixin or login_other_alipay.
 * Each of these posts an identifier to the otherLogin endpoint and passes a successful reply to
 * handlerLogin. WeChat first trades its auth code for user info through getwx_info. handlerLogin
 * then either opens bindPhoneFragment or saves the login result in MMKV and calls the host
 * LoginActivity, while the weixinUserInfo and authResult fields carry each route's data to that
 * last step.
 */
package com.example.xinxinxiangyue.Fragment.loginFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.AuthTask;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.LoginActivity;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.alipay.AuthResult;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.LoginModel;
import com.example.xinxinxiangyue.bean.WeixinUserInfoModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.util.Map;

public class loginFragment extends BaseFragment {
    EditText edittext_phone;
    EditText edittext_invitationCode;
    Button login_btn;
    TextView login_link;
    ProgressBar progressbar_login;
    ImageView loginByWeixin;
    ImageView loginByAlipay;
    /**
     * Filled by getwx_info from the server reply before its code is checked. handlerLogin passes
     * it to bindPhoneFragment, and it stays null if the WeChat route never ran.
     */
    WeixinUserInfoModel weixinUserInfo;
    LinearLayout loginLayout;
    /**
     * Set on the Alipay route once the SDK returns. handlerLogin adds its auth code to the
     * bind-phone arguments only when this is non-null.
     */
    AuthResult authResult;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login,container,false);//注意，该行代码不能删除
        progressbar_login = (ProgressBar)view.findViewById(R.id.progressbar_login);
        loginLayout = (LinearLayout)view.findViewById(R.id.loginLayout);
        edittext_phone = (EditText)view.findViewById(R.id.edittext_phone);
        edittext_invitationCode = (EditText)view.findViewById(R.id.edittext_invitationCode);
        login_btn = (Button)view.findViewById(R.id.login_btn);
        // Only the phone number is validated; the invitation code is forwarded as typed, so it may
        // be an empty string.
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edittext_phone.getText().toString();
                String invitationCode = edittext_invitationCode.getText().toString();
                utils t = new utils();
                if(!t.isPhoneNumber(phone)) {
                    showToast(getString(R.string.phone));
                    return;
                }
                // Both values travel in the arguments Bundle under the keys "phone" and
                // "invitationCode", so inputVerifyFragment must read them with the same names.
                inputVerifyFragment inVFrag = new inputVerifyFragment();
                Bundle b = new Bundle();
                b.putString("invitationCode",invitationCode);
                b.putString("phone",phone);

                inVFrag.setArguments(b);
               start(inVFrag);
            }
        });
        login_link = (TextView)view.findViewById(R.id.login_link);
        login_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing while baseactivity is null.
                if(baseactivity != null)
                    baseactivity.toWebView("/api/web/graphic.html?ids=znqbp",true);
            }
        });
        loginByWeixin = (ImageView)view.findViewById(R.id.loginByWeixin);
        loginByWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new IWXAPI is created and registered on every tap, and the auth request is
                // sent before the callback is stored. The reply arrives later through the
                // application object, not through this listener.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Constant.WXAPPID);
                api.registerApp(Constant.WXAPPID); // 将应用的appId注册到微信
                // 发送登录授权请求

                final SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks WeChat for a code that grants the user's profile, which
                // getwx_info later exchanges on the server.
                req.scope = "snsapi_userinfo";
                api.sendReq(req);
                // The callback is held by the BaseApplication singleton, so each tap replaces the
                // previous one and only the most recent listener gets the response.
                BaseApplication.getInstance().setWxauthcallback_m(new BaseApplication.wxauthcallback() {
                    @Override
                    public void onResp(BaseResp resp) {
                        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                            Bundle bundle = new Bundle();
                            resp.toBundle(bundle);
                            // The code is taken from the Bundle's string form: the text is split
                            // on commas, the second piece is kept, and the "
                            // _wxapi_sendauth_resp_token=" prefix is stripped. This requires the
                            // token to be printed as the second entry.
                            String bundle_string = bundle.toString();
                            String bundles[] = bundle_string.split(",");
                            String code = bundles[1].replace(" _wxapi_sendauth_resp_token=", "");
                            getwx_info(code);
                        } else {
                            // Any error code other than ERR_OK, such as the user cancelling, just
                            // shows errStr and ends the route.
                            showToast(resp.errStr);
                        }
                    }
                });
            }
        });
        loginByAlipay = (ImageView)view.findViewById(R.id.loginByAlipay);
        loginByAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取授权信息
                PostR.Post("/api/handle/aliAccountAuthInfo")
                        .tag(this)
                        .execute(new StringConvert() {
                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                                showNetworkError();
                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                super.onSuccess(response);
                                // authV2 blocks until the Alipay flow finishes, so it runs on the
                                // single-thread pool rather than in this callback. Its result map
                                // is handed back through post before the field is set and login
                                // continues.
                                SingleThreadPool.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        AuthTask authTask = new AuthTask(getActivity());
                                        Map<String,String> result = authTask.authV2(response.body(), true);
                                        post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Kept in the authResult field so that handlerLogin
                                                // can later read its auth code for the bind-phone
                                                // step.
                                                authResult = new AuthResult(result, true);
                                                String resultStatus = authResult.getResultStatus();
                                                // 判断resultStatus 为“9000”且result_code
                                                // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                                                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                                                    login_other_alipay(authResult);
                                                } else {
                                                    // 其他状态值则为授权失败
                                                    showToast("授权失败" + ":" + resultStatus);
                                                }
                                            }
                                        });
                                    }
                                });

                            }
                        });
            }
        });
        //登录输入框字体样式(淡灰色)
        if(edittext_phone != null)
            edittext_phone.setHintTextColor(Color.parseColor("#38000000"));
        if(edittext_invitationCode != null)
            edittext_invitationCode.setHintTextColor(Color.parseColor("#38000000"));

        // Each third-party button is hidden when its app's package is not installed, so that route
        // cannot be started without the app.
        if(!isInstallPackage("com.tencent.mm"))
            loginByWeixin.setVisibility(View.GONE);
        if(!isInstallPackage("com.eg.android.AlipayGphone"))
            loginByAlipay.setVisibility(View.GONE);

        // With neither app present, the whole loginLayout container is hidden as well, not just
        // the two buttons.
        if(!isInstallPackage("com.tencent.mm") && !isInstallPackage("com.eg.android.AlipayGphone")) {
            loginLayout.setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Signs in with the WeChat openid from getwx_info and sends type "1"; wx and its getData()
     * must be non-null here. A reply code of 0 goes to handlerLogin with type 1, any other code
     * shows the server message, and a transport failure shows the network error.
     */
    public void login_other_weixin(final WeixinUserInfoModel wx) {
        PostRequest
                postData = PostR
                .Post("/api/handle/otherLogin")
                .params("type","1");

        postData.params("uniqid",wx.getData().getOpenid());
        postData.execute(new JsonConvert<LoginModel>() {
            @Override
            public void onError(Response<LoginModel> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<LoginModel> response) {
                LoginModel result = response.body();
                if(result.getCode() == 0) {
                    handlerLogin(result,1);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Sends the same request as login_other_weixin, but with type "2" and the Alipay user_id as
     * uniqid. Success passes type 2, so the bind-phone arguments record which route was used.
     */
    public void login_other_alipay(final AuthResult authResult) {
        PostRequest
                postData = PostR
                .Post("/api/handle/otherLogin")
                .params("type","2");

        postData.params("uniqid",authResult.getUser_id());
        postData.execute(new JsonConvert<LoginModel>() {
            @Override
            public void onError(Response<LoginModel> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<LoginModel> response) {
                LoginModel result = response.body();
                if(result.getCode() == 0) {
                    handlerLogin(result,2);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Chooses the next step from the status in the login data. Status 2 opens bindPhoneFragment, 0
     * and 1 finish login, and any other status does nothing visible. The type argument is used
     * only in the bind-phone branch, as a string, so 2 becomes "2".
     */
    private void handlerLogin(final LoginModel model,int type) {
        int status = model.getData().getStatus();
        if(status == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("type",String.valueOf(type));
            // On the Alipay route this holds whatever the WeChat route last stored, or null if
            // that route never ran.
            bundle.putSerializable("wxinfo",weixinUserInfo);
            if(authResult != null)
                bundle.putString("authcode",authResult.getAuthCode());
            bindPhoneFragment bindPhoneF = new bindPhoneFragment();
            bindPhoneF.setArguments(bundle);
            start(bindPhoneF);
        } else if (status == 1 || status == 0) {
            MMKV kv = MMKV.defaultMMKV();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String gsonString = gson.toJson(model);
            kv.putString(Constant.loginDataKey,gsonString);
            // getTIMUserSig runs only when the host is a LoginActivity. Under any other host the
            // data is saved and nothing more happens here.
            if(baseactivity instanceof LoginActivity) {
                LoginActivity loginActivity = (LoginActivity) baseactivity;
                loginActivity.getTIMUserSig();
            }
        }
    }

    /**
     * Exchanges the WeChat auth code for user info, with type "1". The body is stored in
     * weixinUserInfo before its code is checked, so even a rejected reply replaces the field; only
     * code 0 continues to login_other_weixin.
     */
    private void getwx_info(String code) {
        PostRequest
                postData = PostR
                .Post("/api/handle/getOtherUserInfo")
                .params("type","1");

        postData.params("code",code);

        postData.execute(new JsonConvert<WeixinUserInfoModel>() {
            @Override
            public void onError(Response<WeixinUserInfoModel> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<WeixinUserInfoModel> response) {
                weixinUserInfo = response.body();
                if(weixinUserInfo.getCode() == 0) {
                    login_other_weixin(weixinUserInfo);
                } else {
                    showToast(weixinUserInfo.getMsg());
                }
            }
        });
    }


}
