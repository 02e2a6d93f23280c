/*
 * Creates the WeChat API object with the app id and hands it the launching intent. handleIntent
 * dispatches to onReq or onResp, and a false return finishes the screen at once. A response is
 * passed to the callback stored on the application when one is set, and the activity finishes
 * either way.
 */
package com.example.xinxinxiangyue.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls back here after a sign-in request; the answer goes to the callback that
 * SafeActivity or loginFragment left in BaseApplication.wxauthcallback_m.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.WXAPPID);
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that getIntent returns the newest callback when the running activity is
        // reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        BaseApplication app = BaseApplication.getInstance();
        // Skipped when no sign-in callback is registered, so such a response is dropped before the
        // activity finishes.
        if (app != null && app.wxauthcallback_m != null) app.wxauthcallback_m.onResp(baseResp);
        finish();
    }
}
