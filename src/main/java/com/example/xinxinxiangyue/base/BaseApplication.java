/*
 * Sets up the app process at start. onCreate stores the instance in a static field, then starts
 * the key-value store, the share, push, QR and video SDKs, the chat SDK, the HTTP client, logging
 * and crash reporting. The static instance backs getInstance, which logout uses to build its
 * restart intent. logout removes the session state held on the device and restarts the app at the
 * login screen, while exit ends the process outright. A single WeChat auth callback can be kept in
 * a public field for a response handler to call.
 */
package com.example.xinxinxiangyue.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import cn.jpush.android.api.JPushInterface;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.LoginActivity;
import com.example.xinxinxiangyue.helper.GlideCacheUtils;
import com.example.xinxinxiangyue.helper.RedBagHelper;
import com.example.xinxinxiangyue.utils.utils;
import com.lzy.okgo.OkGo;
import com.mob.MobSDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.Bugly;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.ugc.TXUGCBase;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class BaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null for anything that runs before this application
     * object is created.
     */
    public static BaseApplication app;
    /**
     * Holds at most one callback. Each setWxauthcallback_m call replaces the previous one, and the
     * field is null until it is first set.
     */
    public wxauthcallback wxauthcallback_m;

    @Override
    public void onCreate() {
        super.onCreate();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        app = this;

        // MMKV must be initialised before any MMKV.defaultMMKV() call, such as the one in logout.
        MMKV.initialize(this);

        MobSDK.init(this);

        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);

        ZXingLibrary.initDisplayOpinion(this);
        TXUGCBase.getInstance().setLicence(this, Constant.ugcLicenceUrl, Constant.ugcKey);

        // The chat SDK is set up before the HTTP client, but this call returns early outside the
        // main process.
        initTIMSDK();
        initOkGo();

        //Logger初始化
        Logger.addLogAdapter(new AndroidLogAdapter());

        // The last argument, false, turns off Bugly's debug mode.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initOkGo(){
        OkGo.getInstance().init(this);
    }

    private void initTIMSDK(){
        // onCreate runs once in each process of the app, so this check keeps the chat SDK from
        // being set up in secondary processes.
        boolean isMainProcess = SessionWrapper.isMainProcess(this);
        if (!isMainProcess){
            return;
        }
        // TUIKit的初始化函数
        TUIKitConfigs configs = TUIKit.getConfigs();
        TIMSdkConfig config = new TIMSdkConfig(Constant.TIMSDKAPPID);
        config.setLogLevel(0);
        // enableLogPrint(false) stops the SDK from printing its own logs to the console.
        config.enableLogPrint(false);
        configs.setSdkConfig(config);
        CustomFaceConfig customFaceConfig = new CustomFaceConfig();
        configs.setCustomFaceConfig(customFaceConfig);

        GeneralConfig generalConfig = new GeneralConfig();
        configs.setGeneralConfig(generalConfig);
        // The same app id is passed here and to the TIMSdkConfig above.
        TUIKit.init(this, Constant.TIMSDKAPPID, configs);
    }

    public interface wxauthcallback {
        void onResp(BaseResp baseResp);
    }

    public void logout() {
        // Chat logout is asynchronous and both callbacks only log. The local cleanup below
        // therefore runs at once, without waiting for the logout or reacting to a failure.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.d("logout","msg:"+s+" error code:"+i);
            }

            @Override
            public void onSuccess() {
                Log.d("logout","success");
            }
        });
        // The contains check means a device with no stored login data skips the remove call.
        if(MMKV.defaultMMKV().contains(Constant.loginDataKey)) MMKV.defaultMMKV().remove(Constant.loginDataKey);
        utils.removeJpushAlias();
        GlideCacheUtils.clearImageDiskCache(this);
        new RedBagHelper().clearRedBag();
        // removeSessionCookies and removeAllCookies need API 21, so older devices keep their
        // cookies and only have web storage cleared. The null callbacks mean no completion notice
        // arrives, and flush writes the cleared state to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
        WebStorage.getInstance().deleteAllData();

        Intent intent = new Intent(getInstance(), LoginActivity.class);
        ComponentName cn = intent.getComponent();
        // makeRestartActivityTask gives an intent with the new-task and clear-task flags. This
        // lets the login screen start from the application context and replace every activity in
        // the task.
        Intent mainIntent = Intent.makeRestartActivityTask(cn);
        startActivity(mainIntent);
    }

    public void setWxauthcallback_m(wxauthcallback wxauthcallback_m) {
        this.wxauthcallback_m = wxauthcallback_m;
    }

    public void exit() {
        // Kills the current process at once, so no activity or application callbacks run first.
        Process.killProcess(Process.myPid());
    }

    public static BaseApplication getInstance() {
        return app;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
