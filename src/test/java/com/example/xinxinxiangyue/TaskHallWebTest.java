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
import com.example.xinxinxiangyue.activity.addActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.utils.utils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.example.xinxinxiangyue.base.BaseApplication;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task hall and the static tab, from the app's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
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

    private static MainActivity home(String phone) throws Exception {
        App.signIn(phone);
        App.launch(WelcomeActivity.class, new Intent());
        return App.next(MainActivity.class);
    }

    private static RecyclerView list(renwuFragment f) {
        return f.getView().findViewById(R.id.renwu_list);
    }

    /** The titles the task list shows, the header (position 0) left out. */
    private static String titles(renwuFragment f) {
        RecyclerView l = list(f);
        l.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        l.layout(0, 0, 720, 20000);
        StringBuilder b = new StringBuilder();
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
        App.server().addMission("13900014001", "follow-cheap", 1, 1.5, 3);
        App.server().addMission("13900014001", "share-dear", 2, 9, 5);
        main.findViewById(R.id.main_tab_renwu).performClick();
        renwuFragment hall = App.shown(main, renwuFragment.class);
        App.waitFor("the newest tasks", () -> list(hall).getAdapter() != null && titles(hall).startsWith("share-dear,follow-cheap,"));
        StartAppTest.save(main);

        App.server().addMission("13900014001", "follow-dear", 1, 20, 1);
        hall.getView().findViewById(R.id.renwu_radioHeight).performClick();
        App.waitFor("the highest reward first", () -> titles(hall).startsWith("follow-dear,share-dear,follow-cheap,"));

        hall.getView().findViewById(R.id.renwu_radioSort).performClick();
        App.waitFor("the type list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView typeList = findList(types.getContentView());
        typeList.performItemClick(typeList.getChildAt(0), 0, 0);
        App.waitFor("the 关注 tasks only", () -> titles(hall).equals("follow-dear,follow-cheap,"));

        App.server().addMission("13900014001", "follow-new", 1, 30, 1);
        main.sendBroadcast(new Intent(renwuFragment.BROADCAST_UPDATE_LIST));
        App.waitFor("the reload", () -> titles(hall).startsWith("follow-new,"));

        list(hall).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = App.started(webviewActivity.class);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("/index.html#/tDetails?mission_id="));
    }

    @Test
    public void theTaskHallLoadsFurtherPagesUntilNoneIsLeft() throws Exception {
        MainActivity main = home("13900014003");
        for (int i = 0; i < 12; i++) App.server().addMission("13900014003", "paged", 3, 1, 1);
        main.findViewById(R.id.main_tab_renwu).performClick();
        renwuFragment hall = App.shown(main, renwuFragment.class);
        App.waitFor("the first page", () -> list(hall).getAdapter() != null && list(hall).getAdapter().getItemCount() == 11);
        com.scwang.smartrefresh.layout.SmartRefreshLayout more = hall.getView().findViewById(R.id.renwu_refreshLayout);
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
        shadowOf(v).getWebViewClient().onPageStarted(v, shadowOf(v).getLastLoadedUrl(), null);
    }

    @Test
    public void webPagesOpenOnTheAppsHostAndOnlyItsPagesGetTheToken() throws Exception {
        App.launch(WelcomeActivity.class, new Intent());
        LoginActivity login = App.next(LoginActivity.class);
        App.shown(login, loginFragment.class).getView().findViewById(R.id.login_link).performClick();
        webviewActivity agreement = App.next(webviewActivity.class);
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
        assertEquals(utils.getLoginData().getData().getAccess_token(), own.js_getToken());

        main.findViewById(R.id.main_tab_xinyou).performClick();
        App.shown(main, xinyouFragment.class).getView().findViewById(R.id.xinyou_add).performClick();
        addActivity add = App.next(addActivity.class);
        add.findViewById(R.id.add_saoyisao).performClick();
        Bundle scan = new Bundle();
        scan.putInt("result_type", 1);
        scan.putString("result_string", "https://example.org/some/page");
        shadowOf(add).receiveResult(App.started(CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtras(scan));
        webviewActivity outside = App.next(webviewActivity.class);
        assertEquals("https://example.org/some/page", shadowOf(page(outside)).getLastLoadedUrl());
        started(outside);
        assertEquals("", outside.js_getToken());
    }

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
        assertTrue(App.shown(main, shidianFragment.class).getView().getVisibility() == View.VISIBLE);
        StartAppTest.save(main);
    }
}
