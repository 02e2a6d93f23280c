package com.example.xinxinxiangyue.wxapi;

import android.content.Intent;

import com.example.xinxinxiangyue.utils.payutils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat calls back here after a payment; the result is broadcast inside the app to
 * payutils.PayBroadcaseReceiver as "errorCode" (0 = paid).
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            sendBroadcast(new Intent(payutils.payAction).setPackage(getPackageName()).putExtra("errorCode", baseResp.errCode));
        }
        finish();
    }
}
