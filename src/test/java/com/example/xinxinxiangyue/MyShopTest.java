/*
 * Robolectric tests drive the app's shop flows through its real screens against a local server
 * that is started once for the class. A test signs in, opens the Me tab of MainActivity, taps the
 * shop entry, and builds ShopActivity from the intent that tap started. From there it fills forms
 * and taps buttons. The helpers answer the camera, image and place screens the app starts for a
 * result, because Robolectric never launches them. The fields main and shopScreen carry the
 * screens between myShop, openShop and the tests, and tests pause and resume shopScreen around the
 * screens it starts. Results are checked on the views and again through the server with api or
 * post, after signing in as the user whose data is read.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xinxinxiangyue.Fragment.ShopFragment.CMMgeListFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.EditCommodityActivity;
import com.example.xinxinxiangyue.Fragment.ShopFragment.EditSkillActivity;
import com.example.xinxinxiangyue.Fragment.ShopFragment.SLMgeListFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopAuthFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopHomeFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopManagerFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopNoNActivatedFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopReActivatedFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopWaitFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShoporderActivity;
import com.example.xinxinxiangyue.Fragment.ShopFragment.shoporderTabFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.activity.ShopActivity;
import com.example.xinxinxiangyue.activity.myorderActivity;
import com.example.xinxinxiangyue.activity.orderInfoActivity;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import com.example.xinxinxiangyue.bean.CommodityManagerBean;
import com.example.xinxinxiangyue.bean.ShopTagBean;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.ShopTagDialog;
import com.example.xinxinxiangyue.widget.ImageTextTagView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My shop, from the Me tab: apply, review, re-apply, the shop's page, its profile, goods, skills and orders. */
@RunWith(RobolectricTestRunner.class)
public class MyShopTest {
    /**
     * Home screen that openShop sends back to the Me tab; set by myShop and by the tests that open
     * MainActivity themselves.
     */
    private MainActivity main;
    /** The shop screen, paused while a screen it starts is in front and resumed when that one closes, as on a phone. */
    private ActivityController<ShopActivity> shopScreen;
    /**
     * Bytes written by png() and camera() as the image content the app uploads.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /**
     * Identity number the application form accepts; a variant that differs only in its last
     * character makes the form answer 身份证号码无效.
     */
    private static final String ID_CARD = "11010519491231002X";

    /**
     * Runs once before every test in the class, so every test shares one server and reaches it
     * again through App.server() for its URL and for reviewing shops.
     */
    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        // Resets the app side before each test, after the class-wide server is up.
        App.phone();
        // Constant.starttime is static, so it is zeroed here to keep a value set by one test from
        // carrying into the next.
        Constant.starttime = 0;
    }

    /** Signed in, from the app's start to the Me tab, then 我的店铺. */
    private ShopActivity myShop(String phone) throws IOException {
        App.signIn(phone);
        // Kept in the field so that openShop can route the same MainActivity to the Me tab again
        // later.
        main = App.home();
        return openShop();
    }

    private ShopActivity openShop() {
        // Index 4 under the extra key "postion" is what brings wodeFragment to the front, and
        // onNewIntent reuses the running MainActivity instead of starting a new one.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        wodeFragment me = App.shown(main, wodeFragment.class);
        // The tap only records a started intent; Robolectric does not run the new screen, so the
        // next line builds it from that intent.
        me.getView().findViewById(R.id.my_dianpu).performClick();
        // setup() takes ShopActivity through create, start and resume. The controller is kept so
        // tests can pause and resume it while another screen covers it.
        shopScreen = Robolectric.buildActivity(ShopActivity.class, App.started(ShopActivity.class)).setup();
        return shopScreen.get();
    }

    private static void toast(String text) {
        // Toasts often follow a server reply, so this polls. String.valueOf turns a missing toast
        // into "null", which fails the comparison instead of throwing.
        App.waitFor("the toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static String png(String name) throws IOException {
        // Files go in the app's cache directory, and the same name overwrites the file. The
        // absolute path is what the picker returns to the app.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PNG);
        }
        return f.getAbsolutePath();
    }

    /** The row at a position of a list, laid out as a phone would. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView under Robolectric gets no layout pass by itself, so each try measures it
        // 720 wide and at most 1280 tall and lays it out. The loop repeats until the adapter has
        // data and the row is bound.
        App.waitFor("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Holders are recycled whenever the list changes, so callers fetch the row again after
        // each change instead of keeping an old one.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The camera (a device) answers the capture the app started: it writes the photo, or the user cancels. */
    private static void camera(Activity a, boolean take) throws IOException {
        // Takes the oldest pending start-for-result and checks that it is an image capture, so a
        // test fails here if the tap started something else.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        if (take) {
            // The app names its own output file in EXTRA_OUTPUT, so the photo is written to that
            // path; a cancel writes nothing and leaves the image empty.
            try (FileOutputStream out = new FileOutputStream(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
                out.write(PNG);
            }
        }
        // The result carries no data intent; the app must read the file it asked for.
        shadowOf(a).receiveResult(started.intent, take ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    }

    /** The picker (Matisse's stand-in) the app started returns these files. */
    private static void pickImages(Activity a, String... paths) {
        // The files are set before the picker activity is created, so the result it builds in
        // create carries these paths.
        MatisseActivity.setPickedFiles(Arrays.asList(paths));
        ShadowActivity.IntentForResult started = null;
        // The picker may start only after queued main-thread work runs, so the looper is idled for
        // up to 15 seconds. If nothing starts by then, started stays null and the lines below
        // throw, failing the test.
        long end = System.currentTimeMillis() + 15000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(a).getNextStartedActivityForResult();
        }
        // Only create() runs. The result code and intent the picker set during create are then
        // passed back to the app as its activity result.
        ActivityController<MatisseActivity> picker = Robolectric.buildActivity(MatisseActivity.class, started.intent).create();
        shadowOf(a).receiveResult(started.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
    }

    /** The place picker (selectLocationActivity) returns a place, as it does on 确定. */
    private static void pickPlace(Activity a, String place) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Fails early if the tap opened a screen other than the place picker.
        assertEquals(selectLocationActivity.class.getName(), started.intent.getComponent().getClassName());
        // Result code 2, not RESULT_OK, is what the app is answered with. The data intent copies
        // the started one and adds the place, coordinates, area, province and city, so the area
        // later stored by the server is 西湖区.
        shadowOf(a).receiveResult(started.intent, 2, new Intent(started.intent).putExtra("location", place)
                .putExtra("lat", "30.2741").putExtra("lng", "120.1551").putExtra("area", "西湖区")
                .putExtra("province", "浙江省").putExtra("city", "杭州市"));
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Any view that is not a TextView, or a missing one, becomes its String.valueOf form, such
        // as "null", so an assertion fails with that text instead of a cast error.
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(v);
    }

    private static JsonObject api(String path) {
        // Unlike post, this does not check the reply's code; callers read the data member
        // directly.
        return JsonParser.parseString(App.post(path)).getAsJsonObject();
    }

    /** A user whose shop the admin has approved, then the shop's page from the Me tab. */
    private ShopActivity openedShop(String phone, String name) throws IOException {
        // Approval comes first so that the shop's first opening already shows its home page rather
        // than the application screens.
        approvedShop(phone, name);
        return myShop(phone);
    }

    private static void approvedShop(String phone, String name) throws IOException {
        App.signIn(phone);
        // Points the identity, licence and shop images at a file already on the server, so no
        // upload is needed.
        String img = App.server().url() + "/static/id.png";
        // Sends the whole application in one request, with shop_type_id 11 and the same place the
        // place picker returns.
        post("/api/shop/shopApply", "phone", phone, "user_name", "店主", "idcard_number", ID_CARD, "idcard_img_front", img, "idcard_img_back", img,
                "shop_name", name, "address", "文三路 1 号", "lat", "30.2741", "lng", "120.1551", "area", "西湖区", "province", "浙江省", "city", "杭州市",
                "license", img, "shop_type_id", "11");
        // The admin side approves the application at once.
        App.server().reviewShop(phone, true);
    }

    private static JsonObject post(String path, String... kv) {
        // Every server call made this way must answer code 0; the reply JSON is the assertion
        // message when it does not.
        JsonObject reply = JsonParser.parseString(App.post(path, kv)).getAsJsonObject();
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        return reply;
    }

    @Test
    public void applyThenRejectedReapplyWithTheStoredDataThenApprovedOpensTheShopPage() throws Exception {
        String phone = "13900008001";
        ShopActivity shop = myShop(phone);
        // With no application yet the shop screen shows ShopNoNActivatedFragment, whose button
        // opens the form.
        App.shown(shop, ShopNoNActivatedFragment.class).getView().findViewById(R.id.shop_open).performClick();
        ShopAuthFragment form = App.shown(shop, ShopAuthFragment.class);
        View v = form.getView();
        // An empty submit stops at the first check, the user name.
        v.findViewById(R.id.shop_auth_enter).performClick();
        toast("用户名不能为空");
        ((EditText) v.findViewById(R.id.shop_auth_username)).setText("王店主");
        ((EditText) v.findViewById(R.id.shop_auth_userid)).setText(ID_CARD);
        ((EditText) v.findViewById(R.id.shop_auth_userphone)).setText(phone);
        v.findViewById(R.id.shop_auth_photofront).performClick();
        // A cancelled capture leaves the front image unset, so the next submit stops at 身份证正面不能为空.
        camera(shop, false);
        v.findViewById(R.id.shop_auth_enter).performClick();
        toast("身份证正面不能为空");
        v.findViewById(R.id.shop_auth_photofront).performClick();
        camera(shop, true);
        v.findViewById(R.id.shop_auth_photoback).performClick();
        camera(shop, true);
        ((EditText) v.findViewById(R.id.shop_auth_shopname)).setText("王记小馆");
        v.findViewById(R.id.shop_auth_type).performClick();
        // The categories are shown in a dialog that may wait on the server. Its first sub-category
        // row is the one the server later reports as 中餐.
        App.waitFor("the categories", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.shopsort_sublist), 0).performClick();
        v.findViewById(R.id.shop_auth_address).performClick();
        pickPlace(shop, "文三路 100 号");
        // One licence image here and two other permits below; the server's aptitude_list counts
        // only those two.
        v.findViewById(R.id.shop_auth_yyzz).findViewById(R.id.imagespaneview_addimages).performClick();
        pickImages(shop, png("licence.png"));
        v.findViewById(R.id.shop_auth_qtzz).findViewById(R.id.imagespaneview_addimages).performClick();
        pickImages(shop, png("permit1.png"), png("permit2.png"));
        ((EditText) v.findViewById(R.id.shop_auth_userid)).setText("110105194912310021");
        v.findViewById(R.id.shop_auth_enter).performClick();
        toast("身份证号码无效");
        assertTrue(form.isVisible());
        ((EditText) v.findViewById(R.id.shop_auth_userid)).setText(ID_CARD);
        v.findViewById(R.id.shop_auth_enter).performClick();
        toast("提交成功");
        // Submitting successfully finishes the whole ShopActivity, not just the form fragment.
        App.waitFor("the form to close", shop::isFinishing);

        JsonObject applied = api("/api/shop/applyInfo").getAsJsonObject("data");
        assertEquals("中餐", applied.get("type_name").getAsString());
        assertEquals("西湖区", applied.get("area").getAsString());
        assertEquals(2, applied.getAsJsonArray("aptitude_list").size());
        // The photos were uploaded by the app, so the server stores URLs instead of local paths.
        assertTrue(applied.get("idcard_img_front").getAsString().startsWith("http"));
        shop = openShop();
        // A pending application opens on ShopWaitFragment.
        App.shown(shop, ShopWaitFragment.class);

        // Rejection takes effect on the next opening, so the old screen is finished before a new
        // one is built.
        App.server().reviewShop(phone, false);
        shop.finish();
        shop = openShop();
        App.shown(shop, ShopReActivatedFragment.class).getView().findViewById(R.id.shop_reactivated).performClick();
        View again = App.shown(shop, ShopAuthFragment.class).getView();
        // The re-application form is filled from the stored application, which arrives
        // asynchronously.
        App.waitFor("the stored application", () -> "王记小馆".equals(((EditText) again.findViewById(R.id.shop_auth_shopname)).getText().toString()));
        ((EditText) again.findViewById(R.id.shop_auth_shopname)).setText("王记面馆");
        again.findViewById(R.id.shop_auth_enter).performClick();
        toast("提交成功");
        App.waitFor("the form to close", shop::isFinishing);
        JsonObject reapplied = api("/api/shop/applyInfo").getAsJsonObject("data");
        assertEquals("王记面馆", reapplied.get("shop_name").getAsString());
        // Only the shop name is changed. The area and license sent again must be the stored ones,
        // not blanks.
        assertEquals("the place not picked again is kept", "西湖区", reapplied.get("area").getAsString());
        assertEquals(applied.get("license"), reapplied.get("license"));

        App.server().reviewShop(phone, true);
        shop = openShop();
        View page = App.shown(shop, ShopHomeFragment.class).getView();
        // After approval the shop screen opens on its home page, which shows the new name.
        App.waitFor("the shop's page", () -> "王记面馆".equals(text(page, R.id.shophome_name)));
    }


    @Test
    public void theShopsProfileIsEditedAndShownOnItsPage() throws Exception {
        ShopActivity shop = openedShop("13900008002", "李记");
        ShopHomeFragment home = App.shown(shop, ShopHomeFragment.class);
        App.waitFor("the shop's page", () -> "李记".equals(text(home.getView(), R.id.shophome_name)));
        // The settings button swaps in ShopManagerFragment on the same ShopActivity.
        home.getView().findViewById(R.id.shophome_setting).performClick();
        View form = App.shown(shop, ShopManagerFragment.class).getView();
        // The form loads the stored profile; typing before it arrives would be overwritten.
        App.waitFor("the stored profile", () -> "李记".equals(((EditText) form.findViewById(R.id.shopManager_name)).getText().toString()));
        ((EditText) form.findViewById(R.id.shopManager_name)).setText("李记茶铺");
        ((EditText) form.findViewById(R.id.shopManager_huodong)).setText("开业八折");
        ((EditText) form.findViewById(R.id.shopManager_desc)).setText("老字号茶铺");
        form.findViewById(R.id.shopManager_icon).performClick();
        pickImages(shop, png("logo.png"));
        // The save action sits in the form's action bar as its right-hand text.
        form.findViewById(R.id.shop_manager_appactionbar).findViewById(R.id.app_actionbar_right_text).performClick();
        toast("保存成功");

        // Saving returns to ShopHomeFragment, which must show the new name, event and
        // introduction.
        App.shown(shop, ShopHomeFragment.class);
        App.waitFor("the edited page", () -> "李记茶铺".equals(text(home.getView(), R.id.shophome_name)));
        assertEquals("开业八折", text(home.getView(), R.id.shophome_event));
        assertEquals("老字号茶铺", text(home.getView(), R.id.shophome_intro));
        JsonObject stored = api("/api/shop/editShopPage").getAsJsonObject("data");
        assertTrue(stored.get("shop_img").getAsString().startsWith("http"));
        // The profile save must resend the stored place, since no place was picked again.
        assertEquals("the place not picked again is kept", "西湖区", stored.get("area").getAsString());
    }

    private static void typeIn(Activity a, int itemViewId, String value) {
        // Tapping the item opens an AlertDialog with one text field, and the positive button hands
        // the text to the form. The click must show the dialog at once, since the latest dialog is
        // read without waiting.
        a.findViewById(itemViewId).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.dialogedittext_edittext)).setText(value);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void chooseFirst(Activity a, int itemViewId) {
        // The reset clears dialogs shown earlier, so the wait below is satisfied only by the types
        // dialog this tap opens, which may come after a server reply.
        ShadowAlertDialog.reset();
        a.findViewById(itemViewId).performClick();
        App.waitFor("the types", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void price(Activity a, int priceViewId, String title, String price, String unit) {
        // The price container's first child is the price row the form starts with.
        View first = ((ViewGroup) a.findViewById(priceViewId)).getChildAt(0);
        ((EditText) first.findViewById(R.id.editPrice_title)).setText(title);
        ((EditText) first.findViewById(R.id.editPrice_price)).setText(price);
        ((EditText) first.findViewById(R.id.editPrice_unit)).setText(unit);
    }

    private static String handle(View row, int id) {
        // The take-down or put-up control shows its label through an inner TextView: 下架 while the
        // item is up, 上架 while it is down.
        return ((ImageTextTagView) row.findViewById(id)).getTextView().getText().toString();
    }

    @Test
    public void goodsArePublishedListedTakenDownPutUpEditedAndDeleted() throws Exception {
        ShopActivity shop = openedShop("13900008003", "张记");
        View home = App.shown(shop, ShopHomeFragment.class).getView();
        home.findViewById(R.id.shophome_add_goods).performClick();
        EditCommodityActivity edit = App.next(EditCommodityActivity.class);
        // The edit screen covers the shop screen, so the shop screen is paused as a phone would
        // pause it; resuming it later makes the home page reload.
        shopScreen.pause();
        edit.findViewById(R.id.edit_commodity_bgimage).performClick();
        pickImages(edit, png("cover.png"));
        chooseFirst(edit, R.id.edit_commodity_type);
        typeIn(edit, R.id.edit_commodity_title, "手工茶具");
        set(edit, R.id.edit_commodity_desc, "紫砂壶一套");
        edit.findViewById(R.id.edit_commodity_location).performClick();
        pickPlace(edit, "文三路 1 号");
        set(edit, R.id.edit_commodity_phone, "13900008003");
        set(edit, R.id.edit_commodity_wechat, "zhangji");
        price(edit, R.id.edit_commodity_price, "一套", "199", "套");
        set(edit, R.id.edit_commodity_yikoujia, "199");
        set(edit, R.id.edit_commodity_yufukuan, "50");
        set(edit, R.id.edit_commodity_huiyuanjia, "180");
        set(edit, R.id.edit_commodity_warn, "易碎");
        edit.findViewById(R.id.edit_commodity_images).findViewById(R.id.imagespaneview_addimages).performClick();
        pickImages(edit, png("g1.png"), png("g2.png"));
        edit.findViewById(R.id.edit_commodity_enter).performClick();
        // Submitting before the agreement box is checked shows the tip_userpact text, and nothing
        // is published.
        toast(RuntimeEnvironment.getApplication().getString(R.string.tip_userpact));
        ((CheckBox) edit.findViewById(R.id.edit_commodity_readCheckbox)).setChecked(true);
        edit.findViewById(R.id.edit_commodity_enter).performClick();
        toast("发布成功");
        App.waitFor("the form to close", edit::isFinishing);
        shopScreen.resume();
        RecyclerView onPage = home.findViewById(R.id.shophome_list);
        // After resuming, the home page's list adapter must hold exactly the one published item.
        App.waitFor("the goods on the shop's page", () -> onPage.getAdapter() != null
                && ((BaseQuickAdapter) onPage.getAdapter()).getData().size() == 1);

        home.findViewById(R.id.shophome_goods_mge).performClick();
        CMMgeListFragment manage = App.shown(shop, CMMgeListFragment.class);
        RecyclerView list = manage.getView().findViewById(R.id.cmmge_list);
        App.waitFor("the goods", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("手工茶具", text(row, R.id.commodity_item_title));
        assertEquals("下架", handle(row, R.id.commodity_item_handle));
        // Each tap toggles the item on the server, and the label flips once the list reloads.
        row.findViewById(R.id.commodity_item_handle).performClick();
        toast("操作成功");
        App.waitFor("taken down", () -> "上架".equals(handle(row(list, 0), R.id.commodity_item_handle)));
        // Clearing the toast makes the next wait see a new 操作成功, not the one left by the previous
        // tap.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.commodity_item_handle).performClick();
        toast("操作成功");
        App.waitFor("put up", () -> "下架".equals(handle(row(list, 0), R.id.commodity_item_handle)));

        row(list, 0).findViewById(R.id.commodity_item_edit).performClick();
        EditCommodityActivity again = App.next(EditCommodityActivity.class);
        shopScreen.pause();
        App.waitFor("the stored goods", () -> "紫砂壶一套".equals(((EditText) again.findViewById(R.id.edit_commodity_desc)).getText().toString()));
        set(again, R.id.edit_commodity_desc, "紫砂壶一套，四只杯");
        ((CheckBox) again.findViewById(R.id.edit_commodity_readCheckbox)).setChecked(true);
        ShadowToast.reset();
        again.findViewById(R.id.edit_commodity_enter).performClick();
        App.waitFor("the form to close", again::isFinishing);
        // Resuming the shop screen gives the list a new adapter, so the wait compares instances to
        // tell the reload from the old data.
        RecyclerView.Adapter<?> before = list.getAdapter();
        shopScreen.resume();
        App.waitFor("the list reloaded", () -> list.getAdapter() != before && list.getAdapter().getItemCount() == 1);
        JsonObject stored = api("/api/shop/manageGoods").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("紫砂壶一套，四只杯", stored.get("goods_describe").getAsString());
        // The picked cover was uploaded to this server, so its stored URL starts with the server's
        // own URL.
        assertTrue("the cover was uploaded", stored.get("goods_cover").getAsString().startsWith(App.server().url()));

        row(list, 0).findViewById(R.id.commodity_item_del).performClick();
        // The list counts as emptied when either the adapter has no rows or its data list is
        // empty.
        App.waitFor("deleted", () -> list.getAdapter().getItemCount() == 0 || ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
        // The delete must reach the server, not only the list.
        assertEquals(0, api("/api/shop/manageGoods").getAsJsonArray("data").size());
    }

    private static List<String> chips(Activity a, int id) {
        List<String> l = new ArrayList<>();
        ViewGroup g = a.findViewById(id);
        // Each chip reads as its text, followed by "#" and its tag when it has one. For example, a
        // method chip tagged 1 gives "上门服务#1", while a typed tag has no tag and gives just "细致".
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = g.getChildAt(i).findViewById(R.id.xiangyue_servertype_text);
            l.add(t.getText() + (t.getTag() == null ? "" : "#" + t.getTag()));
        }
        return l;
    }

    @Test
    public void skillsArePublishedWithTagsFromTheTagDialogThenTakenDownEditedAndDeleted() throws Exception {
        ShopActivity shop = openedShop("13900008004", "赵记家政");
        View home = App.shown(shop, ShopHomeFragment.class).getView();
        home.findViewById(R.id.shophome_add_skill).performClick();
        EditSkillActivity edit = App.next(EditSkillActivity.class);
        edit.findViewById(R.id.edit_skill_bgimage).performClick();
        pickImages(edit, png("skill.png"));
        chooseFirst(edit, R.id.edit_skill_type);
        typeIn(edit, R.id.edit_skill_title, "深度保洁");
        set(edit, R.id.edit_skill_desc, "全屋保洁");
        // A free-text tag is added through the same text dialog as the title and appears in
        // edit_skill_tags.
        typeIn(edit, R.id.edit_skill_addTag, "细致");
        edit.findViewById(R.id.edit_skill_location).performClick();
        pickPlace(edit, "文三路 2 号");
        edit.findViewById(R.id.edit_skill_addMethod).performClick();
        // Rows 0 and 2 of the tag dialog carry the ids 1 and 3, which come back as the chips below
        // and as tag_id "1,3" on the server.
        App.waitFor("the tag dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tags = ShadowDialog.getLatestDialog();
        RecyclerView tagList = tags.findViewById(R.id.shoptype_list);
        ((CheckBox) row(tagList, 0).findViewById(R.id.shop_item)).setChecked(true);
        ((CheckBox) row(tagList, 2).findViewById(R.id.shop_item)).setChecked(true);
        tags.findViewById(R.id.shoptype_enter).performClick();
        assertEquals(Arrays.asList("上门服务#1", "售后保障#3"), chips(edit, R.id.edit_skill_methods));
        set(edit, R.id.edit_skill_phone, "13900008004");
        set(edit, R.id.edit_skill_wechat, "zhaoji");
        price(edit, R.id.edit_skill_price, "三小时", "120", "次");
        set(edit, R.id.edit_skill_yikoujia, "120");
        set(edit, R.id.edit_skill_yufukuan, "20");
        set(edit, R.id.edit_skill_huiyuanjia, "100");
        set(edit, R.id.edit_skill_jl, "五年保洁经验");
        set(edit, R.id.edit_skill_time, "9:00-18:00");
        set(edit, R.id.edit_skill_warn, "自带工具");
        edit.findViewById(R.id.edit_skill_images).findViewById(R.id.imagespaneview_addimages).performClick();
        pickImages(edit, png("s1.png"));
        ((CheckBox) edit.findViewById(R.id.edit_skill_readCheckbox)).setChecked(true);
        edit.findViewById(R.id.edit_skill_enter).performClick();
        toast("发布成功");
        App.waitFor("the form to close", edit::isFinishing);

        home.findViewById(R.id.shophome_skills_mge).performClick();
        SLMgeListFragment manage = App.shown(shop, SLMgeListFragment.class);
        RecyclerView list = manage.getView().findViewById(R.id.slmge_list);
        App.waitFor("the skills", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("深度保洁", text(row(list, 0), R.id.skill_item_title));
        row(list, 0).findViewById(R.id.skill_item_handle).performClick();
        // The item starts up, so one tap takes it down, and the stored skills_status reads 2
        // afterwards.
        App.waitFor("taken down", () -> "上架".equals(handle(row(list, 0), R.id.skill_item_handle)));

        row(list, 0).findViewById(R.id.skill_item_edit).performClick();
        EditSkillActivity again = App.next(EditSkillActivity.class);
        App.waitFor("the stored skill", () -> "全屋保洁".equals(((EditText) again.findViewById(R.id.edit_skill_desc)).getText().toString()));
        // The edit screen rebuilds both the free tags and the method chips from the stored skill.
        assertEquals(Arrays.asList("细致"), chips(again, R.id.edit_skill_tags));
        assertEquals(Arrays.asList("上门服务#1", "售后保障#3"), chips(again, R.id.edit_skill_methods));
        typeIn(again, R.id.edit_skill_title, "深度保洁（含厨房）");
        ((CheckBox) again.findViewById(R.id.edit_skill_readCheckbox)).setChecked(true);
        again.findViewById(R.id.edit_skill_enter).performClick();
        App.waitFor("the form to close", again::isFinishing);
        JsonObject stored = api("/api/shop/manageSkills").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("深度保洁（含厨房）", stored.get("skills_title").getAsString());
        // Checked method ids are stored comma-joined, in list order.
        assertEquals("1,3", stored.get("tag_id").getAsString());
        assertTrue("the cover was uploaded", stored.get("skills_cover").getAsString().startsWith(App.server().url()));
        assertEquals("2", stored.get("skills_status").getAsString());

        row(list, 0).findViewById(R.id.skill_item_del).performClick();
        App.waitFor("deleted", () -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
    }

    private static RecyclerView tab(ShoporderActivity orders, int subtype) {
        // A one-element array lets the lambda hand the found fragment back out. Only a tab whose
        // arguments hold this subtype and whose view exists is taken.
        shoporderTabFragment[] f = new shoporderTabFragment[1];
        App.waitFor("tab " + subtype, () -> {
            for (Fragment x : orders.getSupportFragmentManager().getFragments())
                if (x instanceof shoporderTabFragment && x.getArguments().getInt("subtype") == subtype && x.getView() != null) f[0] = (shoporderTabFragment) x;
            return f[0] != null;
        });
        RecyclerView list = f[0].getView().findViewById(R.id.myorder_RecyclerView);
        App.waitFor("the orders of tab " + subtype, () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theShopsOrdersAreListedByStatusAndOpenTheOrdersPage() throws Exception {
        String seller = "13900008005", buyer = "13900008006";
        approvedShop(seller, "周记");
        String img = App.server().url() + "/static/goods.png";
        // Goods are published straight through the API to skip the form. The price is a JSON array
        // of title, price and unit rows.
        post("/api/shop/issueGoods", "cover", img, "goods_type_id", "1", "title", "蓝牙耳机", "describe", "降噪", "address", "文三路 5 号",
                "lat", "30.2741", "lng", "120.1551", "show_contact", "1", "wechat", "zhouji", "phone", seller, "price", "[{\"title\":\"一副\",\"price\":\"299\",\"unit\":\"副\"}]",
                "attention", "无", "images", img, "one_price", "299", "vip_price", "280", "advance", "50");
        String goodsId = api("/api/shop/manageGoods").getAsJsonArray("data").get(0).getAsJsonObject().get("goods_id").getAsString();
        // The seller's user id is read while the seller is still signed in; the order below names
        // it as release_user_id.
        String sellerId = api("/api/member/getUserInfo").getAsJsonObject("data").get("user_id").getAsString();
        App.signIn(buyer);
        // The buyer orders the goods once, which leaves one unpaid order for the seller.
        post("/api/Order/createOrder", "title", "蓝牙耳机", "price", "299", "num", "1", "type", "2", "id", goodsId, "release_user_id", sellerId, "pay_type", "1");

        App.signIn(seller);
        main = App.home();
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        // The seller reaches the shop's orders from the Me tab's order manager, then myorder_tag.
        App.shown(main, wodeFragment.class).getView().findViewById(R.id.my_orderManger).performClick();
        App.next(myorderActivity.class).findViewById(R.id.myorder_tag).performClick();
        ShoporderActivity orders = App.next(ShoporderActivity.class);
        // The new order is in the all and unpaid tabs (1 and 2) and not in the ongoing tab (3).
        RecyclerView all = tab(orders, 1), unpaid = tab(orders, 2), ongoing = tab(orders, 3);
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals(1, unpaid.getAdapter().getItemCount());
        assertEquals(0, ongoing.getAdapter().getItemCount());
        View order = row(all, 0);
        assertEquals("蓝牙耳机", text(order, R.id.wodeorder_item_desc));
        assertEquals("待支付", text(order, R.id.wodeorder_item_status));

        order.performClick();
        // Tapping a row only starts orderInfoActivity. Its user_order_id extra must match the
        // server's order, and the page is then launched by hand from that intent.
        Intent detail = App.started(orderInfoActivity.class);
        String orderId = api("/api/order/shopOrder").getAsJsonArray("data").get(0).getAsJsonObject().get("user_order_id").getAsString();
        assertEquals(orderId, detail.getStringExtra("user_order_id"));
        orderInfoActivity page = App.launch(orderInfoActivity.class, detail);
        App.waitFor("the order's page", () -> "蓝牙耳机".equals(text(page.getWindow().getDecorView(), R.id.orderInfo_desc)));
    }

    @Test
    public void theGoodsListLoadsMorePagesAsTheUserScrollsOn() throws Exception {
        String phone = "13900008007";
        approvedShop(phone, "吴记");
        String img = App.server().url() + "/static/goods.png";
        // Twelve goods give a first page of 10 and a second page of 2.
        for (int i = 1; i <= 12; i++)
            post("/api/shop/issueGoods", "cover", img, "goods_type_id", "2", "title", "衬衫 " + i, "describe", "棉", "address", "文三路 7 号",
                    "lat", "30.2741", "lng", "120.1551", "show_contact", "1", "wechat", "wuji", "phone", phone, "price", "[{\"title\":\"一件\",\"price\":\"99\",\"unit\":\"件\"}]",
                    "attention", "无", "images", img, "one_price", "99", "vip_price", "90", "advance", "10");
        ShopActivity shop = myShop(phone);
        App.shown(shop, ShopHomeFragment.class).getView().findViewById(R.id.shophome_goods_mge).performClick();
        CMMgeListFragment manage = App.shown(shop, CMMgeListFragment.class);
        RecyclerView list = manage.getView().findViewById(R.id.cmmge_list);
        App.waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout more = manage.getView().findViewById(R.id.cmmge_refreshLayout);
        // Triggers the pull-up load the way scrolling to the end does, asking for the next page.
        more.autoLoadMore();
        App.waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        // The twelfth row is the twelfth item published, so the second page is appended after the
        // first in publish order.
        assertEquals("衬衫 12", ((CommodityManagerBean.DataBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(11)).getGoods_title());
    }

    @Test
    public void aRowTappedWhileItsListReloadsActsOnItsItemAndGoodsDeletedMeanwhileSayTheyAreGone() throws Exception {
        String phone = "13900008008", img = App.server().url() + "/static/goods.png";
        approvedShop(phone, "郑记");
        post("/api/shop/issueGoods", "cover", img, "goods_type_id", "2", "title", "围巾", "describe", "羊毛", "address", "文三路 8 号",
                "lat", "30.2741", "lng", "120.1551", "phone", phone, "price", "[{\"title\":\"一条\",\"price\":\"59\",\"unit\":\"条\"}]", "one_price", "59");
        post("/api/shop/issueSkills", "cover", img, "skills_type_id", "11", "title", "擦窗", "address", "文三路 8 号",
                "lat", "30.2741", "lng", "120.1551", "phone", phone, "price", "[{\"title\":\"一次\",\"price\":\"80\",\"unit\":\"次\"}]", "one_price", "80");
        String goodsId = api("/api/shop/manageGoods").getAsJsonArray("data").get(0).getAsJsonObject().get("goods_id").getAsString();
        ShopActivity shop = myShop(phone);
        App.shown(shop, ShopHomeFragment.class).getView().findViewById(R.id.shophome_goods_mge).performClick();
        View goods = App.shown(shop, CMMgeListFragment.class).getView();
        RecyclerView list = goods.findViewById(R.id.cmmge_list);
        App.waitFor("the goods", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row is taken before the goods vanish, so its tap acts on data the list is about to
        // drop.
        View stale = row(list, 0);
        // Type 3 on updateStatus removes the goods on the server while the list still shows them.
        post("/api/goods/updateStatus", "type", "3", "goods_id", goodsId);
        ((SmartRefreshLayout) goods.findViewById(R.id.cmmge_refreshLayout)).autoRefresh();
        // Starts the reload's work without waiting for its reply, so the tap below lands while the
        // list is reloading.
        shadowOf(Looper.getMainLooper()).idle();
        stale.findViewById(R.id.commodity_item_edit).performClick();
        App.next(EditCommodityActivity.class);
        // The edit screen still opens for the stale row, but it reports that the goods no longer
        // exist.
        toast("商品不存在");
        App.waitFor("the reloaded list", () -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());

        // A fresh shop screen is opened for the skills half of the test.
        shop = openShop();
        App.shown(shop, ShopHomeFragment.class).getView().findViewById(R.id.shophome_skills_mge).performClick();
        View skills = App.shown(shop, SLMgeListFragment.class).getView();
        RecyclerView skillList = skills.findViewById(R.id.slmge_list);
        App.waitFor("the skills", () -> skillList.getAdapter() != null && skillList.getAdapter().getItemCount() == 1);
        View skill = row(skillList, 0);
        ((SmartRefreshLayout) skills.findViewById(R.id.slmge_refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap lands during the reload and must still act on the skill that the row showed.
        skill.findViewById(R.id.skill_item_handle).performClick();
        // the list's own reload may answer before or after the change, so the server tells the state
        toast("操作成功");
        // A single take-down from the up state leaves skills_status 2 on the server.
        assertEquals("2", api("/api/shop/manageSkills").getAsJsonArray("data").get(0).getAsJsonObject().get("skills_status").getAsString());
    }

    @Test
    public void thePriceRowWhoseDeleteIsTappedIsTheOneRemoved() throws Exception {
        ShopActivity shop = openedShop("13900008009", "钱记");
        App.shown(shop, ShopHomeFragment.class).getView().findViewById(R.id.shophome_add_goods).performClick();
        ViewGroup prices = App.next(EditCommodityActivity.class).findViewById(R.id.edit_commodity_price);
        View add = prices.getChildAt(0).findViewById(R.id.editPrice_add);
        // Each add, from the first row, appends a new row; two taps give three rows.
        add.performClick();
        add.performClick();
        // Deleting the middle row leaves two rows, and the next add makes three again.
        prices.getChildAt(1).findViewById(R.id.editPrice_del).performClick();
        add.performClick();
        ((EditText) prices.getChildAt(1).findViewById(R.id.editPrice_title)).setText("两套");
        // Deleting the third row must leave the second row, which holds the typed 两套, as the last
        // of two.
        prices.getChildAt(2).findViewById(R.id.editPrice_del).performClick();
        assertEquals(2, prices.getChildCount());
        assertEquals("两套", ((EditText) prices.getChildAt(1).findViewById(R.id.editPrice_title)).getText().toString());
    }

    @Test
    public void anExpiredSessionOpeningTheShopIsToldSo() throws Exception {
        App.signIn("13900008010");
        main = App.home();
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        wodeFragment me = App.shown(main, wodeFragment.class);
        // Waits until the Me tab has its answer, so the token is changed after that load and
        // before the shop entry is tapped.
        App.answered("the Me tab");
        String login = MMKV.defaultMMKV().getString(Constant.loginDataKey, null);
        // Swaps the stored access token inside the saved login JSON for another value, so the
        // server turns down the shop screen's next request.
        MMKV.defaultMMKV().putString(Constant.loginDataKey, login.replace(utils.getLoginData().getData().getAccess_token(), "expired"));
        me.getView().findViewById(R.id.my_dianpu).performClick();
        Robolectric.buildActivity(ShopActivity.class, App.started(ShopActivity.class)).setup();
        // The shop screen must answer the refused session with 请先登录.
        toast("请先登录");
    }

    @Test
    public void theTagDialogReportsTheTagsCheckedThoughScrolledOutOfSight() throws Exception {
        StringBuilder tags = new StringBuilder("{\"code\":0,\"data\":[");
        // Builds 200 tags, with ids and names running from 1 to 200, more than the dialog can lay
        // out at once.
        for (int i = 1; i <= 200; i++) tags.append(i > 1 ? "," : "").append("{\"skills_tag_id\":").append(i).append(",\"tag_name\":\"标签").append(i).append("\"}");
        List<String> chosen = new ArrayList<>();
        // The dialog is given its data directly, and OnSelectDone is overridden to record what it
        // reports as name#id.
        ShopTagDialog dialog = new ShopTagDialog(Robolectric.setupActivity(EditSkillActivity.class), new Gson().fromJson(tags + "]}", ShopTagBean.class)) {
            @Override
            public void OnSelectDone(List<ShopTagBean.DataBean> list) {
                for (ShopTagBean.DataBean tag : list) chosen.add(tag.getTag_name() + "#" + tag.getSkills_tag_id());
            }
        };
        dialog.showPopupWindow();
        RecyclerView list = dialog.findViewById(R.id.shoptype_list);
        ((CheckBox) row(list, 1).findViewById(R.id.shop_item)).setChecked(true);
        list.scrollToPosition(199);
        row(list, 199);
        dialog.findViewById(R.id.shoptype_enter).performClick();
        // Only the tag checked before scrolling is reported, so a checked state must stay with its
        // tag rather than with the reused row.
        assertEquals(Arrays.asList("标签2#2"), chosen);
    }
}
