/*
 * Robolectric tests that drive the app's party and time-rental screens end to end. Each test seeds
 * records through the server API as a verified publisher, signs in a second user, and walks the UI
 * from the social tab or a launch intent. The UI steps are open list, pick type, check tab order,
 * open detail, act. The small helpers find fragments by class and argument, and bind RecyclerView
 * rows directly to read their texts. Static location state, the latitude field and the global fix
 * array, is set by at() per test and the fix array is restored after each test.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Fragment.NearPartyFragment.NearParty_zuiduoFragment;
import com.example.xinxinxiangyue.Fragment.NearPartyFragment.NearParty_zuijinFragment;
import com.example.xinxinxiangyue.Fragment.NearPartyFragment.NearParty_zuikuaiFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xinyouFragment;
import com.example.xinxinxiangyue.Fragment.orderTabFragment;
import com.example.xinxinxiangyue.Fragment.rentFragment.rent_jiage_Fragment;
import com.example.xinxinxiangyue.Fragment.rentFragment.rent_zuijin_Fragment;
import com.example.xinxinxiangyue.activity.NearPartyActivity;
import com.example.xinxinxiangyue.activity.PartyInfoActivity;
import com.example.xinxinxiangyue.activity.RentActivity;
import com.example.xinxinxiangyue.activity.createOrderActivity;
import com.example.xinxinxiangyue.activity.myorderActivity;
import com.example.xinxinxiangyue.activity.rentInfoActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

/** Nearby parties, time rental and booking a rental, through the social tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PartyRentTest {
    /** Where the phone is; each test puts it in a place of its own and its records north of it. */
    private static double LAT = 30.2741, LNG = 120.1551;

    @BeforeClass
    public static void server() {
        // Runs once for the class, so every test shares one server and its records; the UUID tags
        // in titles keep tests apart.
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
        // The field is static, so it is reset here rather than left over from an earlier test.
        Constant.starttime = 0;
    }

    /**
     * JUnit builds a new instance per test, so this snapshot is taken before setUp or at() moves
     * the fix, and tearDown copies it back.
     */
    private final double[] fixBefore = Constant.latlng.clone();

    @After
    public void tearDown() {
        // Clears the location property that at() set, so a later test that never calls at() does
        // not inherit this test's fix.
        System.clearProperty("amap.location");
        System.arraycopy(fixBefore, 0, Constant.latlng, 0, 2);
    }

    /** The phone's location (its fix, as the location stand-in reports it). */
    private static void at(double lat) {
        // Records are placed relative to LAT, so this must run before party() or rent() to put
        // them near the phone.
        LAT = lat;
        // The property holds "lat,lng", e.g. at(31.01) gives "31.01,120.1551".
        System.setProperty("amap.location", lat + "," + LNG);
        Constant.latlng[0] = lat;
        Constant.latlng[1] = LNG;
    }

    /** A path called as the signed-in user; its reply must have code 0. */
    private static JsonObject call(String path, String... kv) {
        // The raw reply string is parsed as a JSON object, so a non-object body fails here before
        // the code check.
        JsonObject reply = JsonParser.parseString(App.post(path, kv)).getAsJsonObject();
        // The failure message carries the path and the server's msg, so a rejected call shows why.
        assertEquals(path + ": " + reply.get("msg"), 0, reply.get("code").getAsInt());
        return reply;
    }

    /** Signs in another user who passes the identity check, as the publish screens require. */
    private static void publisher(String phone) throws Exception {
        App.signIn(phone);
        // Identity must be submitted before it is reviewed; reviewIdentify approves the pending
        // submission for this phone.
        App.post("/api/member/identify", "identify_name", "张三", "identify_card", "110101199003071233", "identify_front", "front.png", "identify_back", "back.png");
        App.server().reviewIdentify(phone, true, "");
    }

    private static void party(String title, int type, double north, long startsIn, int male, int female) {
        // Times go to the server in epoch seconds.
        long now = System.currentTimeMillis() / 1000;
        // End is fixed at two hours after start; e.g. startsIn 3600 gives a start one hour from
        // now and an end three hours from now, and north offsets only the latitude.
        call("/api/member/releaseParty", "party_type_id", String.valueOf(type), "title", title, "start_time", String.valueOf(now + startsIn),
                "end_time", String.valueOf(now + startsIn + 7200), "address", "西湖边", "lat", String.valueOf(LAT + north),
                "lng", String.valueOf(LNG), "male", String.valueOf(male), "female", String.valueOf(female), "party_expect_id", "1",
                "note", "一起来玩", "gather_address", "断桥", "images", App.server().url() + "/static/photo.png");
    }

    private static int partyId(String title) {
        // Searches the nearby list around the current LAT, so the party must be within that search
        // to be found; the first title match wins.
        for (var e : call("/api/party/getNearParty", "lat", String.valueOf(LAT), "lng", String.valueOf(LNG)).getAsJsonArray("data"))
            if (e.getAsJsonObject().get("party_title").getAsString().equals(title)) return e.getAsJsonObject().get("party_id").getAsInt();
        // Reached when no nearby party has that title.
        throw new AssertionError("no party " + title);
    }

    private static void rent(String title, int type, double north, String price, int showContact) {
        // Uses the server's static photo as the single image.
        rent(title, type, north, price, showContact, App.server().url() + "/static/photo.png");
    }

    private static void rent(String title, int type, double north, String price, int showContact, String images) {
        // The price goes as a JSON array with one hourly entry; e.g. price "45" sends
        // [{"price":"45","title":…,"unit":…}], and images may be empty for a rental without
        // photos.
        call("/api/Member/releaseRent", "rent_type_id", String.valueOf(type), "title", title,
                "price", "[{\"price\":\"" + price + "\",\"title\":\"一小时\",\"unit\":\"小时\"}]", "address", "湖滨银泰",
                "lat", String.valueOf(LAT + north), "lng", String.valueOf(LNG), "show_contact", String.valueOf(showContact),
                "phone", "13900012099", "wechat", "wx12099", "contnet", "陪你逛街聊天", "note", "提前一天预约", "images", images);
    }

    /** The app from its launcher, signed in, on the social tab. */
    private static xinyouFragment socialTab(String phone) throws Exception {
        // Signs in before launching, so the home screen starts already signed in.
        App.signIn(phone);
        MainActivity main = App.home();
        main.findViewById(R.id.main_tab_xinyou).performClick();
        return App.shown(main, xinyouFragment.class);
    }

    /** The rental list's type panel, opened by a tap once the types have loaded. */
    private static ViewGroup rentTypes(RentActivity rents) {
        // Each check taps the type tab again, so a tap made before the types arrive is simply
        // retried until a dialog is showing.
        App.waitFor("the rent types", () -> {
            rents.findViewById(R.id.rent_tabtype).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing();
        });
        // Reads the latest dialog, which the wait above has just shown.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rent_typepanel);
    }

    /** Row i of a list, bound as the list binds it. */
    private static View row(RecyclerView list, int i) {
        // Builds a fresh holder for the row's view type instead of reading laid-out children, so
        // rows off screen or not yet laid out can still be read.
        RecyclerView.Adapter<?> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        bind(a, h, i);
        return h.itemView;
    }

    @SuppressWarnings("unchecked")
    private static <H extends RecyclerView.ViewHolder> void bind(RecyclerView.Adapter<H> a, RecyclerView.ViewHolder h, int i) {
        // The unchecked cast lets a wildcard adapter accept the holder it created itself in row().
        a.bindViewHolder((H) h, i);
    }

    /** The texts of one view of each row that contains tag. */
    private static List<String> texts(RecyclerView list, int id, String tag) {
        List<String> l = new ArrayList<>();
        // A list with no adapter yet gives an empty result instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            String t = ((TextView) row(list, i).findViewById(id)).getText().toString();
            // Only rows containing the tag are kept, so records left by other tests in the same
            // list are ignored.
            if (t.contains(tag)) l.add(t);
        }
        return l;
    }

    /** The row of a list whose view id shows text. */
    private static View rowOf(RecyclerView list, int id, String text) {
        // Returns the first row whose text equals text exactly; unlike texts(), no substring
        // match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = row(list, i);
            if (((TextView) v.findViewById(id)).getText().toString().equals(text)) return v;
        }
        // Reached when no row in the list shows that text.
        throw new AssertionError("no row " + text);
    }

    /** The list of the page (fragment of that class, made for the type) once it shows n rows with tag. */
    private static RecyclerView page(FragmentActivity a, Class<? extends Fragment> cls, String arg, int type, int listId, int titleId, String tag, int n) {
        // A one-slot array lets the lambda pass the list out of the wait.
        RecyclerView[] found = new RecyclerView[1];
        App.waitFor(cls.getSimpleName() + " of type " + type, () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Pages are told apart by the int argument they were made with, since several
                // fragments of one class can exist.
                if (!cls.isInstance(f) || f.getView() == null || f.getArguments() == null || f.getArguments().getInt(arg) != type) continue;
                RecyclerView list = f.getView().findViewById(listId);
                // Requires exactly n tagged rows; a list still loading, or holding extra rows,
                // keeps the wait going.
                if (texts(list, titleId, tag).size() == n) found[0] = list;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so equality checks fail by assertion
        // rather than by a null pointer.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Takes the step with the network down, until that many requests have failed (each shows a toast). */
    private static <T> T offline(Supplier<T> step, int failures) throws IOException {
        // Counting from the toasts already shown makes the wait look only at failures caused by
        // this step.
        int before = ShadowToast.shownToastCount();
        // try-with-resources brings the network back even when the step or the wait throws.
        try (java.io.Closeable down = App.offline()) {
            T t = step.get();
            App.waitFor(failures + " failed requests", () -> ShadowToast.shownToastCount() >= before + failures);
            return t;
        }
    }

    /** The refresh layout of the page (fragment of that class, made for the type). */
    private static SmartRefreshLayout layout(FragmentActivity a, Class<? extends Fragment> cls, String arg, int type, int id) {
        // Unlike page(), returns the first match at once and does not wait.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f) && f.getView() != null && f.getArguments() != null && f.getArguments().getInt(arg) == type) return f.getView().findViewById(id);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void nearbyPartiesSortAndFilterByTypeThenAPartyTakesAnApplication() throws Exception {
        // A random suffix keeps titles unique across tests and runs.
        String tag = "派对" + UUID.randomUUID().toString().substring(0, 6);
        String near = tag + "近", soon = tag + "快", most = tag + "多", sport = tag + "球";
        // Sets the fix before the publisher creates records relative to it.
        at(31.01);
        publisher("13900012001");
        // Created in an order that no newest-first sort (ties within a second or not) gives for a tab.
        party(soon, 1, 0.05, 3600, 2, 2);
        party(most, 1, 0.1, 3 * 86400, 2, 2);
        party(near, 1, 0, 2 * 86400, 2, 2);
        // Type 2 with the earliest start and nearest spot, so it would lead two tabs if the type
        // filter failed.
        party(sport, 2, 0, 1800, 2, 2);
        // One application to soon and two to most, from users other than the one who later
        // browses.
        for (String[] joins : new String[][]{{"13900012002", soon}, {"13900012002", most}, {"13900012004", most}}) {
            App.signIn(joins[0]);
            call("/api/party/applyParty", "party_id", String.valueOf(partyId(joins[1])));
        }

        socialTab("13900012003").getView().findViewById(R.id.xy_nearParty).performClick();
        NearPartyActivity parties = App.next(NearPartyActivity.class);
        RecyclerView types = parties.findViewById(R.id.near_party_typelist);
        // The type list must have loaded all three entries before a row can be picked.
        App.waitFor("the party types", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        rowOf(types, R.id.nearParty_title, "聚餐").performClick();

        // Each page is awaited until it shows exactly the three type-1 parties, so the order
        // checks compare complete lists.
        RecyclerView nearest = page(parties, NearParty_zuijinFragment.class, "typeid", 1, R.id.nearParty_RecyclerView, R.id.nearparty_list_title, tag, 3);
        assertEquals(List.of(near, soon, most), texts(nearest, R.id.nearparty_list_title, tag));
        assertEquals(List.of(soon, near, most), texts(page(parties, NearParty_zuikuaiFragment.class, "typeid", 1,
                R.id.nearParty_RecyclerView, R.id.nearparty_list_title, tag, 3), R.id.nearparty_list_title, tag));
        assertEquals(List.of(most, soon, near), texts(page(parties, NearParty_zuiduoFragment.class, "typeid", 1,
                R.id.nearParty_RecyclerView, R.id.nearparty_list_title, tag, 3), R.id.nearparty_list_title, tag));

        rowOf(nearest, R.id.nearparty_list_title, near).performClick();
        PartyInfoActivity info = App.next(PartyInfoActivity.class);
        TextView people = info.findViewById(R.id.party_info_people), apply = info.findViewById(R.id.party_info_btn);
        // The button text is used as the sign that the detail has loaded.
        App.waitFor("the party", () -> apply.getText().toString().equals("报名参加"));
        assertEquals(near, ((TextView) info.findViewById(R.id.party_info_title)).getText().toString());
        // Nobody has applied to near yet, so the count shows 0 against capacity male 2, female 2.
        assertEquals("男2人 女2人，已报名0人", people.getText().toString());

        apply.performClick();
        RecyclerView joined = info.findViewById(R.id.party_info_people_list);
        // Waits for the button change and the new joined row together, since they may arrive
        // separately.
        App.waitFor("the application", () -> apply.getText().toString().equals("已报名") && joined.getAdapter().getItemCount() == 1);
        assertEquals("报名成功", toast());
        // The count goes from 0 to 1 after this user's application.
        assertEquals("男2人 女2人，已报名1人", people.getText().toString());
    }

    @Test
    public void timeRentalSortsByDistanceAndPriceFilteredByTypeThenARentalIsCollectedFollowedAndContacted() throws Exception {
        String tag = "出租" + UUID.randomUUID().toString().substring(0, 6);
        // By distance: near 0, mid 0.05, cheap 0.1. By price: cheap 30, mid 50, near 80.
        String near = tag + "近", mid = tag + "中", cheap = tag + "廉", guide = tag + "导";
        at(31.02);
        publisher("13900012010");
        // Created in an order that no newest-first sort (ties within a second or not) gives for a tab.
        rent(mid, 1, 0.05, "50", 2);
        rent(cheap, 1, 0.1, "30", 2);
        rent(near, 1, 0, "80", 2);
        // Type 3 at price 10 would head the price tab if the type filter failed.
        rent(guide, 3, 0, "10", 2);

        socialTab("13900012011").getView().findViewById(R.id.xy_timeTitle).performClick();
        RentActivity rents = App.next(RentActivity.class);
        ViewGroup types = rentTypes(rents);
        // The first panel entry is expected to be the type-1 label before it is tapped.
        assertEquals("陪聊", ((TextView) types.getChildAt(0).findViewById(R.id.renttimetype_itemtext)).getText().toString());
        types.getChildAt(0).performClick();

        RecyclerView nearest = page(rents, rent_zuijin_Fragment.class, "type", 1, R.id.rent_list_RecyclerView, R.id.rent_list_userdesc, tag, 3);
        assertEquals(List.of(near, mid, cheap), texts(nearest, R.id.rent_list_userdesc, tag));
        assertEquals(List.of(cheap, mid, near), texts(page(rents, rent_jiage_Fragment.class, "type", 1,
                R.id.rent_list_RecyclerView, R.id.rent_list_userdesc, tag, 3), R.id.rent_list_userdesc, tag));

        rowOf(nearest, R.id.rent_list_userdesc, near).performClick();
        rentInfoActivity info = App.next(rentInfoActivity.class);
        TextView title = info.findViewById(R.id.rentinfo_rent_title), follow = info.findViewById(R.id.rentinfo_guanzu);
        App.waitFor("the rental", () -> title.getText().toString().equals(near));
        // The price entry of "80" with unit 小时 is shown as ¥80/小时.
        assertEquals("¥80/小时", ((TextView) info.findViewById(R.id.rentinfo_rent_price)).getText().toString());

        info.findViewById(R.id.rentinfo_star).performClick();
        App.waitFor("the collect", () -> toast().equals("收藏成功"));
        follow.performClick();
        App.waitFor("the follow", () -> follow.getText().toString().equals("已关注"));
        info.findViewById(R.id.rentinfo_tongxun).performClick();
        // show_contact 2 opens the contact page, whose URL carries the phone and wechat given in
        // rent().
        assertTrue(App.started(webviewActivity.class).getStringExtra("url").endsWith("communicationDetails?phone=13900012099&wechat=wx12099"));
    }

    @Test
    public void bookingARentalFromTheSocialTabRefusesABadPhoneTotalsTheQuantityThenLeavesAnUnpaidOrderInMyOrders() throws Exception {
        String title = "出租" + UUID.randomUUID().toString().substring(0, 6) + "订";
        at(31.03);
        publisher("13900012020");
        // show_contact 1 here, unlike the 2 used elsewhere.
        rent(title, 2, 0, "45", 1);

        xinyouFragment social = socialTab("13900012021");
        RecyclerView preview = social.getView().findViewById(R.id.xy_timeList);
        App.waitFor("the rental preview", () -> preview.getAdapter() != null && !texts(preview, R.id.rent_list_userdesc, title).isEmpty());
        rowOf(preview, R.id.rent_list_userdesc, title).performClick();
        rentInfoActivity info = App.next(rentInfoActivity.class);
        App.waitFor("the rental", () -> ((TextView) info.findViewById(R.id.rentinfo_rent_title)).getText().toString().equals(title));
        info.findViewById(R.id.rentinfo_tongxun).performClick();
        // With show_contact 1, tapping contact gives a toast; no page is expected.
        assertEquals("对方隐藏了联系方式", toast());

        info.findViewById(R.id.rentinfo_yuyuebtn).performClick();
        createOrderActivity book = App.next(createOrderActivity.class);
        ((EditText) book.findViewById(R.id.submitOrder_username)).setText("李四");
        ((EditText) book.findViewById(R.id.submitOrder_userphone)).setText("1390001202");
        book.findViewById(R.id.submitOrder_enter).performClick();
        assertEquals("请输入正确的手机号", toast());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) book.findViewById(R.id.submitOrder_userphone)).setText("13900012021");
        ((EditText) book.findViewById(R.id.submitOrder_cout)).setText("99999999999");
        book.findViewById(R.id.submitOrder_enter).performClick();
        assertEquals("请输入数量", toast());
        ((EditText) book.findViewById(R.id.submitOrder_cout)).setText("2");
        // Count 2 at price 45 gives 45 × 2 = 90, shown with two decimals.
        assertEquals("￥90.00", ((TextView) book.findViewById(R.id.submitOrder_zongjia)).getText().toString());
        ((EditText) book.findViewById(R.id.submitOrder_note)).setText("周六下午");
        book.findViewById(R.id.submitOrder_enter).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("总价￥:90.00", ((TextView) pay.findViewById(R.id.paytype_totalAmount)).getText().toString());
        pay.findViewById(R.id.paytype_alipaypane).performClick();
        pay.findViewById(R.id.paytype_startpay).performClick();
        // The payment is expected to fail here, which leaves the order unpaid.
        App.waitFor("the payment's answer", () -> toast().equals("支付失败"));

        // The "postion" extra 4 opens the main screen on the tab that holds wodeFragment.
        MainActivity main = App.launch(MainActivity.class, new Intent().putExtra("postion", 4));
        App.shown(main, wodeFragment.class).getView().findViewById(R.id.my_orderManger).performClick();
        myorderActivity orders = App.next(myorderActivity.class);
        RecyclerView all = page(orders, orderTabFragment.class, "subtype", 1, R.id.myorder_RecyclerView, R.id.wodeorder_item_desc, title, 1);
        View order = rowOf(all, R.id.wodeorder_item_desc, title);
        assertEquals("待支付", ((TextView) order.findViewById(R.id.wodeorder_item_status)).getText().toString());
        // The row shows 45.00, the single-unit price, while the pay dialog totalled 90.00.
        assertEquals("￥45.00", ((TextView) order.findViewById(R.id.wodeorder_item_jiage)).getText().toString());
    }

    @Test
    public void aFullPartyOpenedFromTheWebBridgeRefusesAnotherApplication() throws Exception {
        at(31.04);
        String title = "派对" + UUID.randomUUID().toString().substring(0, 6) + "满";
        publisher("13900012030");
        // Capacity male 1, female 0, so the one application below fills it.
        party(title, 3, 0, 86400, 1, 0);
        App.signIn("13900012031");
        String id = String.valueOf(partyId(title));
        call("/api/party/applyParty", "party_id", id);

        App.signIn("13900012032");
        webviewActivity web = App.launch(webviewActivity.class, new Intent().putExtra("url", Constant.hosturl + "/index.html#/myParty"));
        // Calls the web bridge method directly with the party id, which opens the detail screen.
        web.js_tabPartyDetail(id);
        PartyInfoActivity info = App.next(PartyInfoActivity.class);
        TextView apply = info.findViewById(R.id.party_info_btn);
        App.waitFor("the party", () -> apply.getText().toString().equals("报名参加"));
        // The button still reads apply even though the party is full; only the people count shows
        // it.
        assertEquals("男1人 女0人，已报名1人", ((TextView) info.findViewById(R.id.party_info_people)).getText().toString());

        apply.performClick();
        App.waitFor("the refusal", () -> toast().equals("报名人数已满"));
        // The button keeps its apply text after the refusal.
        assertEquals("报名参加", apply.getText().toString());
    }

    @Test
    public void aRentalWithoutPhotosOpensAndCanBeBooked() throws Exception {
        String title = "出租" + UUID.randomUUID().toString().substring(0, 6) + "无图";
        at(31.05);
        publisher("13900012040");
        // An empty images value publishes the rental with no photos.
        rent(title, 2, 0, "45", 2, "");
        RecyclerView preview = socialTab("13900012041").getView().findViewById(R.id.xy_timeList);
        App.waitFor("the rental preview", () -> preview.getAdapter() != null && !texts(preview, R.id.rent_list_userdesc, title).isEmpty());
        rowOf(preview, R.id.rent_list_userdesc, title).performClick();
        rentInfoActivity info = App.next(rentInfoActivity.class);
        App.waitFor("the rental", () -> ((TextView) info.findViewById(R.id.rentinfo_rent_title)).getText().toString().equals(title));
        info.findViewById(R.id.rentinfo_yuyuebtn).performClick();
        // Booking starts the order screen with the rental's title as an extra.
        assertEquals(title, App.started(createOrderActivity.class).getStringExtra("title"));
    }

    @Test
    public void partiesAndRentalsThatFailedToLoadComeOnTheNextLoad() throws Exception {
        String tag = "断网" + UUID.randomUUID().toString().substring(0, 6);
        at(31.06);
        publisher("13900012050");
        party(tag, 1, 0, 3600, 2, 2);
        // A party and a rental share the tag as title, each type 1 near the phone.
        rent(tag, 1, 0, "20", 2);

        socialTab("13900012051").getView().findViewById(R.id.xy_nearParty).performClick();
        NearPartyActivity parties = App.next(NearPartyActivity.class);
        RecyclerView types = parties.findViewById(R.id.near_party_typelist);
        App.waitFor("the party types", () -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        // The type tap happens offline; the test waits for three failed requests, one per party
        // tab, before the network returns.
        offline(() -> rowOf(types, R.id.nearParty_title, "聚餐").performClick(), 3);
        for (Class<? extends Fragment> tab : List.of(NearParty_zuijinFragment.class, NearParty_zuikuaiFragment.class, NearParty_zuiduoFragment.class)) {
            // Each party tab recovers through a load-more, and the tagged party must then appear.
            assertTrue(layout(parties, tab, "typeid", 1, R.id.nearParty_SmartRefreshLayout).autoLoadMore());
            page(parties, tab, "typeid", 1, R.id.nearParty_RecyclerView, R.id.nearparty_list_title, tag, 1);
        }

        socialTab("13900012051").getView().findViewById(R.id.xy_timeTitle).performClick();
        RentActivity rents = App.next(RentActivity.class);
        ViewGroup rentTypes = rentTypes(rents);
        // Again three failures are awaited before the network returns.
        offline(() -> rentTypes.getChildAt(0).performClick(), 3);
        for (Class<? extends Fragment> tab : List.of(rent_zuijin_Fragment.class, rent_jiage_Fragment.class)) {
            SmartRefreshLayout l = layout(rents, tab, "type", 1, R.id.rent_list_SmartRefreshLayout);
            // A refresh cannot start while the failed one is still spinning, so the wait comes
            // first.
            App.waitFor("the spinner to stop", () -> !l.isRefreshing());
            // Each rental tab recovers through a pull-to-refresh rather than a load-more.
            assertTrue(l.autoRefresh());
            page(rents, tab, "type", 1, R.id.rent_list_RecyclerView, R.id.rent_list_userdesc, tag, 1);
        }
    }
}
