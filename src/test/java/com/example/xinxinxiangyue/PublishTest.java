/*
 * Drives the app's own screens under Robolectric against a local backend to check publishing of
 * rentals, demands, parties, goods, skills and red-envelope ads, along with real-name verification
 * and account bindings. Each test signs in its own phone number and reaches a screen through
 * MainActivity's tabs or a web page's bridge methods. It fills forms through the helpers and then
 * checks the outcome by calling the server's API directly with ask(). forResult and back stand in
 * for a real startActivityForResult round trip and are meant to be used as a pair: forResult
 * launches the requested screen and records the request in pending, and back later removes that
 * record to deliver the result. The server is shared with other test classes, so list lookups are
 * filtered by text through rows().
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xiangyueFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xinyouFragment;
import com.example.xinxinxiangyue.activity.EditCommodityForUserActivity;
import com.example.xinxinxiangyue.activity.EditSkillForUserActivity;
import com.example.xinxinxiangyue.activity.NearPartyActivity;
import com.example.xinxinxiangyue.activity.RangeActivity;
import com.example.xinxinxiangyue.activity.publicHongBaoActivity;
import com.example.xinxinxiangyue.activity.SafeActivity;
import com.example.xinxinxiangyue.activity.authActivity;
import com.example.xinxinxiangyue.activity.publicDemandActivity;
import com.example.xinxinxiangyue.activity.publicPartyActivity;
import com.example.xinxinxiangyue.activity.publictimeActivity;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.EditPriceView;
import com.example.xinxinxiangyue.widget.ImagesPaneView;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.example.xinxinxiangyue.widget.itemView;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/** Publishing as a user, real-name verification and account security, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Runs once before any test in the class. App.server() also returns the object the tests use
     * for reviewIdentify, so the backend exists before any phone signs in.
     */
    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
        // Constant.starttime is static state that survives across tests, so it is reset to 0
        // before each one. This keeps a value set by one test from carrying into the next.
        Constant.starttime = 0;
    }

    /** Signs the phone in and opens the app from its launcher. */
    private static MainActivity start(String phone) throws Exception {
        App.signIn(phone);
        return App.home();
    }

    /** The Me tab's 安全中心. */
    private static SafeActivity safe(MainActivity main) {
        // The extra key is spelled "postion", exactly as the app reads it, and 4 selects the Me
        // tab. Sending it through onNewIntent switches the tab on the MainActivity that is already
        // running, rather than starting a second one.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        App.shown(main, wodeFragment.class).getView().findViewById(R.id.my_anquan).performClick();
        return App.next(SafeActivity.class);
    }

    /** Signs the phone in with its real name verified (submitted, then approved by the backend). */
    private static MainActivity verified(String phone) throws Exception {
        App.signIn(phone);
        // The identity form is posted straight to the API instead of going through authActivity,
        // which keeps setup short. The review call must then report true, or setup fails before
        // the test begins.
        App.post("/api/member/identify", "identify_name", "李四", "identify_card", "11010519491231002X", "identify_front", "front.png", "identify_back", "back.png");
        assertTrue(App.server().reviewIdentify(phone, true, ""));
        return App.home();
    }

    /** The activity of that class the caller started for a result, launched. */
    private static <A extends Activity> A forResult(Activity caller, Class<A> cls) {
        // A one-element array lets the polling lambda store what it found, because a lambda can
        // only capture effectively final locals.
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        App.waitFor(cls.getSimpleName(), () -> {
            ShadowActivity.IntentForResult i = shadowOf(caller).getNextStartedActivityForResult();
            // Each poll takes one queued for-result request off the caller, and requests aimed at
            // other classes are dropped. Once a request for cls is stored, the lambda returns true
            // and polling stops, so only the first match is kept.
            if (i != null && i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(cls.getName())) asked[0] = i;
            return asked[0] != null;
        });
        // asked[0] is always set at this point, because the wait only ends once the lambda has
        // stored a match.
        A a = App.launch(cls, asked[0].intent);
        // Without this, the launched screen's getCallingActivity would be null, unlike a real
        // for-result launch. A screen that checks its caller before calling setResult would then
        // behave differently.
        shadowOf(a).setCallingActivity(caller.getComponentName());
        // Keeps the original request so that back() can answer with the same intent, which carries
        // the request code the caller is waiting for.
        pending.put(a, asked[0]);
        return a;
    }

    /**
     * Maps each activity launched by forResult to the request that started it. back() needs an
     * activity from this map and removes its entry. Because the map is static, an entry stays
     * until back() is called for that activity.
     */
    private static final HashMap<Activity, ShadowActivity.IntentForResult> pending = new HashMap<>();

    /** Hands the finished activity's result back to the screen that asked for it. */
    private static void back(Activity caller, Activity done) {
        // The result code and data are only final once the screen has called finish, so the wait
        // must come before they are read.
        App.waitFor(done.getClass().getSimpleName() + " to finish", done::isFinishing);
        // Replies with the stored request intent so the caller's onActivityResult sees the
        // matching request code. The code and data are whatever the finished screen set with
        // setResult.
        shadowOf(caller).receiveResult(pending.remove(done).intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** The picker of the caller, returning those files. */
    private static void pick(Activity caller, String... files) {
        // The file list is set before the picker is launched, so the picker has those files to
        // return when it finishes.
        MatisseActivity.setPickedFiles(Arrays.asList(files));
        back(caller, forResult(caller, MatisseActivity.class));
    }

    /** A photo in the phone's storage. */
    private static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes the PNG bytes as the photo's content, overwriting any earlier file of the same
        // name in the cache directory.
        Files.write(f.toPath(), PNG);
        return f.getAbsolutePath();
    }

    /** Taps the row (again while its list is still loading) until its list dialog shows. */
    private static void openList(View row) {
        // Remembers the current latest dialog, so a newly shown dialog can be told apart by
        // identity rather than by content.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        App.waitFor("the list of " + row.getResources().getResourceEntryName(row.getId()), () -> {
            // Taps only while no new dialog has appeared. Once the list has loaded and its dialog
            // shows, the row is not tapped again, so a second dialog is never stacked on top.
            if (ShadowDialog.getLatestDialog() == before) row.performClick();
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        });
    }

    /** Taps the item of the latest list dialog. */
    private static void choose(int item) {
        App.waitFor("a list dialog", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The item index is zero-based: choose(1) taps the second entry of the list.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The server's reply to a path, as the app would get it. */
    private static JSONObject ask(String path, String... kv) throws Exception {
        // App.post takes the path followed by alternating keys and values. Its reply is parsed as
        // one JSON object, so ask() works only for endpoints that return an object.
        return new JSONObject(App.post(path, kv));
    }

    /** The records of a list that hold this text (other test classes share the server). */
    private static java.util.List<JSONObject> rows(org.json.JSONArray a, String text) throws Exception {
        java.util.List<JSONObject> l = new java.util.ArrayList<>();
        // Matches against the whole record's JSON text, so the text may sit in any field. For
        // example, "周末陪" matches both a 周末陪玩 record and a 周末陪聊 record.
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).toString().contains(text)) l.add(a.getJSONObject(i));
        return l;
    }

    /** The web page of the Me tab's row, whose bridge (callFunction) the test calls as the page would. */
    private static webviewActivity page(MainActivity main, int row) {
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        App.shown(main, wodeFragment.class).getView().findViewById(row).performClick();
        return App.next(webviewActivity.class);
    }

    /**
     * Taps the caller's place row and, in the picker, moves the map to 武林广场 as the user's drag
     * would, taps the map's centre, ticks the nearest place listed and confirms with 确定. (The
     * served map2d view gets no own fix here: its location service is an AMap server.)
     */
    private static void place(Activity caller, int row) {
        // The row's click is expected to start selectLocationActivity for a result. forResult then
        // picks up that request and launches the picker.
        caller.findViewById(row).performClick();
        selectLocationActivity where = forResult(caller, selectLocationActivity.class);
        MapView map = where.findViewById(R.id.gaode_map);
        // Views have zero size until they are laid out. Without this step the map's centre would
        // be (0, 0) and the tap would land in its corner.
        layout(where.getWindow().getDecorView());
        RecyclerView places = where.findViewById(R.id.select_location_recycleView);
        // The map's own (failed) fixes may move it meanwhile: the user moves it back and taps again.
        App.waitFor("the places around the tap", () -> {
            if (places.getAdapter() == null || places.getAdapter().getItemCount() == 0) {
                // The camera is moved back on every round the list is still empty, so a move made
                // by the map's own fixes in between is undone before the next tap.
                map.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.2741, 120.1551), 15));
                long t = SystemClock.uptimeMillis();
                // Touch coordinates are relative to the map view, so half its laid-out width and
                // height gives the centre.
                float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
                map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event comes 50 ms after the down at the same point, which makes the pair
                // read as a tap rather than a drag or a long press.
                map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                // A single tap is told once the double-tap time has passed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
            }
            // The wait ends as soon as the picker's list shows at least one place for the tapped
            // point.
            return places.getAdapter() != null && places.getAdapter().getItemCount() > 0;
        });
        // Laying out again makes the RecyclerView bind child views for the items that just
        // arrived. Without it, getChildAt(0) could be null.
        layout(where.getWindow().getDecorView());
        // The first child is the first place listed, which the doc comment above calls the nearest
        // one.
        places.getChildAt(0).performClick();
        where.findViewById(R.id.selectLocation_appactionbar).findViewById(R.id.app_actionbar_right_text).performClick();
        // After 确定 the picker finishes, and back() waits for that before handing its result to the
        // caller's form.
        back(caller, where);
    }

    /** The address that place() picks. */
    private static final String PLACE = "浙江省杭州市下城区武林广场1号";

    /** Types the answer into the latest text dialog and confirms it. */
    private static void answer(String text) {
        // Assumes the latest dialog is the AlertDialog that the tapped row just opened; the cast
        // fails if any other dialog is showing instead.
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The text goes into the dialogEdittextView inside the dialog, which is found by walking
        // the dialog's view tree. The positive button then confirms the entry.
        find(d.getWindow().getDecorView(), dialogEdittextView.class).msetText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches depth-first and checks the root itself before its children. It returns the first
     * view of that class in pre-order, or null if the tree holds none.
     */
    private static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Opens the home tab's publish menu and taps one of its items. */
    private static void publishMenu(MainActivity main, int item) {
        // The add button sits on the xiangyue fragment's view, and App.shown supplies that
        // fragment from the running MainActivity.
        App.shown(main, xiangyueFragment.class).getView().findViewById(R.id.xiangyue_addbtn).performClick();
        App.waitFor("the publish menu", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The item id is looked up inside the publish menu's dialog, not the activity, because the
        // menu's views live in the dialog's window.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** Sets the latest time picker's year wheel to now plus those years and confirms it. */
    private static void time(int years) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog's tree is taken to be the year wheel. For example,
        // with the wheel on the current year, time(1) moves it to the next year and time(0) leaves
        // it as it is.
        NumberPicker year = find(d.getWindow().getDecorView(), NumberPicker.class);
        year.setValue(year.getValue() + years);
        // The 确定 button is found by its exact text. click()'s return value is ignored, so a dialog
        // without that text fails silently here.
        click(d.getWindow().getDecorView(), "确定");
    }

    /** Taps the view showing that text. */
    private static boolean click(View v, String text) {
        // The text must match exactly. performClick returns true only if a click listener ran, so
        // a matching label with no listener does not stop the search.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            // Children are tried in order, and the search stops at the first view whose click was
            // handled.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Fills the first row of a price list. */
    private static void price(EditPriceView prices, String title, String amount, String unit) {
        // Only child 0 is filled, so the price view must already hold at least one row when the
        // form opens.
        View row = prices.getChildAt(0);
        ((EditText) row.findViewById(R.id.editPrice_title)).setText(title);
        ((EditText) row.findViewById(R.id.editPrice_price)).setText(amount);
        ((EditText) row.findViewById(R.id.editPrice_unit)).setText(unit);
    }

    /** Lays a window's views out at the phone's size, as drawing it would. */
    private static void layout(View root) {
        // Measures at exactly 720 wide and at most 1280 tall, then lays the root out at its
        // measured height. Tall content is therefore cut at 1280 and not scrolled.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 720, root.getMeasuredHeight());
    }

    private static void toast(String text) {
        // String.valueOf turns a missing toast into "null", so the check keeps polling instead of
        // throwing before any toast is shown.
        App.waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The camera the screen asked for: takes a photo into its output file, or is cancelled (photo null). */
    private static void camera(Activity caller, byte[] photo) throws Exception {
        // Takes the next for-result request off the screen and asserts it is an image capture.
        // This means the camera launch must be the oldest request not yet taken.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        if (photo != null) {
            // The photo is written at the output Uri's path before the result is sent, so the
            // screen finds the file when it handles RESULT_OK.
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
                f.write(photo);
            }
        }
        // The data intent is null, as a camera given an output Uri returns. A null photo sends
        // RESULT_CANCELED and writes nothing.
        shadowOf(caller).receiveResult(asked.intent, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
    }

    /**
     * These decoded bytes are the content of every photo the tests use, whether written by photo()
     * or by camera().
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void realNameVerificationGoesUnderReviewAndShowsTheReviewedStatus() throws Exception {
        // Each test uses its own phone number, so accounts on the shared server do not affect each
        // other.
        String phone = "13900009001";
        MainActivity main = start(phone);
        SafeActivity safe = safe(main);
        itemView status = safe.findViewById(R.id.safe_auth);
        // A new account starts unverified, so the security screen's row should read 未认证 once its
        // status has loaded.
        App.waitFor("未认证", () -> "未认证".equals(status.getDesc()));
        status.performClick();
        authActivity auth = App.next(authActivity.class);
        View form = auth.findViewById(R.id.safe_auth_1);
        // The form only becomes visible after the screen has loaded the account's status, so
        // fields are filled only after this wait.
        App.waitFor("the form", () -> form.getVisibility() == View.VISIBLE);
        ((EditText) auth.findViewById(R.id.safe_auth_1_nameedit)).setText("张三丰");
        ((EditText) auth.findViewById(R.id.safe_auth_1_numedit)).setText("11010519491231002X");

        // A cancelled camera leaves no front photo: the form is refused.
        auth.findViewById(R.id.safe_auth_1_front).performClick();
        // A cancelled capture sends RESULT_CANCELED, which leaves the front photo unset.
        // Submitting then is refused with a toast and the screen stays open.
        camera(auth, null);
        auth.findViewById(R.id.safe_auth_commond).performClick();
        toast("请选择证件正面");

        auth.findViewById(R.id.safe_auth_1_front).performClick();
        camera(auth, PNG);
        auth.findViewById(R.id.safe_auth_1_back).performClick();
        camera(auth, PNG);
        auth.findViewById(R.id.safe_auth_commond).performClick();
        // The screen finishing is the sign that the backend accepted the submission.
        App.waitFor("the request sent", auth::isFinishing);
        toast("提交成功，等待审核");

        // A fresh SafeActivity is opened so the row reloads the status the server now holds.
        SafeActivity again = safe(main);
        itemView status2 = again.findViewById(R.id.safe_auth);
        App.waitFor("认证中", () -> "认证中".equals(status2.getDesc()));

        // Approves the pending request with an empty reason string, which moves the status on to
        // 已认证.
        assertTrue(App.server().reviewIdentify(phone, true, ""));
        SafeActivity reviewed = safe(main);
        itemView status3 = reviewed.findViewById(R.id.safe_auth);
        App.waitFor("已认证", () -> "已认证".equals(status3.getDesc()));
        status3.performClick();
        authActivity shown = App.next(authActivity.class);
        itemView name = shown.findViewById(R.id.safe_auth_2_name);
        // For a three-character name, all but the last character are masked: 张三丰 is shown as **丰.
        App.waitFor("the masked name", () -> "**丰".equals(name.getDesc()));
    }

    @Test
    public void aTimeRentalIsPublishedFromTheHomeTabAndEditedFromItsPage() throws Exception {
        MainActivity main = verified("13900009003");
        publishMenu(main, R.id.xiangyue_dialog_time);
        publictimeActivity pub = App.next(publictimeActivity.class);

        openList(pub.findViewById(R.id.public_time_type));
        // Picks the second rental type from the list dialog.
        choose(1);
        type(pub, R.id.public_time_title, "周末陪玩");
        type(pub, R.id.public_time_price, "50");
        type(pub, R.id.public_time_price_unit, "小时");
        type(pub, R.id.public_time_jihedi, "西湖");
        // Fills the address from the map picker, so the published address must equal PLACE.
        place(pub, R.id.public_time_location);
        ((ImagesPaneView) pub.findViewById(R.id.public_time_imagespaneview)).getAddImageView().performClick();
        pick(pub, photo("rent.png"));
        ((CheckBox) pub.findViewById(R.id.public_demand_read)).setChecked(true);
        pub.findViewById(R.id.public_time_btn).performClick();
        App.waitFor("the rental published", pub::isFinishing);

        // The coordinates are near the picked place, so the new rental appears in the nearby list.
        // rows() then keeps only this test's record.
        JSONObject rent = rows(ask("/api/rent/getRentList", "lat", "30.25", "lng", "120.15").getJSONArray("data"), "周末陪玩").get(0);
        assertEquals("周末陪玩", rent.getString("rent_title"));
        assertEquals(PLACE, rent.getString("rent_address"));

        webviewActivity web = page(main, R.id.my_shijian);
        String id = rent.getString("rent_id");
        // Calls the bridge with the JSON the page would pass: type 4 opens the rental editor, and
        // both ids are the rental's id.
        web.js_tabEditPage("{\"status\":\"edit\",\"edit_id\":\"" + id + "\",\"type\":4,\"goods_audit_id\":\"" + id + "\"}");
        publictimeActivity edit = App.next(publictimeActivity.class);
        EditText title = edit.findViewById(R.id.public_time_title);
        // Waits for the saved values to load before editing, so the loaded record cannot overwrite
        // the new title.
        App.waitFor("the rental loaded", () -> "周末陪玩".equals(title.getText().toString()));
        assertEquals("50", ((EditText) edit.findViewById(R.id.public_time_price)).getText().toString());
        title.setText("周末陪聊");
        ((CheckBox) edit.findViewById(R.id.public_demand_read)).setChecked(true);
        edit.findViewById(R.id.public_time_btn).performClick();
        App.waitFor("the rental saved", edit::isFinishing);
        JSONObject saved = ask("/api/rent/getRentInfo", "rent_id", id).getJSONObject("data");
        assertEquals("周末陪聊", saved.getString("rent_title"));
        // "周末陪" matches both the old and the new title. A count of 1 shows the edit updated the
        // record rather than adding a second one.
        assertEquals(1, rows(ask("/api/rent/getRentList").getJSONArray("data"), "周末陪").size());
    }

    @Test
    public void aDemandIsPublishedWithOnePriceAndEditedFromItsPage() throws Exception {
        MainActivity main = verified("13900009004");
        publishMenu(main, R.id.xiangyue_dialog_demands);
        publicDemandActivity pub = App.next(publicDemandActivity.class);
        // Tapping the title row opens a text dialog, and answer() fills it and confirms.
        pub.findViewById(R.id.public_demand_title).performClick();
        answer("找人修电脑");
        pub.findViewById(R.id.public_demand_tagadd).performClick();
        answer("电脑");
        type(pub, R.id.public_demand_demanddesc, "笔记本开不了机");
        type(pub, R.id.public_demand_price_unit, "次");
        place(pub, R.id.public_demand_location);
        ((ImagesPaneView) pub.findViewById(R.id.public_demand_imagespaneview)).getAddImageView().performClick();
        pick(pub, photo("demand.png"));
        ((CheckBox) pub.findViewById(R.id.public_demand_read)).setChecked(true);

        // No amount: refused, asking for the amount.
        pub.findViewById(R.id.public_demand_publicbtn).performClick();
        // The amount is checked before anything is sent, so the refusal comes with only the amount
        // missing.
        toast("请输入金额");
        type(pub, R.id.public_demand_Amount, "80");
        pub.findViewById(R.id.public_demand_publicbtn).performClick();
        App.waitFor("the demand published", pub::isFinishing);

        JSONObject demand = rows(ask("/api/demand/foundDemandList").getJSONArray("data"), "找人修电脑").get(0);
        String id = demand.getString("demand_id");
        JSONObject info = ask("/api/demand/getDemandInfo", "demand_id", id).getJSONObject("data");
        // The server stores the amount and unit joined by a slash: 80 and 次 give "80/次".
        assertEquals("80/次", info.getString("demand_price"));
        assertEquals("[\"电脑\"]", info.getJSONArray("demand_label").toString());

        webviewActivity web = page(main, R.id.my_xuqiu);
        web.js_tabEditPage("{\"status\":\"edit\",\"edit_id\":\"" + id + "\",\"type\":3,\"goods_audit_id\":\"" + id + "\"}");
        publicDemandActivity edit = App.next(publicDemandActivity.class);
        EditText desc = edit.findViewById(R.id.public_demand_demanddesc);
        App.waitFor("the demand loaded", () -> "笔记本开不了机".equals(desc.getText().toString()));
        assertEquals("80", ((EditText) edit.findViewById(R.id.public_demand_Amount)).getText().toString());
        type(edit, R.id.public_demand_Amount, "100");
        // The loaded record already holds the tag 电脑. Adding 上门 and then 电脑 gives three tags, in
        // the order 电脑, 上门, 电脑.
        for (String tag : new String[]{"上门", "电脑"}) {
            edit.findViewById(R.id.public_demand_tagadd).performClick();
            answer(tag);
        }
        ViewGroup tags = edit.findViewById(R.id.public_demand_tagpanel);
        App.waitFor("the tags", () -> tags.getChildCount() == 3);
        // Removing child 0 leaves 上门 followed by 电脑, which is the label order asserted below.
        tags.getChildAt(0).performClick(); // the first 电脑 goes, the one added again stays
        ((CheckBox) edit.findViewById(R.id.public_demand_read)).setChecked(true);
        edit.findViewById(R.id.public_demand_publicbtn).performClick();
        App.waitFor("the demand saved", edit::isFinishing);
        assertEquals(1, rows(ask("/api/demand/foundDemandList").getJSONArray("data"), "找人修电脑").size());
        assertEquals("100/次", ask("/api/demand/getDemandInfo", "demand_id", id).getJSONObject("data").getString("demand_price"));
        assertEquals("[\"上门\",\"电脑\"]", ask("/api/demand/getDemandInfo", "demand_id", id).getJSONObject("data").getJSONArray("demand_label").toString());
        JSONObject saved = ask("/api/demand/getDemandInfo", "demand_id", id).getJSONObject("data");
        // The place is not picked again while editing, so the saved coordinates must equal those
        // first published.
        assertEquals("the place kept", info.getString("demand_lat") + "," + info.getString("demand_lng"), saved.getString("demand_lat") + "," + saved.getString("demand_lng"));
    }

    @Test
    public void aPartyIsPublishedFromNearbyPartiesWithTheFirstBudget() throws Exception {
        MainActivity main = verified("13900009005");
        // "postion" 1 switches MainActivity to the xinyou tab, where the nearby-parties entry is.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 1));
        App.shown(main, xinyouFragment.class).getView().findViewById(R.id.xy_nearParty).performClick();
        NearPartyActivity near = App.next(NearPartyActivity.class);
        near.findViewById(R.id.near_party_appactionbar).findViewById(R.id.app_actionbar_right_text).performClick();
        publicPartyActivity pub = App.next(publicPartyActivity.class);

        type(pub, R.id.public_party_title_edit, "周末桌游");
        openList(pub.findViewById(R.id.public_party_type));
        choose(0);
        pub.findViewById(R.id.public_party_time).performClick();
        // The start keeps the wheel's year and the stop time moves one year later, so the end
        // falls after the start.
        time(0);
        pub.findViewById(R.id.public_party_stoptime).performClick();
        time(1);
        place(pub, R.id.public_party_location);
        pub.findViewById(R.id.public_party_people_man).performClick();
        // The test expects these two picks, item 3 here and item 2 below, to add up to the 5
        // people asserted at the end.
        choose(3);
        pub.findViewById(R.id.public_party_peopleCout_fam).performClick();
        choose(2);
        type(pub, R.id.public_party_note, "自带零食");
        ((ImagesPaneView) pub.findViewById(R.id.public_party_imagespaneview)).getAddImageView().performClick();
        pick(pub, photo("party.png"));
        ((CheckBox) pub.findViewById(R.id.public_demand_read)).setChecked(true);

        pub.findViewById(R.id.public_party_apply).performClick();
        // The budget is the only field still empty, so the refusal names it.
        toast("预算不能为空");
        openList(pub.findViewById(R.id.public_party_amount));
        choose(0);
        pub.findViewById(R.id.public_party_apply).performClick();
        App.waitFor("the party published", pub::isFinishing);

        JSONObject party = rows(ask("/api/party/getNearParty", "lat", "30.25", "lng", "120.15").getJSONArray("data"), "周末桌游").get(0);
        assertEquals("周末桌游", party.getString("party_title"));
        // The expected id is fetched from the same budget list the form shows, so the first option
        // picked must map to the server's first party_expect_id.
        assertEquals(new JSONObject(utils.poststring("/api/party/getPartyExpect", null)).getJSONArray("data").getJSONObject(0).getString("party_expect_id"),
                party.getString("party_expect_id"));
        assertEquals(5, party.getInt("total_people"));
    }

    @Test
    public void goodsArePublishedAsAUserFromAPageAndEdited() throws Exception {
        // No verification is done for this account, so goods are published by a plain signed-in
        // user.
        MainActivity main = start("13900009006");
        webviewActivity web = page(main, R.id.my_jineng);
        // Calls the Me tab page's bridge as the page would, opening an empty goods editor.
        web.js_tabSendGoods();
        EditCommodityForUserActivity pub = App.next(EditCommodityForUserActivity.class);
        pub.findViewById(R.id.edit_commodity_bgimage).performClick();
        pick(pub, photo("cover.png"));
        pub.findViewById(R.id.edit_commodity_type).performClick();
        // Picks the second goods type, which the server names 服饰.
        choose(1);
        pub.findViewById(R.id.edit_commodity_title).performClick();
        answer("九成新外套");
        type(pub, R.id.edit_commodity_desc, "只穿过一次");
        place(pub, R.id.edit_commodity_location);
        type(pub, R.id.edit_commodity_phone, "13900009006");
        type(pub, R.id.edit_commodity_wechat, "wx9006");
        price(pub.findViewById(R.id.edit_commodity_price), "外套", "120", "件");
        type(pub, R.id.edit_commodity_yikoujia, "100");
        type(pub, R.id.edit_commodity_yufukuan, "10");
        type(pub, R.id.edit_commodity_huiyuanjia, "90");
        type(pub, R.id.edit_commodity_warn, "不退换");
        ((ImagesPaneView) pub.findViewById(R.id.edit_commodity_images)).getAddImageView().performClick();
        pick(pub, photo("coat.png"));
        ((CheckBox) pub.findViewById(R.id.edit_commodity_readCheckbox)).setChecked(true);
        pub.findViewById(R.id.edit_commodity_enter).performClick();
        App.waitFor("the goods published", pub::isFinishing);

        // The search key 外套 is expected to find only this test's record, so the first result is
        // taken without filtering.
        JSONObject goods = ask("/api/goods/searchgoods", "key", "外套").getJSONArray("data").getJSONObject(0);
        String id = goods.getString("goods_id");
        assertEquals("服饰", goods.getString("goods_type_name"));
        // Only the first price row is filled: 120 and 件 are stored as "120/件".
        assertEquals("120/件", goods.getString("goods_price"));

        web.js_tabEditPage("{\"status\":\"edit\",\"edit_id\":\"" + id + "\",\"type\":2,\"goods_audit_id\":\"" + id + "\"}");
        EditCommodityForUserActivity edit = App.next(EditCommodityForUserActivity.class);
        EditText desc = edit.findViewById(R.id.edit_commodity_desc);
        App.waitFor("the goods loaded", () -> "只穿过一次".equals(desc.getText().toString()));
        desc.setText("只穿过两次");
        ((CheckBox) edit.findViewById(R.id.edit_commodity_readCheckbox)).setChecked(true);
        edit.findViewById(R.id.edit_commodity_enter).performClick();
        App.waitFor("the goods saved", edit::isFinishing);
        JSONObject saved = ask("/api/goods/getGoodsInfo", "goods_id", id).getJSONObject("data");
        assertEquals("只穿过两次", saved.getString("goods_describe"));
        assertEquals("九成新外套", saved.getString("goods_title"));
        // A single search result shows that the edit replaced the record rather than adding
        // another.
        assertEquals(1, ask("/api/goods/searchgoods", "key", "外套").getJSONArray("data").length());
    }

    @Test
    public void aSkillIsPublishedAsAUserFromTheHomeTabAndEdited() throws Exception {
        MainActivity main = start("13900009007");
        publishMenu(main, R.id.xiangyue_dialog_skills);
        EditSkillForUserActivity pub = App.next(EditSkillForUserActivity.class);
        pub.findViewById(R.id.edit_skill_bgimage).performClick();
        pick(pub, photo("skill.png"));
        pub.findViewById(R.id.edit_skill_type).performClick();
        choose(0);
        pub.findViewById(R.id.edit_skill_title).performClick();
        answer("上门保洁");
        type(pub, R.id.edit_skill_desc, "两小时全屋清洁");
        pub.findViewById(R.id.edit_skill_addTag).performClick();
        answer("保洁");
        place(pub, R.id.edit_skill_location);
        pub.findViewById(R.id.edit_skill_addMethod).performClick();
        // Waits for a dialog that holds the method grid, so a dialog shown earlier is not mistaken
        // for it.
        App.waitFor("the service methods", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.shoptype_list) != null);
        android.app.Dialog methods = ShadowDialog.getLatestDialog();
        RecyclerView grid = methods.findViewById(R.id.shoptype_list);
        // The grid only creates its item views once laid out, so getChildAt(0) needs this step
        // first.
        layout(methods.getWindow().getDecorView());
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.shop_item)).setChecked(true);
        // Confirms with the first method ticked, which the server is expected to name 上门服务.
        methods.findViewById(R.id.shoptype_enter).performClick();
        type(pub, R.id.edit_skill_phone, "13900009007");
        type(pub, R.id.edit_skill_wechat, "wx9007");
        price(pub.findViewById(R.id.edit_skill_price), "两小时", "150", "次");
        type(pub, R.id.edit_skill_yikoujia, "150");
        type(pub, R.id.edit_skill_yufukuan, "20");
        type(pub, R.id.edit_skill_huiyuanjia, "130");
        type(pub, R.id.edit_skill_jl, "五年家政");
        type(pub, R.id.edit_skill_time, "9:00-18:00");
        type(pub, R.id.edit_skill_warn, "请提前预约");
        ((ImagesPaneView) pub.findViewById(R.id.edit_skill_images)).getAddImageView().performClick();
        pick(pub, photo("clean.png"));
        ((CheckBox) pub.findViewById(R.id.edit_skill_readCheckbox)).setChecked(true);
        pub.findViewById(R.id.edit_skill_enter).performClick();
        App.waitFor("the skill published", pub::isFinishing);

        // Searches by the tag and then filters by the title, so records from other classes do not
        // count.
        JSONObject skill = rows(ask("/api/skills/searchskills", "key", "保洁").getJSONArray("data"), "上门保洁").get(0);
        String id = skill.getString("skills_id");
        JSONObject info = ask("/api/shop/getSkillsInfo", "skills_id", id).getJSONObject("data");
        assertEquals("[\"保洁\"]", info.getJSONArray("skills_label").toString());
        assertEquals("上门服务", info.getJSONArray("tag_list").getJSONObject(0).getString("tag_name"));

        webviewActivity web = page(main, R.id.my_jineng);
        web.js_tabEditPage("{\"status\":\"edit\",\"edit_id\":\"" + id + "\",\"type\":1,\"goods_audit_id\":\"" + id + "\"}");
        EditSkillForUserActivity edit = App.next(EditSkillForUserActivity.class);
        EditText time = edit.findViewById(R.id.edit_skill_time);
        // Waits until the saved service time has loaded before replacing it, so the loaded value
        // cannot overwrite the new time.
        App.waitFor("the skill loaded", () -> "9:00-18:00".equals(time.getText().toString()));
        time.setText("8:00-20:00");
        ((CheckBox) edit.findViewById(R.id.edit_skill_readCheckbox)).setChecked(true);
        edit.findViewById(R.id.edit_skill_enter).performClick();
        App.waitFor("the skill saved", edit::isFinishing);
        JSONObject saved = ask("/api/shop/getSkillsInfo", "skills_id", id).getJSONObject("data");
        assertEquals("8:00-20:00", saved.getString("skills_service_time"));
        assertEquals("上门保洁", saved.getString("skills_title"));
        // Still one match after the edit, so the skill was updated in place.
        assertEquals(1, rows(ask("/api/skills/searchskills", "key", "保洁").getJSONArray("data"), "上门保洁").size());
    }

    @Test
    public void aPaidRedEnvelopeAdIsLeftUnpaidWhenThePaymentIsNotMade() throws Exception {
        MainActivity main = start("13900009008");
        webviewActivity web = page(main, R.id.my_jineng);
        // The bridge opens the red-envelope form directly, without any verification set up.
        web.js_tabRedPage();
        publicHongBaoActivity pub = App.next(publicHongBaoActivity.class);
        type(pub, R.id.public_hongbao_content, "新店开业，进店有礼");
        View add = ((ImagesPaneView) pub.findViewById(R.id.public_hongbao_imagespaneview)).getAddImageView();
        add.performClick();
        pick(pub, photo("shop.png"));
        ImageView thumb = (ImageView) ((ViewGroup) pub.findViewById(R.id.imagespaneview_images)).getChildAt(0);
        // The thumbnail's picture may arrive after the pick, so the window is laid out again on
        // every poll until the ImageView has a drawable.
        App.waitFor("the thumbnail's picture", () -> { layout(pub.getWindow().getDecorView()); return thumb.getDrawable() != null; });
        layout(pub.getWindow().getDecorView());
        // The thumbnail is checked to be no larger than the add tile in either direction.
        assertTrue(thumb.getWidth() <= add.getWidth() && thumb.getHeight() <= add.getHeight());
        type(pub, R.id.public_hongbao_amount, "100");
        type(pub, R.id.public_hongbao_count, "10");
        type(pub, R.id.public_hongbao_weixin, "wx9008");
        pub.findViewById(R.id.public_hongbao_location).performClick();
        // The range screen is itself started for a result, and the place picked inside it goes
        // back to the range screen, not to the ad form.
        RangeActivity range = forResult(pub, RangeActivity.class);
        place(range, R.id.range_location);
        RecyclerView ranges = range.findViewById(R.id.range_list);
        App.waitFor("the ranges", () -> ranges.getAdapter() != null && ranges.getAdapter().getItemCount() > 0);
        layout(range.getWindow().getDecorView());
        // Ranges appear only once a place is set. The first range listed is the one chosen.
        ranges.getChildAt(0).performClick();
        range.findViewById(R.id.range_appactionbar).findViewById(R.id.app_actionbar_right_text).performClick();
        // back() waits for the range screen to finish, then hands its result to the ad form.
        back(pub, range);
        ((CheckBox) pub.findViewById(R.id.public_demand_read)).setChecked(true);

        pub.findViewById(R.id.public_hongbao_public).performClick();
        // Tapping publish is expected to show the payment dialog, which is the latest one.
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.paytype_alipaypane).performClick();
        pay.findViewById(R.id.paytype_startpay).performClick();
        // Without a working payment the screen reports failure and stays open, leaving the ad
        // unpaid.
        toast("支付失败");
        assertTrue(!pub.isFinishing());
    }

    @Test
    public void bindingAlipayOrWeChatWithoutThoseAppsLeavesTheAccountUnbound() throws Exception {
        SafeActivity safe = safe(start("13900009009"));
        itemView alipay = safe.findViewById(R.id.safe_bind_alipay);
        itemView weixin = safe.findViewById(R.id.safe_bind_weixin);
        // Both binding rows should read 未认证 for a new account once the screen has loaded.
        App.waitFor("the binding states", () -> "未认证".equals(alipay.getDesc()) && "未认证".equals(weixin.getDesc()));

        alipay.performClick();
        // With no app to grant authorization, the first binding fails with a toast.
        toast("授权失败");
        weixin.performClick();
        JSONObject secure = ask("/api/member/secure").getJSONObject("data");
        // The server still stores 0 for both ids, so neither binding was saved.
        assertEquals(0, secure.getInt("ali_user_id"));
        assertEquals(0, secure.getInt("wx_openid"));
        // The rows keep 未认证, so the screen shows no binding that the server lacks.
        assertEquals("未认证", alipay.getDesc());
        assertEquals("未认证", weixin.getDesc());
    }
}
