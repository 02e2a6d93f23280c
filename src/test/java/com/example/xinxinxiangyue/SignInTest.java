/*
 * Drives sign-in and sign-out through the app's real screens under Robolectric. Each test starts
 * an activity, clicks buttons and types into fields, then waits on the server object from
 * App.server() or on the latest toast before asserting on utils.getLoginData(). The server is
 * created once for the whole class, while App.phone() and a zeroed Constant.starttime reset each
 * test. askForCode is the shared path from the login form to the code screen. Each test uses its
 * own phone number because codes stay on the shared server across tests.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.Fragment.loginFragment.bindPhoneFragment;
import com.example.xinxinxiangyue.Fragment.loginFragment.inputVerifyFragment;
import com.example.xinxinxiangyue.Fragment.loginFragment.loginFragment;
import com.example.xinxinxiangyue.activity.settingActivity;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in and out, through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Runs once before any test, so the server exists before the first screen launches; every test
     * then reads SMS codes back from this same object.
     */
    @BeforeClass
    public static void server() {
        App.server();
    }

    /**
     * Runs before every test, so nothing stored by an earlier test, such as a login or a start
     * time, is still in place.
     */
    @Before
    public void setUp() {
        App.phone();
        // Constant.starttime is forced back to 0 so a value set by a previous test does not carry
        // into this one.
        Constant.starttime = 0;
    }

    /** From the launcher to the code screen of a phone number. */
    private static inputVerifyFragment askForCode(LoginActivity login, String phone) {
        // Fetches the login form shown by the activity, fills in the phone field and clicks the
        // login button to request a code.
        loginFragment f = App.shown(login, loginFragment.class);
        ((EditText) f.getView().findViewById(R.id.edittext_phone)).setText(phone);
        f.getView().findViewById(R.id.login_btn).performClick();
        // After the click the code screen must be the fragment shown. The method then waits until
        // the server holds a code for this number, so callers can read it straight away with
        // smsCode.
        inputVerifyFragment code = App.shown(login, inputVerifyFragment.class);
        App.waitFor("the code to be sent", () -> App.server().smsCode(phone) != null);
        return code;
    }

    /**
     * Setting the text is all the tests do to submit a code: no button is clicked after type, and
     * each caller goes straight to waiting for the outcome.
     */
    private static void type(inputVerifyFragment screen, String code) {
        ((EditText) screen.getView().findViewById(R.id.edittext_verify)).setText(code);
    }

    @Test
    public void phoneSignInRefusesAWrongCodeThenOpensHome() {
        String phone = "13800000001";
        App.launch(WelcomeActivity.class, new Intent());
        LoginActivity login = App.next(LoginActivity.class);
        inputVerifyFragment screen = askForCode(login, phone);
        String code = App.server().smsCode(phone);

        // Picks a code that can never match the real one: if the server sent 000000 the test types
        // 111111, otherwise it types 000000.
        type(screen, code.equals("000000") ? "111111" : "000000");
        // A wrong code must give the refusal toast, store no login and leave the code screen
        // visible, so the user can try again.
        App.waitFor("the refusal", () -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(utils.getLoginData());
        assertTrue(screen.isVisible());

        // Typing the real code on the same screen must reach MainActivity, and the stored login
        // must then carry an access token.
        type(screen, code);
        App.next(MainActivity.class);
        assertNotNull(utils.getLoginData().getData().getAccess_token());
    }

    @Test
    public void theResendCountdownHoldsAcrossLeavingAndReenteringTheCodeScreen() {
        String phone = "13800000002";
        LoginActivity login = App.launch(LoginActivity.class, new Intent());
        inputVerifyFragment first = askForCode(login, phone);
        String sent = App.server().smsCode(phone);
        // The resend button is disabled while its countdown runs; the test waits for that before
        // leaving the screen.
        Button resend = first.getView().findViewById(R.id.enterVerify_btn);
        App.waitFor("the countdown", () -> !resend.isEnabled());

        // Pops the code screen back to the login form, then asks again with the same number.
        first.pop();
        inputVerifyFragment again = askForCode(login, phone);
        Button resendAgain = again.getView().findViewById(R.id.enterVerify_btn);
        // The reopened screen must show the remaining seconds as digits followed by s and stay
        // disabled. The server must still hold the first code, which shows the second request sent
        // none.
        App.waitFor("the resumed countdown", () -> resendAgain.getText().toString().matches("\\d+s"));
        assertFalse(resendAgain.isEnabled());
        assertEquals("no second code is sent while the countdown runs", sent, App.server().smsCode(phone));
    }

    @Test
    public void weChatSignInOfANewAccountBindsAPhoneThenOpensHome() {
        String phone = "13800000005";
        LoginActivity login = App.launch(LoginActivity.class, new Intent());
        loginFragment f = App.shown(login, loginFragment.class);
        f.getView().findViewById(R.id.loginByWeixin).performClick();

        // WeChat (an outside app) answers the request: the user agreed, with an auth code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-auth-code-1";
        Bundle reply = new Bundle();
        resp.toBundle(reply);
        // Delivers the reply the way the WeChat SDK does: the response is packed into a Bundle and
        // sent to this app's package with the token.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.bundle = reply;
        args.token = "com.tencent.mm.openapi.token";
        MMessageActV2.send(login, args);
        // Starting an activity under Robolectric only records the intent. The recorded
        // WXEntryActivity intent is therefore launched by hand, with the token extra that carries
        // the reply.
        App.launch(WXEntryActivity.class, App.started(WXEntryActivity.class).putExtra("wx_token_key", args.token));

        // A new account lands on the bind-phone screen. A number and next lead to the same code
        // screen as phone sign-in, and the server's code finishes sign-in.
        bindPhoneFragment bind = App.shown(login, bindPhoneFragment.class);
        ((EditText) bind.getView().findViewById(R.id.bindedittext_phone)).setText(phone);
        bind.getView().findViewById(R.id.bindnext_btn).performClick();
        inputVerifyFragment screen = App.shown(login, inputVerifyFragment.class);
        App.waitFor("the code to be sent", () -> App.server().smsCode(phone) != null);
        type(screen, App.server().smsCode(phone));

        App.next(MainActivity.class);
        assertNotNull(utils.getLoginData().getData().getAccess_token());
    }

    @Test
    public void alipaySignInThatAlipayDoesNotGrantLeavesTheUserSignedOut() {
        LoginActivity login = App.launch(LoginActivity.class, new Intent());
        loginFragment f = App.shown(login, loginFragment.class);
        f.getView().findViewById(R.id.loginByAlipay).performClick();
        // Alipay (an outside app, absent here) answers without an auth code.
        App.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("授权失败"));
        assertNull(utils.getLoginData());
        assertTrue(f.isVisible());
    }

    @Test
    public void theMeTabShowsTheSignedInUser() throws Exception {
        App.signIn("13800000003");
        HashMap<String, String> profile = new HashMap<>();
        profile.put("user_name", "小明");
        // Sets the name on the server through the app's own helper after sign-in and before home
        // opens, so the Me tab has the new name to load.
        utils.poststring("/api/user/editInfo", profile);
        MainActivity main = App.home();
        // The extra postion with value 4 switches the running home screen to the Me tab.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        wodeFragment me = App.shown(main, wodeFragment.class);
        TextView name = me.getView().findViewById(R.id.my_name);
        App.waitFor("the user's name", () -> "小明".equals(name.getText().toString()));
    }

    @Test
    public void logOutFromSettingsClearsTheLoginAndReturnsToLogin() throws Exception {
        App.signIn("13800000004");
        App.home();
        settingActivity settings = App.launch(settingActivity.class, new Intent());
        settings.findViewById(R.id.my_setting_logout).performClick();
        // Logout first opens a confirmation dialog. Only its positive button logs out, after which
        // LoginActivity starts and the stored login is gone.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        App.next(LoginActivity.class);
        assertNull(utils.getLoginData());
    }
}
