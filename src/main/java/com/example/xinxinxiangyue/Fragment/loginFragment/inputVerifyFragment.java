/*
 * Requests an SMS code for a phone number and runs a 60-second resend countdown. Once six
 * characters are typed, it either registers a third-party account or logs in. The countdown start
 * lives in the static Constant.starttime, which every instance shares, so a reopened screen
 * resumes a running window instead of sending another code. Zero there means no window is open.
 * The register flag in the arguments picks the path, and both paths store the login result in MMKV
 * under Constant.loginDataKey, then ask a hosting LoginActivity for getTIMUserSig.
 */
package com.example.xinxinxiangyue.Fragment.loginFragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.LoginActivity;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.AlipayUserInfoModel;
import com.example.xinxinxiangyue.bean.LoginModel;
import com.example.xinxinxiangyue.bean.VerifyModel;
import com.example.xinxinxiangyue.bean.WeixinUserInfoModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class inputVerifyFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    Button enterVerify_btn;
    EditText edittext_verify;
    TextView verify_textview;
    /**
     * Set in init from the "phone" argument. It can stay null when that key is absent, and the
     * login JSON then sends an empty string.
     */
    String phone;
    String invitationCode;
    private VerifyModel verifyModel;
    Bundle args;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. The countdown runnable reschedules itself on it once a second.
     */
    private Handler TimerHandler = new Handler();

    /**
     * Filled from the "wxinfo" argument in onCreate and read only on the type "1" registration
     * path.
     */
    private WeixinUserInfoModel weixinUserInfoModel;
    private AlipayUserInfoModel alipayUserInfoModel;

    AppActionBar appActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args=getArguments();
        // With no arguments the fragment sends no code request, and the Weixin model stays null.
        if (args!=null){
            weixinUserInfoModel=((WeixinUserInfoModel)args.getSerializable("wxinfo"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_verify, container, false);
        enterVerify_btn=view.findViewById(R.id.enterVerify_btn);
        edittext_verify=view.findViewById(R.id.edittext_verify);
        verify_textview=view.findViewById(R.id.verify_textview);
        enterVerify_btn.setOnClickListener(this);
        edittext_verify.addTextChangedListener(this);

        appActionBar=view.findViewById(R.id.edittext_appactionbar);
        appActionBar.setOnLeftClickListener(v -> {pop();});
        // Runs after the views are bound, because getVerify writes to verify_textview and the
        // button.
        init();
        return view;
    }

    private void init(){
        if (args!=null){
            phone = args.getString("phone");
            invitationCode=args.getString("invitationCode");
            getVerify();
        }

    }

    /**
     * Adds phone and the typed code on the calling thread, then fills the profile fields on a
     * SingleThreadPool thread. Type "1" copies them from the Weixin model. Type "2" first fetches
     * Alipay data from the server with the "authcode" argument. Any other type adds no profile
     * fields and still posts. The request itself is run through post.
     */
    private void register_byAlipayWeixin(String usertype){
        PostRequest postRequest = PostR.Post("/api/handle/otherRegister");
        // Tags the request with this fragment, so requests can be looked up by that tag.
        postRequest.tag(this);
        postRequest.params("phone", phone);
        postRequest.params("code", edittext_verify.getText().toString());
        SingleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (usertype.equals("1")){//如果是微信，则从数据中取值
                    // Without Weixin data the method returns before post, so no registration
                    // request is sent.
                    if (weixinUserInfoModel==null)return;
                    postRequest.params("name", weixinUserInfoModel.getData().getNickname());
                    postRequest.params("head", weixinUserInfoModel.getData().getHeadimgurl());
                    postRequest.params("sex", "0");
                    postRequest.params("type", usertype);
                    postRequest.params("uniqid", weixinUserInfoModel.getData().getOpenid());
                    // A missing unionid is sent as an empty string rather than being left out.
                    postRequest.params("wx_unionid", weixinUserInfoModel.getData().getUnionid()==null?"":weixinUserInfoModel.getData().getUnionid());
                }else if (usertype.equals("2")){
                    //如果是支付宝登录，则需要调用接口获取信息
                    HashMap<String,String> hashMap=new HashMap<>();
                    hashMap.put("code",args.getString("authcode"));

                    // A blocking call, made here on the pool thread rather than on the thread that
                    // called the method.
                    String str=utils.poststring(Constant.hosturl+"/api/handle/getAliUserInfo",hashMap);
                    alipayUserInfoModel=new utils<AlipayUserInfoModel>().parseJson(str,AlipayUserInfoModel.class);
                    if (alipayUserInfoModel==null)return;
                    // A nonzero code aborts registration with the server's message. A parse result
                    // of null, checked just above, aborts silently.
                    if (alipayUserInfoModel.getCode()!=0){
                        showToast(alipayUserInfoModel.getMsg());
                        return;
                    }
                    postRequest.params("name", alipayUserInfoModel.getData().getNick_name());
                    postRequest.params("head", alipayUserInfoModel.getData().getAvatar());
                    postRequest.params("sex", "0");
                    postRequest.params("type", usertype);
                    postRequest.params("uniqid", alipayUserInfoModel.getData().getUser_id());
                }
                post(new Runnable() {
                    @Override
                    public void run() {//api/handle/otherRegister
                        postRequest.execute(new JsonConvert<LoginModel>() {
                            @Override
                            public void onError(Response<LoginModel> response) {
                                super.onError(response);
                                showNetworkError();
                            }

                            @Override
                            public void onSuccess(Response<LoginModel> response) {
                                LoginModel loginModel=response.body();
                                if (loginModel.getCode()==0){//登录成功
                                    // The model is stored again as JSON with HTML escaping turned
                                    // off, so characters such as < or & in names or URLs are kept
                                    // literally.
                                    MMKV.defaultMMKV().putString(Constant.loginDataKey,new GsonBuilder().disableHtmlEscaping().create().toJson(loginModel));
                                    if (baseactivity instanceof LoginActivity)
                                        ((LoginActivity)baseactivity).getTIMUserSig();
                                }else showToast(loginModel.getMsg());
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * A nonzero Constant.starttime means a window is still open. The countdown then resumes and no
     * new SMS is requested, e.g. when the screen is reopened 20 s after a send.
     */
    private void getVerify(){
        if (Constant.starttime!=0){
            startTimerTask();
            return;
        }
        PostRequest postRequest = PostR.Post("/api/handle/sendVerify").tag(this);
        postRequest.params("phone",phone);
        postRequest.execute(new JsonConvert<VerifyModel>() {
            @Override
            public void onStart(Request<VerifyModel, ? extends Request> request) {
                super.onStart(request);
                verify_textview.setText("正在发送验证码...");
            }

            @Override
            public void onError(Response<VerifyModel> response) {
                super.onError(response);
                resetBtn();
            }

            @Override
            public void onSuccess(Response<VerifyModel> response) {
                verifyModel=response.body();
                // Only code 0 counts as sent. Any other code, or a network error, calls resetBtn,
                // so the user can ask again.
                if (verifyModel.getCode()==0){
                    verify_textview.setText("验证码已发送至 "+phone);
                    startTimerTask();
                }else {
                    resetBtn();
                    showToast(verifyModel.getMsg());
                }
            }
        });
    }

    /**
     * Clears the shared start time so the next getVerify sends a new code, and turns the button
     * back into the enabled retry action.
     */
    private void resetBtn(){
        Constant.starttime=0;
        enterVerify_btn.setEnabled(true);
        enterVerify_btn.setText("重新获取");
        verify_textview.setText("请重新获取验证码");
    }

    private void startTimerTask(){
        // The button stays off while the window is open, also on a reopened screen. Only the
        // first start stamps the time. A resumed countdown keeps the original start.
        enterVerify_btn.setEnabled(false);
        if (Constant.starttime==0){
            Constant.starttime=System.currentTimeMillis();
        }
        // A delay of 0 queues the first tick at once, so the label shows the remaining seconds
        // without a one-second gap.
        TimerHandler.postDelayed(runnable, 0);
    }

    // Counts down the remaining seconds of the 60 s resend window
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            String s = null;
            long currentTimeMillis=System.currentTimeMillis();
            // Once 60000 ms have passed since the start, the loop stops and the button is reset
            // instead of showing 0s or a negative value.
            if (currentTimeMillis - (1000 * 60) >= Constant.starttime) {
                TimerHandler.removeCallbacks(this);
                resetBtn();
                return;
            } else
                s = String.valueOf(((currentTimeMillis - Constant.starttime) / 1000 - 60) + "").replace("-", "");
            enterVerify_btn.setText(s + "s");
            TimerHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.enterVerify_btn){
            // Clearing the start time first makes getVerify send a new code instead of resuming
            // the old countdown.
            Constant.starttime=0;
            getVerify();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the self-rescheduling tick so it no longer updates the button after the fragment
        // is destroyed.
        TimerHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires each time the text becomes exactly six characters long. Deleting one character and
        // typing it again sends another request.
        if (s.length()==6){
            // Set by bindPhoneFragment. Its "type" argument ("1" Weixin, "2" Alipay) picks how the
            // profile is filled.
            if (args.getBoolean("register")){
                register_byAlipayWeixin(args.getString("type"));
                return;
            }

            String paramsString;
            //转换为json字符串
            try {
                JSONObject jsonObject=new JSONObject();
                // Null values become empty strings so each of the three keys is always present in
                // the JSON.
                jsonObject.put("phone",phone==null?"":phone);
                jsonObject.put("invite_code",invitationCode==null?"":invitationCode);
                jsonObject.put("code",String.valueOf(s));

                paramsString=jsonObject.toString();

            }catch (Exception e){
                e.printStackTrace();
                return;
            }
            // The whole JSON object is encrypted with utils.encrypt under a fixed key string, and
            // the login server receives only that ciphertext.
            String phoneParams= utils.encrypt(paramsString,"YOUR_AES_KEY_16B");
            // Strips carriage returns and line feeds, so the ciphertext body is a single line.
            String codeReplaced=phoneParams.replace("\r", "").replace("\n", "");

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, codeReplaced);
            // PostR builds the full request for the endpoint around the raw body instead of form
            // parameters.
            okhttp3.Request request = PostR.Post("/api/handle/userLogin").generateRequest(body);

            // Each login attempt builds its own client with 10-second connect and read timeouts.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.connectTimeout(10, TimeUnit.SECONDS);

            OkHttpClient okHttpClient = builder.build();

            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    showToast(e.getMessage());
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    String toJson=null;
                    LoginModel responsebody=null;
                    try {
                        // The response is decrypted with the same key. A read, decrypt or parse
                        // failure reports a network error and stops.
                        String decrypt=utils.decrypt(response.body().string(),"YOUR_AES_KEY_16B");
                        responsebody=new utils<LoginModel>().parseJson(decrypt,LoginModel.class);
                        toJson=decrypt;
                    }catch (Exception e){
                        e.printStackTrace();
                        showNetworkError();
                        return;
                    }
                    if (responsebody==null){
                        showNetworkError();
                        return;
                    }
                    if (responsebody.getCode()==0){//登录成功
                        // Unlike the registration path, the decrypted text is stored as received
                        // rather than re-serialised from the model.
                        MMKV.defaultMMKV().putString(Constant.loginDataKey,toJson);
                        if (baseactivity instanceof LoginActivity)
                            ((LoginActivity)baseactivity).getTIMUserSig();
                    }else showToast(responsebody.getMsg());
                }
            });
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
