/*
 * Drives the app's Me tab end to end under Robolectric, then checks both what the screens show and
 * what the server reports back through post. Each test signs in with phone numbers no other test
 * in the class uses. It taps through the Me tab, the order screens, the wallet and the settings.
 * Shared helpers place orders across two accounts and walk dialog view trees to find fields and
 * labels. Asynchronous results are polled with App.waitFor, and WeChat's payment reply is faked
 * through WXPayEntryActivity. The server is set up once for the class, and setUp runs before every
 * test.
 */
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
import android.net.Uri;
import android.os.Bundle;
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
import com.example.xinxinxiangyue.utils.payutils;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.itemView;
import com.example.xinxinxiangyue.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stubserver.MeRoutes;

/** The Me tab: its entries, the profile, orders and payment, the wallet and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Runs once before any test in the class, so App.server() is reached before the first sign-in
     * or post.
     */
    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
        // Cleared before every test so a value left by one test does not carry into the next.
        Constant.starttime = 0;
    }

    /** Signs the phone in, starts the app and opens the Me tab. */
    private static wodeFragment meTab(String phone) throws Exception {
        App.signIn(phone);
        MainActivity main = App.home();
        // Switches tabs with a new intent whose "postion" extra is 4 instead of tapping the tab
        // bar; the key and the index must match what MainActivity reads, or another tab stays
        // shown.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        return App.shown(main, wodeFragment.class);
    }

    /** Posts to the server as the signed-in user and returns the reply. */
    private static JsonObject post(String path, String... kv) {
        // App.post returns the reply as text. A reply that is not a JSON object makes
        // getAsJsonObject throw, which fails the test.
        return JsonParser.parseString(App.post(path, kv)).getAsJsonObject();
    }

    private static String me(String field) {
        // Asks getUserInfo afresh on every call, so waitFor lambdas that use it see server-side
        // updates. A field absent from data makes get return null, and the test fails with
        // NullPointerException.
        return post("/api/member/getUserInfo").getAsJsonObject("data").get(field).getAsString();
    }

    /** Signs the buyer in and has them order the seller's item (type 1 service, 2 goods); returns the order's detail. */
    private static JsonObject order(String seller, String buyer, String type, String title) throws Exception {
        App.signIn(seller);
        // The seller's id must be read while the seller is signed in, because me answers for
        // whoever signed in last.
        String sellerId = me("user_id");
        // The buyer stays signed in after this method returns, so callers post as the buyer.
        App.signIn(buyer);
        // Orders 2 of item id 1 at price 25 with pay_type 1. Any code other than 0 fails the test
        // at once.
        assertEquals(0, post("/api/Order/createOrder", "release_user_id", sellerId, "title", title, "type", type, "id", "1",
                "price", "25", "num", "2", "pay_type", "1").get("code").getAsInt());
        // Picks the order by title from the buyer's orderList: the last matching row wins, and
        // null comes back when none matches. The value is that list row, not orderDetail's reply;
        // callers read user_order_id and payment_order_sn from it. Each test uses its own title,
        // so the match is unique.
        JsonObject row = null;
        for (com.google.gson.JsonElement e : post("/api/order/orderList").getAsJsonArray("data"))
            if (e.getAsJsonObject().get("user_order_title").getAsString().equals(title)) row = e.getAsJsonObject();
        return row;
    }

    /**
     * Casts to the platform AlertDialog, so it suits only dialogs of that kind, such as the sex,
     * education and real-name prompts. An androidx AlertDialog is not a subclass of it, and the
     * cast would throw ClassCastException.
     */
    private static android.app.AlertDialog alert() {
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the latest dialog, of either AlertDialog kind. */
    private static void confirm() {
        // Both dialog kinds need their own cast because neither AlertDialog class extends the
        // other. With no dialog shown, d is null and the else branch fails with
        // NullPointerException.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types into the dialogEdittextView of the latest dialog and confirms it. */
    private static void answer(String text) {
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText(text);
        // Confirms only after setText, so the positive button's handler reads the typed text.
        // answer("") submits an empty field, which the waybill test uses to reach the empty-number
        // toast.
        confirm();
    }

    /**
     * Depth-first, pre-order search: returns v if it is an instance of cls, else the first match
     * among its children in index order, else null. Subclasses count, so only the first EditText
     * in a dialog is ever found.
     */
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
        // Searching from the latest dialog's decor view limits the match to views inside that
        // dialog.
        View v = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // Fails with the missing text named, rather than with a bare NullPointerException on the
        // click.
        assertTrue("no \"" + text + "\" shown", v != null);
        v.performClick();
    }

    private static View withText(View v, String text) {
        // Matches the whole text, not a substring, so "确定" does not match a longer label. Buttons
        // extend TextView and match too. The first hit in pre-order is the one tapped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static void toast(String text) {
        // String.valueOf turns a null (no toast yet) into "null", so equals stays false instead of
        // throwing. Only the latest toast is compared.
        App.waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException when id is not a TextView, and NullPointerException when the
        // activity has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The order page of the first row of a status page (0 all, 1 unpaid, 2 in progress, 3 to evaluate, 4 after-sale). */
    private static orderInfoActivity firstOrder(myorderActivity orders, int page) {
        // Rows exist only after orderList's layout pass, which is why getChildAt(0) is safe to tap
        // here.
        RecyclerView list = orderList(orders, page);
        list.getChildAt(0).performClick();
        orderInfoActivity info = App.next(orderInfoActivity.class);
        // The number reading 订单号：SN… is the sign that the order's detail has filled the page; the
        // unpaid-order test then compares the full number.
        App.waitFor("the order", () -> text(info, R.id.orderInfo_orderNum).startsWith("订单号：SN"));
        return info;
    }

    /** The list of a status page, once it has rows, laid out so its rows can be tapped. */
    private static RecyclerView orderList(myorderActivity orders, int page) {
        // page is the same 0 to 4 index as firstOrder's. The cast assumes the pager's adapter is
        // the app's fragmentPagerAdapter.
        androidx.viewpager.widget.ViewPager pager = orders.findViewById(R.id.myorderPay_tab_ViewPager);
        orderTabFragment tab = (orderTabFragment) ((com.example.xinxinxiangyue.adapter.fragmentPagerAdapter) pager.getAdapter()).getItem(page);
        // getView is null until the fragment has created its view, so the list cannot be looked up
        // before this wait.
        App.waitFor("the status page", () -> tab.getView() != null);
        RecyclerView list = tab.getView().findViewById(R.id.myorder_RecyclerView);
        // An adapter with at least one item guarantees a row 0 once the list is laid out.
        App.waitFor("the order list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // An explicit measure and layout at 720 by 1280 makes the RecyclerView create and attach
        // its visible rows. Before a layout pass it has no children, and getChildAt(0) would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** All orders, from the Me tab's 全部订单; served ones (我服务的) when served is true. */
    private static myorderActivity allOrders(String phone, boolean served) throws Exception {
        meTab(phone).getView().findViewById(R.id.my_orderManger).performClick();
        myorderActivity orders = App.next(myorderActivity.class);
        // Relies on the title tab's layout order: the child at index 1 of its first child is taken
        // to be 我服务的. Reordering those tabs would open the wrong side's orders.
        if (served) ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.myorder_title_tab)).getChildAt(0)).getChildAt(1).performClick();
        return orders;
    }

    private static JsonObject detail(JsonObject order) {
        // Reads orderDetail as whoever is signed in at the call, giving the server's current
        // status rather than the list row that order captured.
        return post("/api/order/orderDetail", "user_order_id", order.get("user_order_id").getAsString()).getAsJsonObject("data");
    }

    @Test
    public void theMeTabShowsTheProfileAndEachEntryOpensItsScreen() throws Exception {
        App.signIn("13900006001");
        // The profile is edited on the server before the tab opens, so the tab's first load should
        // already show 阿梅 and 花艺师.
        post("/api/user/editInfo", "user_name", "阿梅", "user_profession", "花艺师");
        wodeFragment me = meTab("13900006001");
        View v = me.getView();
        App.waitFor("the profile", () -> "阿梅".equals(((TextView) v.findViewById(R.id.my_name)).getText().toString()));
        assertEquals("花艺师", ((TextView) v.findViewById(R.id.my_career)).getText().toString());

        // pages and routes are parallel arrays of 12. For example, index 0 taps my_qianbao and
        // must start webviewActivity with hosturl + "/index.html#/wallet". Lengthening pages alone
        // throws ArrayIndexOutOfBoundsException, and lengthening routes alone leaves its extra
        // routes unchecked.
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
        // The four order shortcuts must pass subtype 1 to 4 in order, the same indexes firstOrder
        // uses for the status pages. Since getIntExtra defaults to 0, a missing extra fails as 0.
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
        // The name row's description being non-empty is taken as the sign that the stored profile
        // has been loaded into the rows, before any row is edited.
        App.waitFor("the profile", () -> !((itemView) edit.findViewById(R.id.edittextinfo_name)).getDesc().isEmpty());

        // Parallel arrays of 6: row i is answered with "值" + i, and fields[i] must then read the
        // same. For example, edittextinfo_job gets 值2, and user_profession must become 值2.
        int[] rows = {R.id.edittextinfo_name, R.id.edittextinfo_desc, R.id.edittextinfo_job, R.id.edittextinfo_jobbefore,
                R.id.edittextinfo_jiangxiang, R.id.edittextinfo_xinde};
        String[] fields = {"user_name", "user_description", "user_profession", "user_professional", "user_honor", "user_experience"};
        for (int i = 0; i < rows.length; i++) {
            edit.findViewById(rows[i]).performClick();
            answer("值" + i);
            // f and want are effectively final copies because the lambda cannot capture the
            // changing loop index i.
            String f = fields[i], want = "值" + i;
            App.waitFor(f, () -> want.equals(me(f)));
        }
        edit.findViewById(R.id.edittextinfo_sex).performClick();
        // Item index 1 of the sex list is expected to read 女 on the row.
        shadowOf(alert()).clickOnItem(1);
        App.waitFor("the sex", () -> "女".equals(((itemView) edit.findViewById(R.id.edittextinfo_sex)).getDesc()));

        edit.findViewById(R.id.edittextinfo_old).performClick();
        // The date picker is confirmed without moving it, so the test checks only the shape of
        // user_birthday and that the row shows the server's user_birthday_format.
        tap("确定");
        App.waitFor("the birthday", () -> me("user_birthday").endsWith(" 00:00:00"));
        App.waitFor("the birthday shown", () -> ((itemView) edit.findViewById(R.id.edittextinfo_old)).getDesc().equals(me("user_birthday_format")));

        edit.findViewById(R.id.edittextinfo_school).performClick();
        // Item 2 is picked without knowing its label. The label the row must show is read back
        // from user_education_string once user_education is set.
        shadowOf(alert()).clickOnItem(2);
        App.waitFor("the education", () -> !me("user_education").isEmpty());
        String school = me("user_education_string");
        App.waitFor("the education shown", () -> school.equals(((itemView) edit.findViewById(R.id.edittextinfo_school)).getDesc()));

        edit.findViewById(R.id.edittextinfo_location).performClick();
        // The city dialog is confirmed with its preset choice. The region counts as saved when
        // province is non-empty and user_address begins with it.
        ShadowDialog.getLatestDialog().findViewById(R.id.citydialogview_ok).performClick();
        App.waitFor("the region", () -> !me("province").isEmpty() && me("user_address").startsWith(me("province")));

        // An 8 by 8 PNG written to the cache dir is registered with MatisseActivity.setPickedFiles
        // before the picker starts, so the picker launched next can hand back that file.
        File picked = new File(edit.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MatisseActivity.setPickedFiles(Collections.singletonList(picked.getAbsolutePath()));
        edit.findViewById(R.id.edittextinfo_icon).performClick();
        Intent pick = App.started(MatisseActivity.class);
        // The intent the edit page started is launched for real. Its result is fed back through
        // receiveResult, which routes it to onActivityResult with that intent's request code.
        Activity picker = App.launch(MatisseActivity.class, pick);
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The avatar counts as uploaded once user_icon is an http URL, and that URL must also
        // answer a plain GET with 200.
        App.waitFor("the avatar", () -> me("user_icon").startsWith("http"));
        String icon = me("user_icon");
        assertEquals(200, okhttpStatus(icon));
    }

    private static int okhttpStatus(String url) throws Exception {
        // A real network call with a new OkHttpClient; try-with-resources closes the response.
        // HTTP error codes such as 404 are returned, and only I/O failures throw.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.code();
        }
    }

    /** Payment result receivers the app has registered (payutils registers one when WeChat is asked to pay). */
    private static int payReceivers() {
        int n = 0;
        // Counts by instance type over every receiver the shadow application records, so receivers
        // of other classes are ignored.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof payutils.PayBroadcaseReceiver) n++;
        return n;
    }

    /** Chooses WeChat in the pay dialog and waits until the server has given the payment to WeChat. */
    private static void askWeChat() {
        // The count is taken before tapping, so the wait needs a new registration from this
        // payment. A receiver still registered from an earlier payment does not satisfy it.
        int before = payReceivers();
        ShadowDialog.getLatestDialog().findViewById(R.id.paytype_weixinpane).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.paytype_startpay).performClick();
        App.waitFor("WeChat to be asked to pay", () -> payReceivers() > before);
    }

    /** WeChat's answer to the payment, as it reaches the app's WXPayEntryActivity. */
    private static void weChatAnswers(Activity a, int errCode) {
        // The PayResp is serialized into a Bundle and sent by MMessageActV2 to the app's
        // wxapi.WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle reply = new Bundle();
        resp.toBundle(reply);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = a.getPackageName();
        args.targetClassName = a.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = reply;
        args.token = "com.tencent.mm.openapi.token";
        MMessageActV2.send(a, args);
        // App.started returns the intent that send just started. The wx_token_key extra carries
        // the same token as args before the activity is actually created with that intent.
        App.launch(WXPayEntryActivity.class, App.started(WXPayEntryActivity.class).putExtra("wx_token_key", args.token));
    }

    /** Chooses WeChat in the pay dialog; once the server has given the payment to WeChat, WeChat answers that the user cancelled. */
    private static void payByWeChatCancelled(Activity a) {
        // Order matters: the cancelled reply goes out only after the payment request was seen, and
        // the 支付失败 toast shows the app handled it.
        askWeChat();
        weChatAnswers(a, BaseResp.ErrCode.ERR_USER_CANCEL);
        toast("支付失败");
    }

    @Test
    public void anUnpaidOrderPaidAgainStaysUnpaidAndCanBeCancelled() throws Exception {
        // The buyer orders 2 at 25 from the seller, then opens the unpaid list through the
        // my_daizhifu shortcut, which is page 1.
        JsonObject o = order("13900006010", "13900006011", "1", "上门插花");
        wodeFragment me = meTab("13900006011");
        me.getView().findViewById(R.id.my_daizhifu).performClick();
        myorderActivity orders = App.next(myorderActivity.class);
        TextView pay = orderList(orders, 1).getChildAt(0).findViewById(R.id.wodeorder_item_btn);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        payByWeChatCancelled(orders);

        orderInfoActivity info = firstOrder(orders, 1);
        // Comparing against the list row's payment_order_sn proves the page shows this order.
        assertEquals("订单号：" + o.get("payment_order_sn").getAsString(), text(info, R.id.orderInfo_orderNum));
        info.findViewById(R.id.orderInfo_paybtn).performClick();
        payByWeChatCancelled(info);
        // After two cancelled WeChat attempts, one from the list and one from the order page, the
        // server still reports 待支付.
        assertEquals("待支付", detail(o).get("user_order_status_name").getAsString());

        // For an unpaid order the action bar's right text acts as the cancel button. Confirming
        // closes the page, and the server then reports 已取消.
        info.findViewById(R.id.app_actionbar_right_text).performClick();
        confirm();
        App.waitFor("the order page to close", info::isFinishing);
        assertEquals("已取消", detail(o).get("user_order_status_name").getAsString());
    }

    @Test
    public void anOrderPaidFromItsPageNoLongerOffersCancelling() throws Exception {
        // The buyer's order page offers 取消订单 before payment.
        JsonObject o = order("13900006070", "13900006071", "1", "上门理发");
        orderInfoActivity info = firstOrder(allOrders("13900006071", false), 0);
        assertEquals("取消订单", text(info, R.id.app_actionbar_right_text));
        info.findViewById(R.id.orderInfo_paybtn).performClick();
        askWeChat();
        // The server is marked paid between the payment request and WeChat's OK, so the order is
        // already paid when the app handles ERR_OK.
        stubserver.Payments.paid(App.server(), o.get("payment_order_sn").getAsString());
        weChatAnswers(info, BaseResp.ErrCode.ERR_OK);
        // Paid: the pay button goes GONE and the right action text is empty, so cancelling is no
        // longer offered.
        App.waitFor("the paid order", () -> info.findViewById(R.id.orderInfo_paybtn).getVisibility() == View.GONE);
        assertEquals("", text(info, R.id.app_actionbar_right_text));
    }

    @Test
    public void aPaidServiceIsCompletedByTheSellerThenConfirmedByTheBuyerAndAwaitsEvaluation() throws Exception {
        JsonObject o = order("13900006020", "13900006021", "1", "家政保洁");
        // Payments.paid marks the order paid on the server directly, without going through the pay
        // dialog.
        stubserver.Payments.paid(App.server(), o.get("payment_order_sn").getAsString());

        // The seller opens the order from 我服务的 on page 0. The page labels the other side 需求方： and
        // offers 完成交易.
        orderInfoActivity info = firstOrder(allOrders("13900006020", true), 0);
        assertEquals("需求方：", text(info, R.id.orderInfo_userForService_tag));
        assertEquals("完成交易", text(info, R.id.orderInfo_subBar_left));
        info.findViewById(R.id.orderInfo_subBar_left).performClick();
        confirm();
        App.waitFor("the order page to close", info::isFinishing);
        // After the seller's confirm, the double-confirm state reads 待确认 until the buyer confirms
        // below.
        assertEquals("待确认", detail(o).get("user_order_double_confirm_name").getAsString());

        // meTab signs the buyer in again, so later pages and posts act as the buyer. The order
        // must sit on page 2, in progress, offering 确认完成.
        meTab("13900006021").getView().findViewById(R.id.my_jinxingzhong).performClick();
        info = firstOrder(App.next(myorderActivity.class), 2);
        assertEquals("确认完成", text(info, R.id.orderInfo_subBar_left));
        info.findViewById(R.id.orderInfo_subBar_left).performClick();
        confirm();
        App.waitFor("the order page to close", info::isFinishing);

        // Both the list row's 立即评价 and the order page's left sub-bar button must open the
        // evaluation page. Only the goods_name part of the URL is checked, URL-encoded with
        // Uri.encode.
        meTab("13900006021").getView().findViewById(R.id.my_daipingjia).performClick();
        RecyclerView list = orderList(App.next(myorderActivity.class), 3);
        TextView evaluate = list.getChildAt(0).findViewById(R.id.wodeorder_item_btn);
        assertEquals("立即评价", evaluate.getText().toString());
        evaluate.performClick();
        assertTrue(App.started(webviewActivity.class).getStringExtra("url").contains("#/orderEvaluation?goods_name=" + Uri.encode("家政保洁")));
        meTab("13900006021").getView().findViewById(R.id.my_daipingjia).performClick();
        firstOrder(App.next(myorderActivity.class), 3).findViewById(R.id.orderInfo_subBar_left).performClick();
        assertTrue(App.started(webviewActivity.class).getStringExtra("url").contains("#/orderEvaluation?goods_name=" + Uri.encode("家政保洁")));
    }

    @Test
    public void goodsAreShippedWithAWaybillAndTheBuyerCanAppeal() throws Exception {
        // Type 2 makes this a goods order, so the seller's left button reads 去发货 rather than 完成交易.
        JsonObject o = order("13900006030", "13900006031", "2", "手工香皂");
        stubserver.Payments.paid(App.server(), o.get("payment_order_sn").getAsString());

        orderInfoActivity info = firstOrder(allOrders("13900006030", true), 0);
        assertEquals("去发货", text(info, R.id.orderInfo_subBar_left));
        info.findViewById(R.id.orderInfo_subBar_left).performClick();
        // An empty waybill is refused with 运单号不能为空, so the same button is tapped again and
        // answered with a number.
        answer("");
        toast("运单号不能为空");
        info.findViewById(R.id.orderInfo_subBar_left).performClick();
        answer("SF1234567");
        toast("发货成功");
        // shipped is an effectively final copy for the lambda, since info is reassigned below.
        orderInfoActivity shipped = info;
        App.waitFor("the waybill link", () -> shipped.findViewById(R.id.orderInfo_orderWuLiu).getVisibility() == View.VISIBLE);

        meTab("13900006031").getView().findViewById(R.id.my_jinxingzhong).performClick();
        info = firstOrder(App.next(myorderActivity.class), 2);
        // For shipped goods the buyer's right action text reads 申诉. The appeal text typed in
        // closes the page.
        assertEquals("申诉", text(info, R.id.app_actionbar_right_text));
        info.findViewById(R.id.app_actionbar_right_text).performClick();
        answer("一直没有收到货");
        App.waitFor("the order page to close", info::isFinishing);

        meTab("13900006031").getView().findViewById(R.id.my_shouhou).performClick();
        info = firstOrder(App.next(myorderActivity.class), 4);
        // appealed copies info for the lambda. The after-sale page 4 must show the appeal text and
        // the status 申诉中.
        orderInfoActivity appealed = info;
        App.waitFor("the appeal", () -> "一直没有收到货".equals(text(appealed, R.id.orderInfo_appealBar_text)));
        assertEquals("申诉中", text(info, R.id.orderInfo_orderStatus));
    }

    @Test
    public void theServerRefusesOrderStepsOutOfTurnOrByTheWrongSide() throws Exception {
        // Every call up to 427 is made as the buyer. Before payment, appeal and confirm are
        // refused. After payment, cancel and againPay are refused, and the buyer's confirm is
        // refused with order_type 2 and rejected as a bad parameter with 1.
        JsonObject o = order("13900006040", "13900006041", "2", "木雕");
        String id = o.get("user_order_id").getAsString(), sn = o.get("payment_order_sn").getAsString();
        assertEquals("订单状态不允许申诉", post("/api/order/orderAppeal", "user_order_id", id, "appeal_comment", "x").get("msg").getAsString());
        assertEquals("订单状态不允许确认", post("/api/order/orderConfirm", "user_order_id", id, "order_type", "2").get("msg").getAsString());
        stubserver.Payments.paid(App.server(), sn);
        assertEquals("订单已支付，不能取消", post("/api/order/cancelOrder", "user_order_id", id).get("msg").getAsString());
        assertEquals("订单不可支付", post("/api/pay/againPay", "type", "1", "payment_order_sn", sn).get("msg").getAsString());
        assertEquals("订单状态不允许确认", post("/api/order/orderConfirm", "user_order_id", id, "order_type", "2").get("msg").getAsString());
        assertEquals("参数无效: order_type", post("/api/order/orderConfirm", "user_order_id", id, "order_type", "1").get("msg").getAsString());
        App.signIn("13900006040");
        // The seller with order_type 1 gets as far as being asked for tracking_number, which ties
        // that type to shipping with a waybill.
        assertEquals("缺少参数: tracking_number", post("/api/order/orderConfirm", "user_order_id", id, "order_type", "1").get("msg").getAsString());
        // A third account may not read the order, and its own order list is empty.
        App.signIn("13900006042");
        assertEquals("无权操作该订单", post("/api/order/orderDetail", "user_order_id", id).get("msg").getAsString());
        assertEquals(0, post("/api/order/orderList").getAsJsonArray("data").size());
    }

    @Test
    public void theWalletShowsItsFiguresGatesItsPagesAndATradePaidAgainStaysUnpaid() throws Exception {
        // The seller's id is read as 13900006051. 13900006050 then reads coin_wallet, the figure
        // the wallet page must show.
        App.signIn("13900006051");
        int seller = Integer.parseInt(me("user_id"));
        App.signIn("13900006050");
        String wallet = post("/api/riches/indexNew").getAsJsonObject("data").get("coin_wallet").getAsString();
        MainActivity main = App.home();
        // PopWindow_caifu is set true before the wallet opens. The test then expects
        // CaifuDialogActivity with 恭喜您成为第N名分红受益人, where N is any run of digits.
        com.example.xinxinxiangyue.base.BaseActivity.PopWindow_caifu = true;
        App.shown(main, xiangyueFragment.class).getView().findViewById(R.id.xiangyue_imgbtn).performClick();
        CaifuActivity caifu = App.next(CaifuActivity.class);
        App.waitFor("the figures", () -> wallet.equals(text(caifu, R.id.caifu_xbWallet_value)));
        assertTrue(App.started(com.example.xinxinxiangyue.widget.CaifuDialogActivity.class).getStringExtra("text").matches("恭喜您成为第\\d+名分红受益人"));

        // Before identity review, caifu_get_btn1 asks whether to go to real-name verification, and
        // confirming starts authActivity.
        caifu.findViewById(R.id.caifu_get_btn1).performClick();
        assertEquals("是否跳转到实名认证页面", shadowOf(alert()).getMessage().toString());
        confirm();
        App.started(authActivity.class);
        // Identity details are posted and the server approves them. A freshly launched
        // CaifuActivity must then open the exact path /index.html#/digitalAssets.
        post("/api/member/identify", "identify_name", "王芳", "identify_card", "11010519491231002X", "identify_front", "f.png", "identify_back", "b.png");
        App.server().reviewIdentify("13900006050", true, "");
        CaifuActivity verified = App.launch(CaifuActivity.class, new Intent());
        App.waitFor("the figures", () -> wallet.equals(text(verified, R.id.caifu_xbWallet_value)));
        verified.findViewById(R.id.caifu_get_btn1).performClick();
        assertEquals("/index.html#/digitalAssets", App.started(webviewActivity.class).getStringExtra("url"));

        // The trade runs from the signed-in user to the seller with 10 and 12.5. The notice must
        // show them as 推广贡献值：10 and ￥12.50, with two decimals and two tabs between.
        JsonObject trade = MeRoutes.trade(App.server(), Integer.parseInt(me("user_id")), seller, "10", 12.5);
        webviewActivity page = App.launch(webviewActivity.class, new Intent().putExtra("url", Constant.hosturl + "/index.html#/message"));
        // Calling js_goMessageDetail directly with the trade id must open the trade notice.
        page.js_goMessageDetail(trade.get("trade_id").getAsString());
        transactionNotifiActivity notice = App.next(transactionNotifiActivity.class);
        App.waitFor("the trade", () -> "待支付".equals(text(notice, R.id.transactionNotifi_activity_status)));
        assertEquals("推广贡献值：10\t\t金额：￥12.50", text(notice, R.id.transactionNotifi_activity_publicValueAndAmount));
        notice.findViewById(R.id.transactionNotifi_activity_gopay).performClick();
        // Alipay is tried first. The test expects 支付失败 and an unchanged 待支付 status before WeChat
        // is tried on the same notice.
        ShadowDialog.getLatestDialog().findViewById(R.id.paytype_alipaypane).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.paytype_startpay).performClick();
        toast("支付失败");
        assertEquals("待支付", text(notice, R.id.transactionNotifi_activity_status));
        notice.findViewById(R.id.transactionNotifi_activity_gopay).performClick();
        // Same sequence as the order page: request seen, server marked paid, then ERR_OK. The
        // status turns 已支付 and the pay button goes GONE.
        askWeChat();
        stubserver.Payments.paid(App.server(), trade.get("payment_order_sn").getAsString());
        weChatAnswers(notice, BaseResp.ErrCode.ERR_OK);
        App.waitFor("the paid trade", () -> "已支付".equals(text(notice, R.id.transactionNotifi_activity_status)));
        assertEquals(View.GONE, notice.findViewById(R.id.transactionNotifi_activity_gopay).getVisibility());

        // Marking the same sn paid again must still leave the trade 已支付. A notice opened by
        // trade_id then shows the pay time row.
        stubserver.Payments.paid(App.server(), trade.get("payment_order_sn").getAsString());
        transactionNotifiActivity paid = App.launch(transactionNotifiActivity.class, new Intent().putExtra("trade_id", trade.get("trade_id").getAsString()));
        App.waitFor("the paid trade", () -> "已支付".equals(text(paid, R.id.transactionNotifi_activity_status)));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.transactionNotifi_activity_paytime).getVisibility());
    }

    @Test
    public void settingsOpenTheirPagesTakeFeedbackClearTheCachesAndLogOut() throws Exception {
        // about and help must open hosturl + "/index.html#/about" and "/help", and useroff must
        // start blacklistActivity.
        meTab("13900006060").getView().findViewById(R.id.my_setting).performClick();
        settingActivity settings = App.next(settingActivity.class);
        settings.findViewById(R.id.my_setting_about).performClick();
        assertEquals(Constant.hosturl + "/index.html#/about", App.started(webviewActivity.class).getStringExtra("url"));
        settings.findViewById(R.id.my_setting_help).performClick();
        assertEquals(Constant.hosturl + "/index.html#/help", App.started(webviewActivity.class).getStringExtra("url"));
        settings.findViewById(R.id.my_setting_useroff).performClick();
        App.started(blacklistActivity.class);

        settings.findViewById(R.id.my_setting_feedback).performClick();
        feedbackActivity feedback = App.next(feedbackActivity.class);
        // Three submissions: empty text gets 请输入反馈内容. Spaces only reach the server, whose 缺少参数:
        // feed_content is shown and keeps the page open. Real text gets the thanks toast and
        // finishes the page.
        feedback.findViewById(R.id.feedback_commond).performClick();
        toast("请输入反馈内容");
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("   ");
        feedback.findViewById(R.id.feedback_commond).performClick();
        toast("缺少参数: feed_content");
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.feedback_commond).performClick();
        toast("感谢您的宝贵意见 ^ ^");
        assertTrue(feedback.isFinishing());

        // A red bag record and an img.cache file are created first, so the clear has something to
        // remove. Both must be gone after 已清除缓存！.
        new RedBagHelper().setLocalUserRedBagDetail(new com.example.xinxinxiangyue.bean.UserRedBagDetail.DataBean());
        assertFalse(new RedBagHelper().getLocalUserRedBagDetail().isEmpty());
        File cached = new File(utils.getCacheDataPath(settings), "img.cache");
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.my_setting_clearCache).performClick();
        toast("已清除缓存！");
        assertFalse(cached.exists());
        assertTrue(new RedBagHelper().getLocalUserRedBagDetail().isEmpty());

        // Confirming logout must lead to LoginActivity and leave no stored login data.
        settings.findViewById(R.id.my_setting_logout).performClick();
        confirm();
        App.next(LoginActivity.class);
        assertNull(utils.getLoginData());
    }
}
