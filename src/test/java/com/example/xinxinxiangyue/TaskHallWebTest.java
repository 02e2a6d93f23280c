/*
 * Tests the task tab, the static tab, and webviewActivity with its JavaScript bridge methods,
 * starting most tests from a signed-in home screen built by home. Tasks are added to the shared
 * server under each test's own phone number. The tests then click tabs and controls and wait until
 * titles reads the expected order. Robolectric's WebView loads nothing, so the web tests read the
 * last loaded URL and fire onPageStarted by hand through started. They also call the js_ methods
 * directly and check the intents started, the values returned and the JavaScript evaluated.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Fragment.homeFragment.renwuFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.shidianFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xinyouFragment;
import com.example.xinxinxiangyue.Fragment.loginFragment.loginFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.MoreShopActivity;
import com.example.xinxinxiangyue.Fragment.homeFragment.xiangyueFragment;
import com.example.xinxinxiangyue.activity.*;
import com.example.xinxinxiangyue.bean.ShopTypeBean;
import com.example.xinxinxiangyue.utils.mapUtils;
import com.example.xinxinxiangyue.utils.payutils;
import com.amap.api.maps2d.model.LatLng;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.example.xinxinxiangyue.utils.utils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.example.xinxinxiangyue.base.BaseApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task hall, the static tab, the in-app web pages and their bridge, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TaskHallWebTest {

    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
        Constant.starttime = 0;
    }

    /**
     * Signs the given number in and opens home; each test passes a different number so its tasks
     * on the shared server stay apart.
     */
    private static MainActivity home(String phone) throws Exception {
        App.signIn(phone);
        return App.home();
    }

    private static RecyclerView list(renwuFragment f) {
        return f.getView().findViewById(R.id.renwu_list);
    }

    /** The titles the task list shows, the header (position 0) left out. */
    private static String titles(renwuFragment f) {
        RecyclerView l = list(f);
        // Lays the list out 720 pixels wide and up to 20000 tall, so rows beyond a phone-sized
        // window also get view holders. For two tasks the result reads share-dear,follow-cheap,
        // with a trailing comma that the assertions include.
        l.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        l.layout(0, 0, 720, 20000);
        StringBuilder b = new StringBuilder();
        // Starts at 1 to skip the header and leaves out any row without a holder or a title view.
        for (int i = 1; i < l.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = l.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(R.id.renwu_item_title) != null)
                b.append(((TextView) h.itemView.findViewById(R.id.renwu_item_title)).getText()).append(',');
        }
        return b.toString();
    }

    @Test
    public void theTaskHallListsSortsFiltersAndReloadsTheServersTasks() throws Exception {
        MainActivity main = home("13900014001");
        // Going by the assertions below, the number after the title is the task type (1 for the
        // follow tasks, 2 for the share one) and the next is the reward used by the reward sort.
        App.server().addMission("13900014001", "follow-cheap", 1, 1.5, 3);
        App.server().addMission("13900014001", "share-dear", 2, 9, 5);
        main.findViewById(R.id.main_tab_renwu).performClick();
        renwuFragment hall = App.shown(main, renwuFragment.class);
        // The newest task comes first: share-dear was added after follow-cheap and is listed
        // before it.
        App.waitFor("the newest tasks", () -> list(hall).getAdapter() != null && titles(hall).startsWith("share-dear,follow-cheap,"));
        // The banner's indicator must end with exactly one dot.
        App.waitFor("the banner's dot", () -> titles(hall) != null && ((android.view.ViewGroup) hall.getView().findViewById(R.id.indicator)).getChildCount() == 1);

        App.server().addMission("13900014001", "follow-dear", 1, 20, 1);
        // With follow-dear at reward 20 added, the reward sort gives 20, 9, 1.5, that is
        // follow-dear, share-dear, follow-cheap.
        hall.getView().findViewById(R.id.renwu_radioHeight).performClick();
        App.waitFor("the highest reward first", () -> titles(hall).startsWith("follow-dear,share-dear,follow-cheap,"));

        hall.getView().findViewById(R.id.renwu_radioSort).performClick();
        // The type choice opens as a popup window; the test waits for it, then digs its ListView
        // out with findList.
        App.waitFor("the type list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView typeList = findList(types.getContentView());
        // The first type entry keeps only the type 1 tasks, still in reward order, so the titles
        // read exactly follow-dear,follow-cheap, with nothing after them.
        typeList.performItemClick(typeList.getChildAt(0), 0, 0);
        App.waitFor("the 关注 tasks only", () -> titles(hall).equals("follow-dear,follow-cheap,"));

        App.server().addMission("13900014001", "follow-new", 1, 30, 1);
        // The update broadcast alone must make the list reload and show the task added just before
        // it.
        main.sendBroadcast(new Intent(renwuFragment.BROADCAST_UPDATE_LIST));
        App.waitFor("the reload", () -> titles(hall).startsWith("follow-new,"));

        // Position 1 is the first task after the header; clicking it starts webviewActivity with a
        // relative detail URL that carries the mission id.
        list(hall).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = App.started(webviewActivity.class);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("/index.html#/tDetails?mission_id="));
    }

    @Test
    public void theTaskHallLoadsFurtherPagesUntilNoneIsLeft() throws Exception {
        MainActivity main = home("13900014003");
        // Twelve tasks are added; the first page shows 11 adapter items, which is the header plus
        // 10 tasks.
        for (int i = 0; i < 12; i++) App.server().addMission("13900014003", "paged", 3, 1, 1);
        main.findViewById(R.id.main_tab_renwu).performClick();
        renwuFragment hall = App.shown(main, renwuFragment.class);
        App.waitFor("the first page", () -> list(hall).getAdapter() != null && list(hall).getAdapter().getItemCount() == 11);
        com.scwang.smartrefresh.layout.SmartRefreshLayout more = hall.getView().findViewById(R.id.renwu_refreshLayout);
        // Loads until autoLoadMore returns false, waiting for each load to finish. At least 13
        // items, the header plus all 12 tasks, must then be present.
        assertTrue(more.autoLoadMore());
        App.waitFor("the second page", () -> !more.isLoading() && list(hall).getAdapter().getItemCount() > 11);
        while (more.autoLoadMore()) App.waitFor("a further page", () -> !more.isLoading());
        assertTrue(list(hall).getAdapter().getItemCount() >= 13);
    }

    private static WebView page(webviewActivity w) {
        return w.findViewById(R.id.webview);
    }

    /** What the WebView does when a page starts loading (Robolectric's WebView loads nothing itself). */
    private static void started(webviewActivity w) {
        WebView v = page(w);
        // Hands the URL the page last loaded to the page's WebViewClient. The token checks below
        // are made only after this call.
        shadowOf(v).getWebViewClient().onPageStarted(v, shadowOf(v).getLastLoadedUrl(), null);
    }

    @Test
    public void webPagesOpenOnTheAppsHostAndOnlyItsPagesGetTheToken() throws Exception {
        App.launch(WelcomeActivity.class, new Intent());
        LoginActivity login = App.next(LoginActivity.class);
        App.shown(login, loginFragment.class).getView().findViewById(R.id.login_link).performClick();
        webviewActivity agreement = App.next(webviewActivity.class);
        // The agreement link opens a full URL on Constant.hosturl with the app's action bar
        // visible. The task manager page opens from a relative path on the same host with the
        // action bar gone.
        assertEquals(Constant.hosturl + "/api/web/graphic.html?ids=znqbp", shadowOf(page(agreement)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.webview_appactionbar).getVisibility());

        MainActivity main = home("13900014004");
        main.findViewById(R.id.main_tab_renwu).performClick();
        renwuFragment hall = App.shown(main, renwuFragment.class);
        App.waitFor("the task list", () -> list(hall).getAdapter() != null);
        hall.getView().findViewById(R.id.renwu_managerBtn).performClick();
        webviewActivity own = App.next(webviewActivity.class);
        assertEquals(Constant.hosturl + "/index.html#/singTsk", shadowOf(page(own)).getLastLoadedUrl());
        assertEquals(View.GONE, own.findViewById(R.id.webview_appactionbar).getVisibility());
        started(own);
        // A page on the app's host gets the stored access token; the scanned outside page below
        // gets the empty string instead.
        assertEquals(utils.getLoginData().getData().getAccess_token(), own.js_getToken());

        main.findViewById(R.id.main_tab_xinyou).performClick();
        App.shown(main, xinyouFragment.class).getView().findViewById(R.id.xinyou_add).performClick();
        addActivity add = App.next(addActivity.class);
        add.findViewById(R.id.add_saoyisao).performClick();
        // Answers as the scanner would, with result_type 1 and the scanned text. The answer goes
        // to addActivity against the CaptureActivity intent it started, and that opens the scanned
        // URL in a web page.
        Bundle scan = new Bundle();
        scan.putInt("result_type", 1);
        scan.putString("result_string", "https://example.org/some/page");
        shadowOf(add).receiveResult(App.started(CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtras(scan));
        webviewActivity outside = App.next(webviewActivity.class);
        assertEquals("https://example.org/some/page", shadowOf(page(outside)).getLastLoadedUrl());
        started(outside);
        assertEquals("", outside.js_getToken());
    }

    /** The action starts an activity of that class; its intent is returned. */
    private static Intent opens(Runnable action, Class<? extends Activity> cls) {
        action.run();
        return App.started(cls);
    }

    @Test
    public void theBridgeReachesTheAppsScreens() throws Exception {
        MainActivity main = home("13900014005");
        webviewActivity w = App.launch(webviewActivity.class, new Intent().putExtra("url", "/index.html#/home"));

        // js_goMyPage and js_taskPush restart MainActivity with postion 4 and 2, and
        // js_goEnjoyTreaty with 0. Handing that last intent to the running home screen shows the
        // first tab.
        assertEquals(4, opens(w::js_goMyPage, MainActivity.class).getIntExtra("postion", -1));
        Intent tab = opens(w::js_goEnjoyTreaty, MainActivity.class);
        assertEquals(0, tab.getIntExtra("postion", -1));
        main.onNewIntent(tab);
        App.shown(main, xiangyueFragment.class);
        // The shop list receives a SubBean with shop type id 0 inside the params bundle.
        assertEquals(0, ((ShopTypeBean.DataBean.SubBean) opens(w::js_goShopList, MoreShopActivity.class)
                .getBundleExtra("params").getSerializable("ShopTypeBean")).getShop_type_id());
        assertEquals("7", opens(() -> w.js_GoShopContent("7"), ShopActivity.class).getStringExtra("shop_id"));
        opens(w::js_tabReleaseTime, publictimeActivity.class);
        opens(w::js_tabSendDemand, publicDemandActivity.class);
        opens(w::js_tabSendPatys, publicPartyActivity.class);
        opens(w::js_tabSendGoods, EditCommodityForUserActivity.class);
        opens(w::js_tabReleaseSkill, EditSkillForUserActivity.class);
        opens(w::js_tabRedPage, publicHongBaoActivity.class);
        // The edit call takes a loose object string with unquoted keys; edit_id 3 arrives as the
        // string "3" in the params bundle.
        Intent edit = opens(() -> w.js_tabEditPage("{status:1,edit_id:3,type:4,goods_audit_id:0}"), publictimeActivity.class);
        assertEquals("3", edit.getBundleExtra("params").getString("edit_id"));
        assertEquals("5", opens(() -> w.js_tabTimeDetail("5"), rentInfoActivity.class).getStringExtra("rentid"));
        assertEquals("6", opens(() -> w.js_tabPartyDetail("6"), PartyInfoActivity.class).getStringExtra("party_id"));
        opens(w::js_goViewpoint, NewVideoActivity.class);
        opens(w::js_goReleaseVideo, TCVideoRecordActivityCustom.class);
        assertEquals("100001", opens(() -> w.js_tabPicPage("100001"), myphotoActivity.class).getStringExtra("peer"));
        assertEquals("100001", opens(() -> w.js_tabVideoPage("100001"), myvideoActivity.class).getStringExtra("peer"));
        opens(w::js_openAuth, SafeActivity.class);
        opens(w::js_tabEditPerson, editInfoActivity.class);
        opens(w::js_nearbyGroup, xinyouNearGroupActivity.class);
        assertEquals("8", opens(() -> w.js_goMessageDetail("8"), transactionNotifiActivity.class).getStringExtra("trade_id"));
        opens(() -> w.js_goWechat("{user_id_cards:'100999',name:'n'}"), IMActivity.class);
        assertEquals(2, opens(w::js_taskPush, MainActivity.class).getIntExtra("postion", -1));
    }

    @Test
    public void theBridgeAnswersThePageAndDoesItsActions() throws Exception {
        home("13900014006");
        String me = utils.getLoginData().getData().getUser_id_card();
        webviewActivity w = App.launch(webviewActivity.class, new Intent().putExtra("url", "/index.html#/personalPage").putExtra("userpeer", "100999"));
        // js_location answers with a JSON object whose lat and lng equal Constant.latlng.
        JSONObject at = new JSONObject(w.js_location());
        assertEquals(Constant.latlng[0], at.getDouble("lat"), 1e-9);
        assertEquals(Constant.latlng[1], at.getDouble("lng"), 1e-9);
        assertEquals("100999", w.js_getUserIdCard());
        // js_getUserIdCard returns the userpeer extra when it names someone else, and the empty
        // string when it is the signed-in user's own id card.
        webviewActivity mine = App.launch(webviewActivity.class, new Intent().putExtra("url", "/index.html#/personalPage").putExtra("userpeer", me));
        assertEquals("", mine.js_getUserIdCard());

        w.js_openMap("{lat:30.1,lng:120.2,address_name:'x'}");
        // With no map app installed the call only shows a toast. Once a package named
        // mapUtils.PN_BAIDU_MAP is installed, the same call starts a route intent aimed at that
        // package.
        assertEquals("没有找到地图应用", ShadowToast.getTextOfLatestToast());
        // With Baidu Maps on the phone, the route ends at the place (Baidu coordinates) under its whole name.
        android.content.pm.PackageInfo baidu = new android.content.pm.PackageInfo();
        baidu.packageName = mapUtils.PN_BAIDU_MAP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        w.js_openMap("{lat:30.1,lng:120.2,address_name:'西湖 & 断桥'}");
        Intent route;
        // Started intents are taken in order, skipping any not addressed to the map package.
        do route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (!mapUtils.PN_BAIDU_MAP.equals(route.getPackage()));
        String[] to = route.getData().getQueryParameter("destination").split("[:,|]"); // latlng:LAT,LNG|name:NAME
        // Splitting on colon, comma and bar yields latlng, LAT, LNG, name and NAME, so the checks
        // read indexes 1, 2 and 4. The expected point is the input put through
        // mapUtils.GCJ02ToBD09, within 1e-5. The name keeps its spaces and ampersand, so it must
        // survive URI encoding and getQueryParameter's decoding.
        LatLng bd = mapUtils.GCJ02ToBD09(new LatLng(30.1, 120.2));
        assertEquals(bd.latitude, Double.parseDouble(to[1]), 1e-5);
        assertEquals(bd.longitude, Double.parseDouble(to[2]), 1e-5);
        assertEquals("西湖 & 断桥", to[4]);

        // Type 1 passes the order string on to Alipay payment; with no Alipay present, the failure
        // toast is awaited.
        w.js_goPay("{type:'1',content:'app_id=1&method=alipay.trade.app.pay&out_trade_no=SN1&total_amount=1.00'}");
        App.waitFor("the unpaid answer", () -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        w.js_sharePersonPage("{title:'t',content:'c',url:'https://example.org',image:'',type:1}");
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // Choosing WeChat in the share sheet must close it.
        share.findViewById(R.id.share_weixin).performClick();
        assertTrue(!share.isShowing());
        Thread bridge = new Thread(() -> w.js_shareCode("{image:'https://example.org/code.png',type:1}")); // pages call in on the WebView's own thread
        bridge.start();
        bridge.join();
        // The code's share sheet must be a new dialog, not the closed one, and it must be showing;
        // the test waits because the call came from another thread.
        App.waitFor("the code's share sheet", () -> ShadowDialog.getLatestDialog() != share && ShadowDialog.getLatestDialog().isShowing());

        File picture = File.createTempFile("camera", ".png");
        // Writes a tiny file that begins with the PNG signature bytes and sets it as what the
        // picker hands back.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        MatisseActivity.setPickedFiles(Collections.singletonList(picture.getPath()));
        w.js_openCamera();
        Intent pick = App.started(MatisseActivity.class);
        MatisseActivity picker = App.launch(MatisseActivity.class, pick);
        // The picker's result code and intent go back to the web activity against the intent it
        // started. It must upload the picture and call js_callbackCamera in the page with an http
        // URL.
        shadowOf(w).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        App.waitFor("the uploaded picture handed back", () -> String.valueOf(shadowOf(page(w)).getLastEvaluatedJavascript()).startsWith("javascript:js_callbackCamera('http"));

        w.js_goback();
        // js_goback must finish the web activity.
        App.waitFor("the page closed", w::isFinishing);
    }

    /**
     * Searches depth-first and returns the first ListView found, or null when the tree holds none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    @Test
    public void theStaticTabShows() throws Exception {
        MainActivity main = home("13900014002");
        main.findViewById(R.id.main_tab_shidian).performClick();
        // The static tab's fragment view must be visible after its tab is clicked.
        assertTrue(App.shown(main, shidianFragment.class).getView().getVisibility() == View.VISIBLE);
    }
}
