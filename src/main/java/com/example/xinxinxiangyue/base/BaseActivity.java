/*
 * An abstract activity base that gives every screen the same window setup and a set of shared
 * helpers: navigation, toasts, sharing, instant-messaging login, network calls and location. On
 * creation it pans the window for the soft keyboard and lays content under a transparent status
 * bar. Location is a chain of steps. requestPermissionALL creates the AMap client only after all
 * permissions are granted. onLocationChanged writes the first good fix into the shared
 * Constant.latlng array. getLocation, shopShare and sendLocation then read that array. Network
 * helpers post through PostR tagged with this activity, and their callbacks report back through
 * showToast, which hops to the UI thread.
 */
package com.example.xinxinxiangyue.base;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.MainActivity;
import com.example.xinxinxiangyue.WelcomeActivity;
import com.example.xinxinxiangyue.activity.IMActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.bean.LoginModel;
import com.example.xinxinxiangyue.bean.PopWindowBean;
import com.example.xinxinxiangyue.bean.identifyModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.mapUtils;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.DialogActivity;
import com.example.xinxinxiangyue.widget.LoadingActivity;
import com.example.xinxinxiangyue.widget.sharePopWindow;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import es.dmoral.toasty.Toasty;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;

@SuppressWarnings(value = {"unchecked" , "deprecation"})
public abstract class BaseActivity extends SupportActivity implements TIMUserStatusListener , AMapLocationListener {
    private final String tag              = BaseActivity.class.getSimpleName ();
    private final String flag_city        = "city";
    // Static, so these four flags are shared by every subclass instance; PopWindow clears one
    // after showing that popup type, and nothing in this class sets them back to true.
    public static boolean PopWindow_xinagyue = true;
    public static boolean PopWindow_xinyou   = true;
    public static boolean PopWindow_caifu    = true;
    public static boolean PopWindow_qianzhuang    = true;

    // Hooks that subclasses must implement; the onCreate here does not call them, so a subclass
    // invokes them itself.
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void registerListener();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // ADJUST_PAN shifts the window up for the keyboard instead of resizing the layout, which
        // keeps the full-screen layout from hideStatusBar intact.
        getWindow ().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs after super.onCreate so the window and decor view already exist when the system UI
        // flags are applied.
        hideStatusBar ();
    }

    @Override
    protected void onStart() {
        super.onStart ();
        // The client is null until requestPermissionALL succeeds, so screens that never asked for
        // permissions skip location entirely; the isStarted check avoids restarting a client that
        // is already running.
        if (aMapLocationClient != null && !aMapLocationClient.isStarted ()) {
            aMapLocationClient.startLocation ();
        }

    }

    @Override
    protected void onStop() {
        super.onStop ();
        // Paired with onStart so location polling only runs while the activity is visible.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation ();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the client before the activity is torn down; the field itself is left set.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy ();
        }
        super.onDestroy ();
    }

    // Builds the intent against the application context with NEW_TASK, passing the URL and whether
    // the web screen should show its bar.
    public void toWebView(String url, boolean showbar) {
        Intent intent = new Intent (BaseApplication.getInstance (), webviewActivity.class);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra ("showBar", showbar);
        intent.putExtra ("url", url);
        startActivity (intent);
    }

    // ChatInfo is passed as an extra, so IMActivity reads it under the key "info".
    public void toIm(ChatInfo info) {
        Intent intent = new Intent ();
        intent.setClass (this, IMActivity.class);
        intent.putExtra ("info", info);
        startActivity (intent);
    }

    // Requires WelcomeActivity.identifier and WelcomeActivity.userSig to be filled before the
    // call; if either is empty the user is told and this screen closes without trying to log in.
    public void loginTIM() {
        if (TextUtils.isEmpty (WelcomeActivity.identifier)) {
            showToast ("获取identifier失败，请稍后重试");
            finish ();
            return;
        }
        if (TextUtils.isEmpty (WelcomeActivity.userSig)) {
            showToast ("获取UserSigned失败，请稍后重试");
            finish ();
            return;
        }
        TIMManager.getInstance ().login (WelcomeActivity.identifier, WelcomeActivity.userSig, new TIMCallBack () {//发起登录请求
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                Log.d ("BaseActivity" , "login failed. code: " + code + " errmsg: " + desc);
                // The two codes whose messages ask the user to sign in again lead to a full
                // logout; any other code only closes this screen and shows the code in the toast.
                switch (code) {
                    case 6208:
                        showToast ("您的帐号已在其它终端登录，请重新登录");
                        logout ();
                        break;
                    case 6206:
                        showToast ("sig过期，请重新登录");
                        logout ();
                        break;
                    default:
                        showToast ("登录失败,请稍后重试 " + code);
                        finish ();
                }
            }

            @Override
            public void onSuccess() {
                Log.d ("BaseActivity" , "login succ");
                // On success the task is restarted with MainActivity as its root, so the login
                // screen does not remain on the back stack.
                jumpTo_ReCreate (MainActivity.class);
            }
        });
    }

    public void shopShare(String id , String shopName , String img) {
        // Index 0 is latitude and index 1 is longitude; without a location fix these are whatever
        // Constant.latlng starts with.
        double[] loc = getLocation ();
        PostR
                .Post ("/api/share/shareCheck")
                .tag (this)
                .params ("shop_id" , id)
                .params ("lat" , loc[0])
                .params ("lng" , loc[1])
                .execute (new StringConvert () {

                    @Override
                    public void onError(Response<String> response) {
                        super.onError (response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess (response);
                        // The body is parsed by hand rather than mapped to a model. A code of 0
                        // means data.share_id exists; any other code carries a msg to show.
                        JsonObject asJsonObject = new JsonParser ().parse (response.body ()).getAsJsonObject ();
                        if (asJsonObject.get ("code").getAsInt () == 0) {
                            String shareID = asJsonObject.get ("data").getAsJsonObject ().get ("share_id").getAsString ();

                            sharePopWindow sw = new sharePopWindow (BaseActivity.this);
                            // Two share targets are hidden, so this popup offers only the
                            // remaining platforms.
                            sw.getQQ ().setVisibility (View.GONE);
                            sw.getWeibo ().setVisibility (View.GONE);
                            // The share link points at the host's red-envelope page and carries
                            // both the shop id and the share id returned by the server.
                            sw.showPopupWindow (shopName , null , "逛店铺领红包" , img , Constant.hosturl + "/index.html#/redEnvelopes?shop_id=" + id + "&share_id=" + shareID , false);
                            sw.showInfo ("获得佣金=领红包人数X单个红包金额X50%");
                        }else {
                            showToast (asJsonObject.get ("msg").getAsString ());
                        }
                    }
                });
    }

    // type is not sent to the server; it is only handed back to authDone so the caller can tell
    // which action asked for the check.
    public void authentication(int type) {
        PostR
                .Post ("/api/member/identifyDetail")
                .tag (this)
                .execute (new JsonConvert<identifyModel> () {
                    @Override
                    public void onSuccess(Response<identifyModel> response) {
                        identifyModel body = response.body ();
                        // Only a code of 0 reaches authDone; other codes show the server message,
                        // and transport failures show the generic network toast.
                        if (body.getCode () == 0) {
                            authDone (body , type);
                        } else {
                            showToast (body.getMsg ());
                        }
                    }

                    @Override
                    public void onError(Response<identifyModel> response) {
                        super.onError (response);
                        showNetworkError ();
                    }
                });
    }

    // Passes a relative path and no showBar extra, unlike toWebView, and starts from this activity
    // without NEW_TASK.
    public void openuserxy() {
        Intent intent = new Intent (this, webviewActivity.class);
        intent.putExtra ("url", "/api/web/graphic.html?ids=znqbp");
        startActivity (intent);
    }

    public void openBrowser(String url) {
        try {
            if (!url.contains ("http://") && !url.contains ("https://")) {
                url = "http://" + url;
            }
            Intent intent = new Intent ();
            intent.setData (Uri.parse (url));
            intent.setAction (Intent.ACTION_VIEW);
            startActivity (intent);
        } catch (Exception e) {
            e.printStackTrace ();
            showToast (e.getMessage ());
        }
    }

    // type selects which popup (1 to 4) this screen wants. The server list is fetched every time,
    // but a popup is shown only if its status is 1 and its static flag is still true.
    public void PopWindow(int type) {
        PostR
                .Post ("/api/windows/lists")
                .tag (this)
                .execute (new JsonConvert<PopWindowBean> () {
                    @Override
                    public void onSuccess(Response<PopWindowBean> response) {
                        PopWindowBean body = response.body ();
                        if (body.getCode () == 0) {
                            PopWindowBean.DataBean xinyue_ = null;
                            PopWindowBean.DataBean xinyou_ = null;
                            PopWindowBean.DataBean caifu_ = null;
                            PopWindowBean.DataBean qianzhuang_ = null;

                            // Keeps one entry per type; if the list holds two entries with the
                            // same type the later one wins, and types outside 1 to 4 are ignored.
                            for (int i = 0; i < body.getData ().size (); i++) {
                                switch (body.getData ().get (i).getType ()) {
                                    case 1:
                                        xinyue_ = body.getData ().get (i);
                                        break;
                                    case 2:
                                        xinyou_ = body.getData ().get (i);
                                        break;
                                    case 3:
                                        caifu_ = body.getData ().get (i);
                                        break;
                                    case 4:
                                        qianzhuang_ = body.getData ().get (i);
                                        break;
                                }
                            }

                            // each popup is shown at most once per process
                            switch (type) {
                                case 1:
                                    if (xinyue_ != null) {
                                        if (xinyue_.getStatus () == 1 && PopWindow_xinagyue) {
                                            // DialogActivity receives only the popup text under
                                            // the key "text".
                                            Intent intent = new Intent (BaseApplication.getInstance () , DialogActivity.class);
                                            intent.putExtra ("text" , xinyue_.getContent ());
                                            startActivity (intent);
                                            // The flag is cleared right after startActivity, so
                                            // the popup is marked as seen even if the user
                                            // dismisses it at once.
                                            PopWindow_xinagyue = false;
                                        }
                                    }
                                    break;
                                case 2:
                                    if (xinyou_ != null) {
                                        if (xinyou_.getStatus () == 1 && PopWindow_xinyou) {
                                            Intent intent = new Intent (BaseApplication.getInstance () , DialogActivity.class);
                                            intent.putExtra ("text" , xinyou_.getContent ());
                                            startActivity (intent);
                                            PopWindow_xinyou = false;
                                        }
                                    }
                                    break;
                                case 3:
                                    /*财富*/
                                    if (caifu_ != null) {
                                        if (caifu_.getStatus () == 1 && PopWindow_caifu) {
                                            Intent intent = new Intent (BaseApplication.getInstance () , DialogActivity.class);
                                            intent.putExtra ("text" , caifu_.getContent ());
                                            startActivity (intent);
                                            PopWindow_caifu = false;
                                        }
                                    }
                                    break;
                                case 4:
                                    /*钱庄*/
                                    if (qianzhuang_ != null) {
                                        if (qianzhuang_.getStatus () == 1 && PopWindow_qianzhuang) {
                                            Intent intent = new Intent (BaseApplication.getInstance () , DialogActivity.class);
                                            intent.putExtra ("text" , qianzhuang_.getContent ());
                                            startActivity (intent);
                                            PopWindow_qianzhuang = false;
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    // Reads the shared coordinates at call time and sends them as strings; the response goes to a
    // bare StringConvert and nothing here reacts to it.
    public void sendLocation() {
        double[] loc = getLocation ();
        PostRequest<String> params = PostR
                .Post ("/api/user/setUserLocation")
                .tag (this)
                .params ("lat" , String.valueOf (loc[0]))
                .params ("lng" , String.valueOf (loc[1]));
        params.execute (new StringConvert ());
    }

    public void SaveCity(String city , String lat , String lng) {
        // The three values are written together or not at all, so a partial location is never
        // stored.
        if (city != null && lat != null && lng != null) {
            MMKV.defaultMMKV ().putString ("city" , city);
            MMKV.defaultMMKV ().putString ("lat" , lat);
            MMKV.defaultMMKV ().putString ("lng" , lng);
        }
    }

    public String readLocation() {
        // Returns null when no city has been saved, so callers must handle the missing case.
        return MMKV.defaultMMKV ().contains ("city") ? MMKV.defaultMMKV ().getString ("city" , null) : null;
    }

    public void removeLocation() {
        // Only the city key is removed, so readLocation returns null afterwards while the stored
        // lat and lng stay behind.
        MMKV.defaultMMKV ().remove ("city");
    }

    public void requestPermissionALL() {
        // RxPermissions emits a single true only when every listed permission is granted; one
        // denial yields false.
        new RxPermissions (this).request (Manifest.permission.ACCESS_FINE_LOCATION , Manifest.permission.READ_PHONE_STATE , Manifest.permission.READ_EXTERNAL_STORAGE , Manifest.permission.CAMERA , Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe (new Consumer<Boolean> () {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // Creates the client at most once per activity, so a second call after a grant
                    // does not start a second client.
                    if (aMapLocationClient == null) {
                        aMapLocationClient = new AMapLocationClient (BaseActivity.this);
                        aMapLocationClient.setLocationListener (BaseActivity.this);
                        AMapLocationClientOption option = new AMapLocationClientOption ();
                        // Asks for an update every 2000 ms in high-accuracy mode, though
                        // onLocationChanged stops listening after the first good fix.
                        option.setInterval (2000);
                        option.setLocationMode (AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                        aMapLocationClient.setLocationOption (option);
                        aMapLocationClient.startLocation ();
                    }
                } else {
                    showToast ("没有相关权限，部分功能无法正常使用");
                    // Without the permissions the screen closes, since its features rely on
                    // location or storage.
                    finish ();
                }
            }
        });
    }

    // Empty by default; subclasses override it to act on a successful identity check from
    // authentication.
    public void authDone(identifyModel body , int type) {}

    public void showLoading() {
        // Loading is shown as a separate activity on top of this one rather than as a view inside
        // it.
        startActivity(new Intent (this , LoadingActivity.class));
    }

    public void dismissLoading() {
        // Relies on LoadingActivity keeping a static reference to itself; if none is set this does
        // nothing.
        if (LoadingActivity.loadingActivity != null) LoadingActivity.loadingActivity.finish ();
    }

    public void openMap(double lat , double lng , String name) {
        // Tries three map apps in a fixed order of preference and opens the first installed one,
        // passing the destination lat, lng and name with 0, 0 and null for the other arguments.
        if (mapUtils.isBaiduMapInstalled ()) {
            mapUtils.openBaiDuNavi (BaseActivity.this , 0 , 0 , null , lat , lng , name);
        } else if (mapUtils.isTencentMapInstalled ()) {
            mapUtils.openTencentMap (BaseActivity.this , 0 , 0 , null , lat , lng , name);
        } else if (mapUtils.isGdMapInstalled ()) {
            mapUtils.openGaoDeNavi (BaseActivity.this , 0 , 0 , null , lat , lng , name);
        } else {
            showToast ("没有找到地图应用");
        }
    }

    public boolean isInstallPackage(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the only way this returns false.
            getPackageManager ().getPackageInfo (packageName , 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void hideinputmether(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Needs a view that is attached to this window; its token tells the input method which
            // window to hide the keyboard from.
            inputMethodManager.hideSoftInputFromWindow (v.getWindowToken () , 0);
        }
    }

    public void showShare(String platform , String title , String titleUrl , String text , String imagePath , String url) {
        OnekeyShare oks = new OnekeyShare ();
        ShareSDK.getPlatform (platform);
        // Each null argument is simply not set, so OnekeyShare keeps its own default for that
        // field; a null platform shows the platform picker instead of sharing straight to one.
        if (platform != null) {
            oks.setPlatform (platform);
        }
        oks.disableSSOWhenAuthorize ();
        if (title != null) {
            oks.setTitle (title);
        }
        if (titleUrl != null) {
            oks.setTitleUrl (titleUrl);
        }
        if (text != null) {
            oks.setText (text);
        }
        if (imagePath != null) {
            // The image is passed as a URL, so imagePath must be a remote address rather than a
            // local file path.
            oks.setImageUrl (imagePath);
        }
        if (url != null) {
            oks.setUrl (url);
        }
        oks.show (this);
    }

    private void shareCallBack() {
        PostR
                .Post ("/api/common/shareBack")
                .tag (this)
                .params ("user_id" , "")
                .execute (new StringConvert ());
    }

    public void showShare(String platform , String title , String titleUrl , String text , String imagePath , String url , int type) {
        OnekeyShare oks = new OnekeyShare ();
        ShareSDK.getPlatform (platform);
        if (platform != null) {
            oks.setPlatform (platform);
        }
        oks.disableSSOWhenAuthorize ();
        if (title != null) {
            oks.setTitle (title);
        }
        if (titleUrl != null) {
            oks.setTitleUrl (titleUrl);
        }
        if (text != null) {
            oks.setText (text);
        }
        if (imagePath != null) {
            oks.setImageUrl (imagePath);
        }
        if (url != null) {
            oks.setUrl (url);
        }
        oks.show (this);
        // The callback is posted as soon as the share panel is shown, not when the user completes
        // a share.
        shareCallBack (type);
    }

    // Reports a share of the given type to the server and ignores the response.
    public void shareCallBack(int type) {
        PostR
                .Post ("/api/common/shareCallBack")
                .tag (this)
                .params ("type" , type)
                .execute (new StringConvert ());
    }

    public void logout() {
        // Delegates the whole sign-out to the application object.
        BaseApplication.getInstance ().logout ();
    }

    public void logg(String str) {
        // The tabs and asterisks make these lines easy to spot in the debug log.
        Log.d ("BaseActivity" , "\t\t\t\t\t\t\t\t\t\t******" + str);
    }

    public void setJpushAlias(String alias) {
        // Both alias helpers delegate to utils; call setJpushAlias after login and
        // removeJpushAlias on sign-out so pushes follow the signed-in user.
        utils.setJpushAlias (alias);
    }

    public void removeJpushAlias() {
        utils.removeJpushAlias ();
    }

    // Instant-messaging callback for a sign-in on another device; it logs out the same way as
    // login error code 6208.
    @Override
    public void onForceOffline() {
        logout ();
    }

    @Override
    public void onUserSigExpired() {
        // Same outcome as login error code 6206: tell the user, then log out.
        Log.d ("BaseActivity" , "---------------------------------onUserSigExpiredsig过期");
        showToast ("sig过期");
        logout ();
    }

    public double[] getLocation() {
        // Returns the shared array itself, so writes by onLocationChanged show up in arrays
        // callers already hold, and a caller that writes into the result changes it for everyone.
        return Constant.latlng;
    }

    // Each map entry becomes a String extra under its own key; a null or empty map starts the
    // target with no extras.
    public void jumpTo(Class clazz , HashMap<String, String> args) {
        Intent intent = new Intent (BaseApplication.getInstance () , clazz);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        if (args != null && args.size () != 0)
            for (String next : args.keySet ()) {
                intent.putExtra (next , args.get (next));
            }
        startActivity (intent);
    }

    public void jumpTo(Class clazz) {
        Intent intent = new Intent (BaseApplication.getInstance () , clazz);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity (intent);
    }

    // The Serializable and Bundle overloads both use the key "params", so the target must read it
    // with the matching getter for the type that was sent.
    public void jumpTo(Class clazz , Serializable params) {
        Intent intent = new Intent (BaseApplication.getInstance () , clazz);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra ("params" , params);
        startActivity (intent);
    }

    public void jumpTo(Class clazz , Bundle bundle) {
        Intent intent = new Intent (BaseApplication.getInstance () , clazz);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra ("params" , bundle);
        startActivity (intent);
    }

    // Finishes the activity passed in, not necessarily this one, after starting the target.
    public void jumpTo_finish(AppCompatActivity a , Class clazz) {
        Intent intent = new Intent (BaseApplication.getInstance () , clazz);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity (intent);
        a.finish ();
    }

    public void jumpTo_finish(AppCompatActivity a , Class clazz , Serializable params) {
        Intent intent = new Intent (BaseApplication.getInstance () , clazz);
        intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra ("params" , params);
        startActivity (intent);
        a.finish ();
    }

    // makeRestartActivityTask builds a new intent from the component alone, clearing the current
    // task and launching the target as its root; only that new intent is started.
    public void jumpTo_ReCreate(Class clazz) {
        Context mContext = BaseApplication.getInstance ();
        Intent intent = new Intent (mContext , clazz);
        ComponentName cn = intent.getComponent ();
        intent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent mainIntent = Intent.makeRestartActivityTask (cn);
        startActivity (mainIntent);
    }

    public void showNetworkError() {
        // Network errors use the plain style, the same as showToast without a type.
        showToast ("网络连接失败，请稍后再试" , 5);
    }

    public void showToast(String msg) {
        showToast (msg , 5);
    }

    // type: 1 info, 2 error, 3 success, 4 warning, 5 normal
    public void showToast(String msg , int type) {
        // Posted to the UI thread so network and SDK callbacks running on other threads can call
        // it directly; a type outside 1 to 5 shows nothing.
        runOnUiThread (new Runnable () {
            @Override
            public void run() {
                switch (type) {
                    case 1:
                        // The icon styles pass true to show an icon, and every style uses
                        // LENGTH_LONG with the application context so the toast outlives this
                        // activity.
                        Toasty
                                .info (BaseApplication.getInstance () , msg , Toast.LENGTH_LONG , true)
                                .show ();
                        break;
                    case 2:
                        Toasty
                                .error (BaseApplication.getInstance () , msg , Toast.LENGTH_LONG , true)
                                .show ();
                        break;
                    case 3:
                        Toasty
                                .success (BaseApplication.getInstance () , msg , Toast.LENGTH_LONG , true)
                                .show ();
                        break;
                    case 4:
                        Toasty
                                .warning (BaseApplication.getInstance () , msg , Toast.LENGTH_LONG , true)
                                .show ();
                        break;
                    case 5:
                        Toasty
                                .normal (BaseApplication.getInstance () , msg , Toast.LENGTH_LONG)
                                .show ();
                        break;
                }
            }
        });
    }

    public LoginModel getLoginData() {
        return utils.getLoginData ();
    }

    public void hideStatusBar() {
        // On Android 6.0 and later the status bar is also made transparent; older versions only
        // get the layout flags, so content still draws under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            Window window = getWindow ();
            View decorView = window.getDecorView ();
            decorView.setSystemUiVisibility (option);
            window.addFlags (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Translucent status must be cleared and system bar backgrounds enabled, or
            // setStatusBarColor has no effect.
            window.clearFlags (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor (Color.TRANSPARENT);
        } else {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            Window window = getWindow ();
            View decorView = window.getDecorView ();
            decorView.setSystemUiVisibility (option);
        }
    }

    public void showStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces all system UI flags with VISIBLE, which also drops the full-screen layout
            // flags and any light-status-bar setting.
            int option = View.SYSTEM_UI_FLAG_VISIBLE;

            Window window = getWindow ();
            View decorView = window.getDecorView ();
            decorView.setSystemUiVisibility (option);
        }
    }

    public void setDarkStatusIcon(boolean bDark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // android6.0以后可以对状态栏文字颜色和图标进行修改

            View decorView = getWindow ().getDecorView ();
            // Starts from the current flags so only the light-status-bar bit changes; true sets
            // it, which draws dark icons on a light bar.
            int ui = decorView.getSystemUiVisibility ();
            if (bDark) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility (ui);
        }
    }

    // Null until requestPermissionALL gets every permission; the lifecycle methods above check for
    // null before touching it.
    public AMapLocationClient aMapLocationClient;

    @Override
    public void onLocationChanged(AMapLocation amapLoc) {
        Logger.d ("位置更新" + amapLoc.toStr ());
        // Only a fix with error code 0 is stored; failed fixes are logged and leave the shared
        // coordinates unchanged.
        if (amapLoc.getErrorCode () == 0) {

            Constant.latlng[0] = amapLoc.getLatitude ();
            Constant.latlng[1] = amapLoc.getLongitude ();

            // After the first good fix this activity stops receiving updates, so Constant.latlng
            // keeps that first position unless another listener updates it.
            if (aMapLocationClient != null) {
                aMapLocationClient.unRegisterLocationListener (BaseActivity.this);
            }
        }
    }

}
