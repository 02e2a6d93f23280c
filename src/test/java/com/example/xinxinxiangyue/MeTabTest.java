package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xiangyueFragment;
import com.example.xinxinxiangyue.Fragment.orderTabFragment;
import com.example.xinxinxiangyue.activity.CaifuActivity;
import com.example.xinxinxiangyue.activity.SafeActivity;
import com.example.xinxinxiangyue.activity.ShopActivity;
import com.example.xinxinxiangyue.activity.authActivity;
import com.example.xinxinxiangyue.activity.blacklistActivity;
import com.example.xinxinxiangyue.activity.editInfoActivity;
import com.example.xinxinxiangyue.activity.feedbackActivity;
import com.example.xinxinxiangyue.activity.myorderActivity;
import com.example.xinxinxiangyue.activity.orderInfoActivity;
import com.example.xinxinxiangyue.activity.settingActivity;
import com.example.xinxinxiangyue.activity.transactionNotifiActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.helper.RedBagHelper;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.itemView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.MeRoutes;

/** The Me tab: its entries, the profile, orders and payment, the wallet and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
        Constant.starttime = 0;
    }

    /** Signs the phone in, starts the app and opens the Me tab. */
    private static wodeFragment meTab(String phone) throws Exception {
        App.signIn(phone);
        App.launch(WelcomeActivity.class, new Intent());
        MainActivity main = App.next(MainActivity.class);
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        return App.shown(main, wodeFragment.class);
    }

    /** Posts to the server as the signed-in user and returns the reply. */
    private static JsonObject post(String path, String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return JsonParser.parseString(utils.poststring(path, p)).getAsJsonObject();
    }

    private static String me(String field) {
        return post("/api/member/getUserInfo").getAsJsonObject("data").get(field).getAsString();
    }

    /** Signs the buyer in and has them order the seller's item (type 1 service, 2 goods); returns the order's detail. */
    private static JsonObject order(String seller, String buyer, String type, String title) throws Exception {
        App.signIn(seller);
        String sellerId = me("user_id");
        App.signIn(buyer);
        assertEquals(0, post("/api/Order/createOrder", "release_user_id", sellerId, "title", title, "type", type, "id", "1",
                "price", "25", "num", "2", "pay_type", "1").get("code").getAsInt());
        JsonObject row = null;
        for (com.google.gson.JsonElement e : post("/api/order/orderList").getAsJsonArray("data"))
            if (e.getAsJsonObject().get("user_order_title").getAsString().equals(title)) row = e.getAsJsonObject();
        return row;
    }

    private static android.app.AlertDialog alert() {
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the latest dialog, of either AlertDialog kind. */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types into the dialogEdittextView of the latest dialog and confirms it. */
    private static void answer(String text) {
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText(text);
        confirm();
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), cls);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the view showing exactly that text in the latest dialog (popups are shown in one). */
    private static void tap(String text) {
        View v = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" shown", v != null);
        v.performClick();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static void toast(String text) {
        App.waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The order page of the list's first row, once the status page's list has loaded. */
    private static orderInfoActivity firstOrder(myorderActivity orders, int page) {
        orderTabFragment tab = (orderTabFragment) ((androidx.viewpager.widget.ViewPager) orders.findViewById(R.id.myorderPay_tab_ViewPager))
                .getAdapter().instantiateItem(orders.findViewById(R.id.myorderPay_tab_ViewPager), page);
        RecyclerView list = tab.getView().findViewById(R.id.myorder_RecyclerView);
        App.waitFor("the order list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).performClick();
        orderInfoActivity info = App.next(orderInfoActivity.class);
        App.waitFor("the order", () -> text(info, R.id.orderInfo_orderNum).startsWith("订单号：SN"));
        return info;
    }

    @Test
    public void theMeTabShowsTheProfileAndEachEntryOpensItsScreen() throws Exception {
        App.signIn("13900006001");
        post("/api/user/editInfo", "user_name", "阿梅", "user_profession", "花艺师");
        wodeFragment me = meTab("13900006001");
        View v = me.getView();
        App.waitFor("the profile", () -> "阿梅".equals(((TextView) v.findViewById(R.id.my_name)).getText().toString()));
        assertEquals("花艺师", ((TextView) v.findViewById(R.id.my_career)).getText().toString());

        int[] pages = {R.id.my_qianbao, R.id.my_tuandui, R.id.my_shoucang, R.id.my_juhui, R.id.my_xuqiu, R.id.my_shijian,
                R.id.my_jineng, R.id.my_kefu, R.id.my_homePage, R.id.my_eweima, R.id.my_ad, R.id.my_agent};
        String[] routes = {"wallet", "team", "myCollection", "myParty", "demandManage", "timeManagement",
                "skillManagement", "customerService", "personalPage", "myQrCode", "newEquityCard", "openAgent"};
        for (int i = 0; i < pages.length; i++) {
            v.findViewById(pages[i]).performClick();
            assertEquals(Constant.hosturl + "/index.html#/" + routes[i], App.started(webviewActivity.class).getStringExtra("url"));
        }
        v.findViewById(R.id.my_anquan).performClick();
        App.started(SafeActivity.class);
        v.findViewById(R.id.my_dianpu).performClick();
        App.started(ShopActivity.class);
        v.findViewById(R.id.my_setting).performClick();
        App.started(settingActivity.class);
        v.findViewById(R.id.my_icon).performClick();
        App.started(editInfoActivity.class);
        int[] shortcuts = {R.id.my_daizhifu, R.id.my_jinxingzhong, R.id.my_daipingjia, R.id.my_shouhou};
        for (int i = 0; i < shortcuts.length; i++) {
            v.findViewById(shortcuts[i]).performClick();
            assertEquals(i + 1, App.started(myorderActivity.class).getIntExtra("subtype", 0));
        }
    }

    @Test
    public void editingTheProfileSavesEachFieldAndShowsItAgain() throws Exception {
        wodeFragment me = meTab("13900006002");
        me.getView().findViewById(R.id.my_icon).performClick();
        editInfoActivity edit = App.next(editInfoActivity.class);
        App.waitFor("the profile", () -> !((itemView) edit.findViewById(R.id.edittextinfo_name)).getDesc().isEmpty());

        int[] rows = {R.id.edittextinfo_name, R.id.edittextinfo_desc, R.id.edittextinfo_job, R.id.edittextinfo_jobbefore,
                R.id.edittextinfo_jiangxiang, R.id.edittextinfo_xinde};
        String[] fields = {"user_name", "user_description", "user_profession", "user_professional", "user_honor", "user_experience"};
        for (int i = 0; i < rows.length; i++) {
            edit.findViewById(rows[i]).performClick();
            answer("值" + i);
            String f = fields[i], want = "值" + i;
            App.waitFor(f, () -> want.equals(me(f)));
        }
        edit.findViewById(R.id.edittextinfo_sex).performClick();
        shadowOf(alert()).clickOnItem(1);
        App.waitFor("the sex", () -> "女".equals(((itemView) edit.findViewById(R.id.edittextinfo_sex)).getDesc()));

        edit.findViewById(R.id.edittextinfo_old).performClick();
        tap("确定");
        App.waitFor("the birthday", () -> me("user_birthday").endsWith(" 00:00:00"));
        App.waitFor("the birthday shown", () -> ((itemView) edit.findViewById(R.id.edittextinfo_old)).getDesc().equals(me("user_birthday_format")));

        edit.findViewById(R.id.edittextinfo_school).performClick();
        shadowOf(alert()).clickOnItem(2);
        App.waitFor("the education", () -> !me("user_education").isEmpty());
        String school = me("user_education_string");
        App.waitFor("the education shown", () -> school.equals(((itemView) edit.findViewById(R.id.edittextinfo_school)).getDesc()));

        edit.findViewById(R.id.edittextinfo_location).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.citydialogview_ok).performClick();
        App.waitFor("the region", () -> !me("province").isEmpty() && me("user_address").startsWith(me("province")));

        File picked = new File(edit.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MatisseActivity.setPickedFiles(Collections.singletonList(picked.getAbsolutePath()));
        edit.findViewById(R.id.edittextinfo_icon).performClick();
        Intent pick = App.started(MatisseActivity.class);
        Activity picker = App.launch(MatisseActivity.class, pick);
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        App.waitFor("the avatar", () -> me("user_icon").startsWith("http"));
        String icon = me("user_icon");
        assertEquals(200, okhttpStatus(icon));
    }

    private static int okhttpStatus(String url) throws Exception {
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.code();
        }
    }

    @Test
    public void anUnpaidOrderPaidAgainStaysUnpaidAndCanBeCancelled() throws Exception {
        JsonObject o = order("13900006010", "13900006011", "1", "上门插花");
        wodeFragment me = meTab("13900006011");
        me.getView().findViewById(R.id.my_daizhifu).performClick();
        myorderActivity orders = App.next(myorderActivity.class);
        orderInfoActivity info = firstOrder(orders, 1);
        assertEquals("订单号：" + o.get("payment_order_sn").getAsString(), text(info, R.id.orderInfo_orderNum));

        info.findViewById(R.id.orderInfo_paybtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.paytype_alipaypane).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.paytype_startpay).performClick();
        toast("支付失败");
        assertEquals(1, post("/api/order/orderDetail", "user_order_id", o.get("user_order_id").getAsString()).getAsJsonObject("data").get("user_order_double_confirm").getAsInt());

        info.findViewById(R.id.app_actionbar_right_text).performClick();
        confirm();
        App.waitFor("the order page to close", info::isFinishing);
        assertEquals("已取消", post("/api/order/orderDetail", "user_order_id", o.get("user_order_id").getAsString()).getAsJsonObject("data").get("user_order_status_name").getAsString());
    }
}
