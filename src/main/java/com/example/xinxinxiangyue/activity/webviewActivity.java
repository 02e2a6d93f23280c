/*
 * Hosts a web page whose address comes from the launching intent, and exposes this activity to the
 * page's JavaScript under the name "callFunction" so that page scripts can open native screens,
 * start payments, share, dial, download images and read location, the access token or a peer id.
 * onCreate reads the extras, builds the WebView in initView, may prefix Constant.hosturl and loads
 * the page. The WebViewClient rewrites currentPageUrl on every page start, and the more sensitive
 * bridge methods call isHostPage on it before acting. Results go back to the page through
 * evaluateJavascript, for example js_callbackCamera after an image upload. The payment bridges
 * share the android_order_id field with their success callbacks.
 */
package com.example.xinxinxiangyue.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.Fragment.ShopFragment.MoreShopActivity;
import com.example.xinxinxiangyue.Fragment.homeFragment.renwuFragment;
import com.example.xinxinxiangyue.MainActivity;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.ShopTypeBean;
import com.example.xinxinxiangyue.bean.orderByweixinModel;
import com.example.xinxinxiangyue.bean.singVideoInfoModel;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.SingleThreadPool;
import com.example.xinxinxiangyue.utils.mapUtils;
import com.example.xinxinxiangyue.utils.payutils;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.sharePopWindow;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class webviewActivity extends BaseActivity {
    WebView webView;
    private AppActionBar appActionBar;
    /**
     * When true, a URL that does not contain Constant.hosturl gets the host prepended in onCreate.
     */
    boolean addHost = true;
    /**
     * Controls whether the action bar is shown. The page title is written into the action bar
     * whether or not it is visible.
     */
    boolean showBar = false;

    private View webview_loadingView;
    /**
     * Volatile because onPageStarted writes it on the main thread while the bridge methods read it
     * on the JavaScript bridge thread.
     */
    private volatile String currentPageUrl;
    /**
     * Kept as a field so that js_getUserIdCard can read the "userpeer" extra long after onCreate
     * has returned.
     */
    Intent intent;
    /**
     * Request code that links the Matisse picker started in js_openCamera to the branch in
     * onActivityResult.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode makes the window shrink when the keyboard opens, so input fields on the web
        // page stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_webview);
        intent = getIntent();
        showBar = intent.getBooleanExtra("showBar", false);
        addHost = intent.getBooleanExtra("addHost", true);
        String url = intent.getStringExtra("url");
        // An empty or missing URL closes the activity before initView runs. No WebView is set up
        // in that case, so the views are never touched.
        if (TextUtils.isEmpty(url)) {
            finish();
            showToast("url is null");
            return;
        }
        // Must run before the action bar visibility is set, because initView is what assigns
        // appActionBar.
        initView(savedInstanceState);
        if (showBar) {
            appActionBar.setVisibility(View.VISIBLE);
        } else {
            appActionBar.setVisibility(View.GONE);
        }
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        showStatusBar();
        setDarkStatusIcon(true);

        if (addHost) {
            if (url.contains(Constant.hosturl) == false)
                url = Constant.hosturl + url;
        }

        // Seeded before loading so the isHostPage checks have a value even before the first
        // onPageStarted fires.
        currentPageUrl = url;
        webView.loadUrl(url);
    }

    @Override
    public void showLoading() {
        webview_loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        webview_loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, and nothing is sent back to the page in that case.
        if (data == null) return;
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Only the first path is used, which matches maxSelectable(1) in js_openCamera.
            List<String> images = Matisse.obtainPathResult(data);
            if (images.size() > 0) {
                String img = images.get(0);
                showLoading();
                // The upload blocks, so it runs on the single-thread pool. The result is then
                // posted back to the main thread, because WebView methods must be called there.
                SingleThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        utils utils = new utils();
                        String imageurl = utils.uploadfile_oss(img, webviewActivity.this);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();
                                if (webView != null) {
                                    // Passes the uploaded image URL, wrapped in single quotes, to
                                    // the page's js_callbackCamera function. The callback only
                                    // logs what the script returns.
                                    webView.evaluateJavascript("javascript:js_callbackCamera('" + imageurl + "')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            android.util.Log.d("webviewActivity", value);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });

            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        // Passing false lets the page load network resources.
        webSettings.setBlockNetworkLoads(false);

        // 设置JS可用
        webSettings.setJavaScriptEnabled(true);
        // DOM storage is turned on so page scripts can use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Exposes this activity as window.callFunction. On modern API levels only methods
        // annotated @JavascriptInterface can be reached from script.
        webView.addJavascriptInterface(this, "callFunction");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Returns the default result, so the WebView itself loads every link the page
                // navigates to.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every navigation, including redirects and links to other hosts, updates the URL
                // that the bridge's host checks depend on.
                currentPageUrl = url;
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
                // The action bar always shows the title of the page that has just finished
                // loading.
                appActionBar.setTitle_text(view.getTitle());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Hides the loading view when a resource fails to load, so a failed page does not
                // leave the spinner showing.
                dismissLoading();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shows the alert text as a long toast. The super call returns false, so the
                // WebView still handles the alert its default way afterwards.
                Toast.makeText(webviewActivity.this, "" + message, Toast.LENGTH_LONG).show();
                return super.onJsAlert(view, url, message, result);
            }

        });
        // These views are looked up after the clients are attached, but still before onCreate
        // calls loadUrl, so the callbacks never see them unset.
        appActionBar = (AppActionBar) findViewById(R.id.webview_appactionbar);
        webview_loadingView = findViewById(R.id.webview_loadingView);
    }

    @Override
    protected void registerListener() {

    }

    @Override
    public void onBackPressedSupport() {
        // Back walks the web history first and only leaves the activity once there is nothing left
        // to go back to.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressedSupport();
            }
        } else {
            super.onBackPressedSupport();
        }

    }

    /**
     * Asks the page to run its js_goPay_Function on the main thread, and ignores the value the
     * script returns.
     */
    private void PaycallFunction() {
        Log.d("调试", "PaycallFunction");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Java代码中调用js代码
                webView.evaluateJavascript("javascript:js_goPay_Function()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });

    }
    /**
     * Shared by js_goPay, js_reward and commission_Pay. It is written only when the JSON has the
     * key, so otherwise it keeps the value from an earlier call. js_goPay's success callback reads
     * it later.
     */
    String android_order_id;
    @JavascriptInterface
    public void js_shopShare(String json){
        // The location result is thrown away here. A JSON object without an int "type" aborts the
        // share through getInt's exception, even though the type value is not used.
        getLocation();
        String shop_id="";
        String shop_name="";
        String shop_img="";
        try {
            JSONObject jsonObject = new JSONObject(json);
            shop_id=jsonObject.getString("shop_id");
            shop_name=jsonObject.getString("shop_name");
            shop_img=jsonObject.getString("shop_img");
            jsonObject.getInt("type");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Only reached when all of shop_id, shop_name and shop_img were present as values.
        shopShare(shop_id, shop_name, shop_img);
    }
    @JavascriptInterface
    public void js_goViewpoint() {
        jumpTo(NewVideoActivity.class);
    }
    @JavascriptInterface
    public void  js_goShopList(){
        // Builds a shop type with id 0 and subType 0, so MoreShopActivity opens showing every type
        // rather than one category.
        ShopTypeBean.DataBean.SubBean subBean=new ShopTypeBean.DataBean.SubBean();
        subBean.setShop_type_id(0);
        subBean.setType_name("全部");
        Bundle bundle=new Bundle();
        bundle.putSerializable("ShopTypeBean",subBean);
        bundle.putInt("subType",0);
        jumpTo(MoreShopActivity.class,bundle);
    }
    @JavascriptInterface
    public void js_goEnjoyTreaty(){
        // Goes to MainActivity with tab index 0 under the extra "postion". That key has to match
        // what MainActivity reads. SINGLE_TOP reuses the instance if it is already on top, and the
        // extra then arrives through onNewIntent.
        Intent intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
        intent.putExtra("postion", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    @JavascriptInterface
    public void js_goMyPage(){
        // Same pattern as js_goEnjoyTreaty, but it selects tab index 4.
        Intent intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
        intent.putExtra("postion", 4);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
    @JavascriptInterface
    public void js_taskPush(){
        Logger.d("'''js_taskPush被调用***********************************************************************************************");
        // Selects tab 2, then broadcasts renwuFragment.BROADCAST_UPDATE_LIST so the task list
        // reloads its data.
        Intent intent = new Intent(BaseApplication.getInstance(), MainActivity.class);
        intent.putExtra("postion", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        //刷新任务大厅数据
        Intent intent2 = new Intent();
        //设置广播 Action
        intent2.setAction(renwuFragment.BROADCAST_UPDATE_LIST);
        //发送广播
        sendBroadcast(intent2);

    }
    @JavascriptInterface
    public void js_goReleaseVideo(){
        jumpTo(TCVideoRecordActivityCustom.class);
    }
    @JavascriptInterface
    public void   js_nearbyGroup(){
        jumpTo(xinyouNearGroupActivity.class);
    }

    @JavascriptInterface
    public void js_openCamera() {
        // Posted to the main thread because this bridge call arrives on a background thread, and
        // RxPermissions and Matisse both work with the activity's UI.
        post(new Runnable() {
            @Override
            public void run() {

                RxPermissions rxPermissions = new RxPermissions(webviewActivity.this);
                // The request emits a single Boolean, which is true only if both camera and
                // storage read permissions are granted.
                rxPermissions.request(
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Opens a picker with camera capture for one JPEG or PNG image. The
                            // chosen path comes back through onActivityResult under
                            // FILE_CHOOSER_RESULT_CODE.
                            Matisse.from(webviewActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(1)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(
                                            new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(FILE_CHOOSER_RESULT_CODE);

                        } else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
            }
        });
    }

    @Deprecated
    public void js_PaycallFunction(String order_id) {
        // The order id is concatenated with an empty string, so a null argument becomes the text
        // "null" in the extra.
        Intent intent = new Intent(this, orderInfoActivity.class);
        intent.putExtra("user_order_id", "" + order_id);
        startActivity(intent);
    }


    //拨打电话号码
    @JavascriptInterface
    public void js_dialclick(String str) {
        // Only pages on the configured host and scheme can open the dialer. ACTION_DIAL fills in
        // the number and waits for the user to press call.
        if (!isHostPage(currentPageUrl))
            return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + str));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @JavascriptInterface
    public String js_location() {
        // A null location becomes 0,0. Coordinates are returned as strings, for example
        // {"lat":"0.0","lng":"0.0"} when no fix is available.
        double[] location = getLocation();
        if (location == null) {
            location = new double[]{0, 0};
        }
        JSONObject object = new JSONObject();
        try {
            object.put("lat", String.valueOf(location[0]));
            object.put("lng", String.valueOf(location[1]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @JavascriptInterface
    public void js_tabRedPage() {
        startActivity(new Intent(this, publicHongBaoActivity.class));
    }
    @JavascriptInterface
    public void js_videoPayer(String json){
        // A payload that cannot be parsed into singVideoInfoModel shows the network error and
        // opens nothing.
        singVideoInfoModel singVideoInfoModel=new utils<singVideoInfoModel>().parseJson(json,singVideoInfoModel.class);
        if(singVideoInfoModel==null){
            showNetworkError();
            return;
        }
        Intent intent=new Intent(this,NewVideoActivity.class);
        intent.putExtra("playInfo",singVideoInfoModel);
        startActivity(intent);
    }
    @JavascriptInterface
    public void  js_goWechat(String peer){
        // Both user_id_cards and name are required, because getString throws on a missing key.
        // Only the id goes into the one-to-one ChatInfo passed to toIm.
        try {
            JSONObject jsonObject=new JSONObject(peer);
            String uuid=jsonObject.getString("user_id_cards");
            String name=jsonObject.getString("name");
            ChatInfo chatInfo=new ChatInfo();
            chatInfo.setType(TIMConversationType.C2C);
            chatInfo.setId(uuid);
            toIm(chatInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }
    @JavascriptInterface
    public String js_getToken(){
        // The access token is handed out only to pages whose scheme and host match
        // Constant.hosturl. Any other page gets an empty string.
        if (!isHostPage(currentPageUrl))
            return "";
        return getLoginData().getData().getAccess_token();
    }

    private boolean isHostPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl))
            return false;
        Uri page = Uri.parse(pageUrl);
        Uri host = Uri.parse(Constant.hosturl);
        return host.getHost() != null
                && host.getHost().equalsIgnoreCase(page.getHost())
                && host.getScheme() != null
                && host.getScheme().equalsIgnoreCase(page.getScheme());
    }


    @JavascriptInterface
    public String js_getUserIdCard(){
        if (!isHostPage(currentPageUrl))
            return "";
        // Returns the "userpeer" extra, except that it returns an empty string when that is the
        // logged-in user's own id or when the extra is absent. A null peer simply fails the equals
        // test and is then turned into an empty string.
        String  peer= intent.getStringExtra("userpeer");
        if(getLoginData().getData().getUser_id_card().equals(peer))
            peer="";
        if(peer==null)
            peer="";
        return peer;
    }

    @JavascriptInterface
    public void js_toast(String str) {
        // The toast is prefixed with "js call android:" to make it clear that the message came
        // from the page.
        showToast("js call android:" + str);
    }

    @JavascriptInterface
    public void js_GoShopContent(String shopid) {
        Intent intent = new Intent(this, ShopActivity.class);
        intent.putExtra("shop_id", shopid);
        startActivity(intent);
    }

    @JavascriptInterface
    public void js_tabReleaseSkill() {
        startActivity(new Intent(this, EditSkillForUserActivity.class));
    }

    @JavascriptInterface
    public void js_tabSendDemand() {
        startActivity(new Intent(this, publicDemandActivity.class));
    }

    @JavascriptInterface
    public void js_tabReleaseTime() {
        startActivity(new Intent(this, publictimeActivity.class));
    }

    @JavascriptInterface
    public void js_tabSendPatys() {
        startActivity(new Intent(this, publicPartyActivity.class));
    }

    @JavascriptInterface
    public void js_tabSendGoods() {
        startActivity(new Intent(this, EditCommodityForUserActivity.class));

    }

    @JavascriptInterface
    public void js_tabTimeDetail(String id) {
        Intent intent = new Intent(this, rentInfoActivity.class);
        intent.putExtra("rentid", id);
        startActivity(intent);
    }

    @JavascriptInterface
    public void js_tabPartyDetail(String id) {
        Intent intent = new Intent(this, PartyInfoActivity.class);
        intent.putExtra("party_id", id);
        startActivity(intent);
    }

    @JavascriptInterface
    public void js_tabEditPage(String json) {
        // Expects status, edit_id, an int type and goods_audit_id. If any of them is missing, the
        // method returns without opening anything.
        Log.d("调试", "json:" + json);
        JSONObject jsonObject;
        String status = "";
        String id = "";
        int sort_type = 0;
        String audit_id = "";

        try {
            jsonObject = new JSONObject(json);
            status = jsonObject.getString("status");
            id = jsonObject.getString("edit_id");
            sort_type = jsonObject.getInt("type");
            audit_id = jsonObject.getString("goods_audit_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Every value is turned into a string, and isedit tells the target screen to open in edit
        // mode.
        Bundle bundle = new Bundle();
        bundle.putString("edit_id", "" + id);
        bundle.putString("audit_id", "" + audit_id);
        bundle.putString("status", "" + status);
        bundle.putBoolean("isedit", true);
        // Types 1 to 4 map to the skill, goods, demand and time-rental editors. Any other type
        // falls through and does nothing.
        switch (sort_type) {
            case 1://技能出售
                jumpTo(EditSkillForUserActivity.class, bundle);

                break;
            case 2://物品出售
                jumpTo(EditCommodityForUserActivity.class, bundle);

                break;
            case 3://需求发布
                jumpTo(publicDemandActivity.class, bundle);

                break;
            case 4://时间租赁
                jumpTo(publictimeActivity.class, bundle);

                break;
        }
    }


    @JavascriptInterface
    public void js_tabEditPerson() {
        startActivity(new Intent(this, editInfoActivity.class));
    }

    @JavascriptInterface
    public void js_tabPicPage(String peer) {
        Intent intent = new Intent(this, myphotoActivity.class);
        intent.putExtra("peer", peer);
        startActivity(intent);
    }

    @JavascriptInterface
    public void js_tabVideoPage(String peer) {
        Intent intent = new Intent(this, myvideoActivity.class);
        intent.putExtra("peer", peer);
        startActivity(intent);
    }

    @JavascriptInterface
    public void js_goPay(String json) {
        // Order of checks: a host page is required, then type is read. If order_id is present, the
        // existing order is paid again with channel 1 or 2. Otherwise content is used for a new
        // payment. A type other than "1" or "2" starts no payment, but the listener below is still
        // attached.
        if (!isHostPage(currentPageUrl))
            return;
        payutils payutils = new payutils(this);
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(json);
            String payType = jsonObject.getString("type");

            if (jsonObject.has("android_order_id")) {
                android_order_id = jsonObject.getString("android_order_id");
            }
            if (jsonObject.has("order_id")) {
                String orderId = jsonObject.getString("order_id");
                if (payType.equals("1")) {
                    payutils.againPay(1, orderId);
                } else if (payType.equals("2")) {
                    payutils.againPay(2, orderId);
                }
            } else {
                // For type 2, content is a JSON object. getString turns it into text without
                // throwing, and the object itself is parsed again below.
                String payStr = jsonObject.getString("content");
                if (payType.equals("1")) {
                    //支付宝支付
                    payutils.payAlipay(payStr);
                } else if (payType.equals("2")) {
                    //微信支付,放在content中
                    JSONObject content = new JSONObject(json).getJSONObject("content");

                    orderByweixinModel.DataBean dataBean = new orderByweixinModel.DataBean();
                    dataBean.setSign(content.getString("sign"));
                    dataBean.setPackageX(content.getString("package"));
                    // The timestamp has to be readable as an int, otherwise the JSONException path
                    // returns before payWeixin is called.
                    dataBean.setTimestamp(content.getInt("timestamp"));
                    dataBean.setNoncestr(content.getString("noncestr"));
                    dataBean.setPrepayid(content.getString("prepayid"));
                    dataBean.setPartnerid(content.getString("partnerid"));
                    dataBean.setAppid(content.getString("appid"));
                    payutils.payWeixin(dataBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The listener is attached only after the payment call has been issued, so it can only see
        // results that are reported after this method returns.
        payutils.addPayEvent(new payutils.onPayEvent() {
            @Override
            public void onPayFial(String msg, int data) {

                showToast(msg);
            }

            @Override
            public void onPaySucess(Map<String, String> data, int Paytype) {
                showToast("支付成功");
                // Opens order details only when some call has set android_order_id, and that may
                // have been a previous call. The page is reloaded in either case.
                if (!TextUtils.isEmpty(android_order_id)) {
                    Intent intent = new Intent();
                    intent.putExtra("user_order_id", android_order_id);
                    intent.setClass(BaseApplication.getInstance(), orderInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void js_reward(String json) {
        if (!isHostPage(currentPageUrl))
            return;
        // Parses the payload and picks the payment path exactly as js_goPay does. Only the success
        // handling differs.
        payutils payutils = new payutils(this);
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(json);
            String payType = jsonObject.getString("type");
            if (jsonObject.has("android_order_id")) {
                android_order_id = jsonObject.getString("android_order_id");
            }
            if (jsonObject.has("order_id")) {
                String orderId = jsonObject.getString("order_id");
                if (payType.equals("1")) {
                    payutils.againPay(1, orderId);
                } else if (payType.equals("2")) {
                    payutils.againPay(2, orderId);
                }
            } else {
                String payStr = jsonObject.getString("content");
                if (payType.equals("1")) {
                    //支付宝支付
                    payutils.payAlipay(payStr);
                } else if (payType.equals("2")) {
                    //微信支付,放在content中
                    JSONObject content = new JSONObject(json).getJSONObject("content");

                    orderByweixinModel.DataBean dataBean = new orderByweixinModel.DataBean();
                    dataBean.setSign(content.getString("sign"));
                    dataBean.setPackageX(content.getString("package"));
                    dataBean.setTimestamp(content.getInt("timestamp"));
                    dataBean.setNoncestr(content.getString("noncestr"));
                    dataBean.setPrepayid(content.getString("prepayid"));
                    dataBean.setPartnerid(content.getString("partnerid"));
                    dataBean.setAppid(content.getString("appid"));
                    payutils.payWeixin(dataBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        payutils.addPayEvent(new payutils.onPayEvent() {
            @Override
            public void onPayFial(String msg, int data) {

                showToast(msg);
            }

            @Override
            public void onPaySucess(Map<String, String> data, int Paytype) {
                showToast("支付成功");
                // On success the page's js_goPay_Function is called on the main thread instead of
                // reloading, so the page itself decides what happens next.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //Java代码中调用js代码
                        webView.evaluateJavascript("javascript:js_goPay_Function()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                android.util.Log.d("debug", value);
                            }
                        });
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void commission_Pay(String json) {
        if (!isHostPage(currentPageUrl))
            return;
        // Same parsing and payment paths as js_goPay. android_order_id is stored, but on success
        // this method only reloads the page.
        payutils payutils = new payutils(this);
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(json);
            String payType = jsonObject.getString("type");
            if (jsonObject.has("android_order_id")) {
                android_order_id = jsonObject.getString("android_order_id");
            }
            if (jsonObject.has("order_id")) {
                String orderId = jsonObject.getString("order_id");
                if (payType.equals("1")) {
                    payutils.againPay(1, orderId);
                } else if (payType.equals("2")) {
                    payutils.againPay(2, orderId);
                }
            } else {
                String payStr = jsonObject.getString("content");
                if (payType.equals("1")) {
                    //支付宝支付
                    payutils.payAlipay(payStr);
                } else if (payType.equals("2")) {
                    //微信支付,放在content中
                    JSONObject content = new JSONObject(json).getJSONObject("content");

                    orderByweixinModel.DataBean dataBean = new orderByweixinModel.DataBean();
                    dataBean.setSign(content.getString("sign"));
                    dataBean.setPackageX(content.getString("package"));
                    dataBean.setTimestamp(content.getInt("timestamp"));
                    dataBean.setNoncestr(content.getString("noncestr"));
                    dataBean.setPrepayid(content.getString("prepayid"));
                    dataBean.setPartnerid(content.getString("partnerid"));
                    dataBean.setAppid(content.getString("appid"));
                    payutils.payWeixin(dataBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        payutils.addPayEvent(new payutils.onPayEvent() {
            @Override
            public void onPayFial(String msg, int data) {

                showToast(msg);

            }

            @Override
            public void onPaySucess(Map<String, String> data, int Paytype) {
                showToast("支付成功");
                webView.reload();
            }
        });
    }

    @JavascriptInterface
    public void js_downLoad(String json) {
        if (!isHostPage(currentPageUrl))
            return;

        // If parsing fails, image stays empty and the download call below is still made with it.
        String image = "";
        try {
            JSONObject object = new JSONObject(json);
            image = object.getString("image");
        } catch (Exception e) {
            e.printStackTrace();
        }
        utils<Object> utils = new utils<>();
        utils.setDownloadListener(new utils.onfileDownloadListener() {
            @Override
            public void onResponse(Call call, Response response, String savePath) {
                showToast("下载完成:" + savePath);
                // The media scanner broadcast makes the saved file appear in the gallery right
                // away.
                Uri uri = Uri.parse("file://" + savePath);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                showToast("下载失败！");
            }
        });
        // Saves into the Pictures folder of external storage. An empty string is passed as the
        // third argument.
        utils.downloadFile(image, Environment.getExternalStorageDirectory() + "/Pictures", "");
    }

    @JavascriptInterface
    public void js_openAuth() {
        Intent intent = new Intent();
        intent.setClass(this, SafeActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void js_goback() {
        // Posted because WebView navigation and finish must run on the main thread, and bridge
        // calls arrive on a background thread.
        post(new Runnable() {
            @Override
            public void run() {
                webviewGoBack();
            }
        });
    }

    /**
     * Unlike onBackPressedSupport, this finishes the activity directly once there is no web
     * history left to go back to.
     */
    public void webviewGoBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @JavascriptInterface
    public void js_goMessageDetail(String trade_id) {
        Intent intent = new Intent();
        intent.putExtra("trade_id", "" + trade_id);
        intent.setClass(this, transactionNotifiActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void js_openMap(String json) {
        // If parsing fails, the defaults of 0,0 and an empty name are passed to the map app
        // anyway.
        double lat = 0, lng = 0;
        String address_name = "";
        try {
            JSONObject dataBean = new JSONObject(json);
            lat = dataBean.getDouble("lat");
            lng = dataBean.getDouble("lng");
            address_name = dataBean.getString("address_name");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tries three map apps in a fixed order and uses the first one that is installed. The
        // origin is passed as zeros and null, and only the destination comes from the page.
        if (mapUtils.isBaiduMapInstalled())
            mapUtils.openBaiDuNavi(this, 0, 0, null, lat, lng, address_name);
        else if (mapUtils.isTencentMapInstalled())
            mapUtils.openTencentMap(this, 0, 0, null, lat, lng, address_name);
        else if (mapUtils.isGdMapInstalled())
            mapUtils.openGaoDeNavi(this, 0, 0, null, lat, lng, address_name);
        else
            showToast("没有找到地图应用");

    }

    @JavascriptInterface
    public void js_shareCode(String Json) {
        // Both image and an int type are required. Assigning them only inside try, with a return
        // in catch, keeps them effectively final so the click listener can capture them.
        String imageurl;
        int type;
        try {
            JSONObject dataBean = new JSONObject(Json);
            imageurl = dataBean.getString("image");

            type = dataBean.getInt("type");


        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // The popup is anchored to the WebView, so it has to be created on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        sharePopWindow popWindow = new sharePopWindow(webviewActivity.this);
        popWindow.showPopupWindow(webView);
        popWindow.setOnitemClick(new sharePopWindow.onitemClick() {
            @Override
            public void onClick(View v) {
                // Every platform receives only the image URL and the type, with no title or text.
                // The popup is dismissed after any click, including ids that match no case.
                switch (v.getId()) {
                    case R.id.share_qq:
                        showShare(QQ.NAME, null, null, null, imageurl, null, type);
                        break;
                    case R.id.share_weibo:
                        showShare(SinaWeibo.NAME, null, null, null, imageurl, null, type);
                        break;
                    case R.id.share_weixin:
                        showShare(Wechat.NAME, null, null, null, imageurl, null, type);
                        break;
                    case R.id.share_weixinPengyou:
                        showShare(WechatMoments.NAME, null, null, null, imageurl, null, type);
                        break;
                }
                popWindow.dismiss();
            }
        });
            }
        });

    }

    @JavascriptInterface
    public void js_sharePersonPage(String Json) {
        // title, content, url and image are required. type is optional and defaults to 0.
        String title, content, url, image;
        int type;
        try {
            JSONObject dataBean = new JSONObject(Json);
            title = dataBean.getString("title");
            content = dataBean.getString("content");
            url = dataBean.getString("url");
            image = dataBean.getString("image");
            if (dataBean.has("type"))
                type = dataBean.getInt("type");
            else
                type = 0;


        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        sharePopWindow popWindow = new sharePopWindow(webviewActivity.this);
        popWindow.showPopupWindow(webView);
        popWindow.setOnitemClick(new sharePopWindow.onitemClick() {
            @Override
            public void onClick(View v) {
                // QQ takes the link as the third argument to showShare. Weibo and both WeChat
                // targets take it as the sixth argument and pass null in the third.
                switch (v.getId()) {
                    case R.id.share_qq:
                        showShare(QQ.NAME, title, url, content, image, null, type);
                        break;
                    case R.id.share_weibo:
                        showShare(SinaWeibo.NAME, title, null, content, image, url, type);
                        break;
                    case R.id.share_weixin:
                        showShare(Wechat.NAME, title, null, content, image, url, type);
                        break;
                    case R.id.share_weixinPengyou:
                        showShare(WechatMoments.NAME, title, null, content, image, url, type);
                        break;
                }
                popWindow.dismiss();
            }
        });
            }
        });

    }
}
