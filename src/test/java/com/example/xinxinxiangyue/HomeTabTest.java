/*
 * Robolectric tests that drive the home tab of MainActivity and the screens it opens against a
 * stub server set up once for the class. Each test signs in its own phone number, opens the home
 * screen and waits for the nearby list to load. It then clicks views and checks adapter data,
 * started intents, toasts, dialogs and log lines. Two seller accounts are seeded once, each with a
 * shop, a skill, a goods item and a demand at different coordinates. Together with the device
 * location fixed in setUp, this makes the nearest-first order predictable. The helpers call, data
 * and row are shared by all tests.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xinxinxiangyue.Fragment.ShopFragment.MoreShopActivity;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopHomeFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.SkillSortActivity;
import com.example.xinxinxiangyue.Fragment.homeFragment.renwuFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xiangyueFragment;
import com.example.xinxinxiangyue.activity.ShopActivity;
import com.example.xinxinxiangyue.activity.xiangyueCityActivity;
import com.example.xinxinxiangyue.activity.xiangyueSearchActivity;
import com.example.xinxinxiangyue.bean.DemandListBean;
import com.example.xinxinxiangyue.bean.ShopListBean;
import com.example.xinxinxiangyue.bean.SkillListBean;
import com.example.xinxinxiangyue.bean.xiangyueHomeBean;
import com.example.xinxinxiangyue.widget.DialogActivity;
import com.example.xinxinxiangyue.widget.LoadingActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home tab (xiangyue): nearby lists, city, search, all shops/services/demands, another user's shop, notices, sharing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Guards the seeding so the two sellers are created on the first setUp only, since the server
     * keeps their records for the following tests.
     */
    private static boolean seeded;

    @BeforeClass
    public static void server() {
        // Brings up the stub server before any setUp runs, so the seller helper and the sign-ins
        // below have a server to reach.
        App.server();
    }

    @Before
    public void setUp() throws Exception {
        App.phone();
        Constant.starttime = 0;
        com.example.xinxinxiangyue.base.BaseActivity.PopWindow_xinagyue = true; // as in a new process
        // The fixed location is 0.001 degrees north and east of the 近店 seller and one degree from
        // the 远店 seller in each axis, so 近店 is always the nearer one.
        System.setProperty("amap.location", "30.2741,120.1551");
        // Sellers are seeded after the location is fixed, but their coordinates are passed
        // explicitly, so their order depends only on this property.
        if (!seeded) {
            // From 0,0 the far shop (south-west of the user) would come first.
            seller("13900007001", "近店", 11, "30.2751", "120.1561", "保洁上门", 11, "近处需求");
            // The second seller uses shop type 21 and skill type 21 instead of 11, which lets the
            // category and sub-type filters in the all-shops test return exactly one of the two.
            seller("13900007002", "远店", 21, "29.2741", "119.1551", "家教辅导", 21, "远处需求");
            seeded = true;
        }
    }

    /** Calls the server as the signed-in user; fails unless it answers code 0. */
    private static JsonObject call(String path, String... kv) {
        // App.post answers with the raw reply text, which is parsed as a JSON object with a
        // numeric code field.
        JsonObject reply = JsonParser.parseString(App.post(path, kv)).getAsJsonObject();
        // The message carries the path and the whole reply, so a rejected call shows the server's
        // own error text.
        assertEquals(path + ": " + reply, 0, reply.get("code").getAsInt());
        return reply;
    }

    /** Another user with an open shop holding one skill and one goods, and a demand, all at lat/lng. */
    private static void seller(String phone, String shop, int shopType, String lat, String lng, String skill, int skillType, String demand) throws Exception {
        // The steps run in a fixed order: identity is submitted and approved, then the shop is
        // applied for and approved, and only then are the skill, goods item and demand issued from
        // the signed-in seller.
        App.signIn(phone);
        call("/api/member/identify", "identify_card", "11010519491231002X", "identify_name", "张三", "identify_front", "f.png", "identify_back", "b.png");
        App.server().reviewIdentify(phone, true, "");
        call("/api/shop/shopApply", "phone", phone, "user_name", "张三", "idcard_number", "11010519491231002X", "idcard_img_front", "f.png",
                "idcard_img_back", "b.png", "shop_name", shop, "address", shop + "地址", "lat", lat, "lng", lng, "shop_type_id", String.valueOf(shopType), "license", "l.png");
        App.server().reviewShop(phone, true);
        // One price tier as a JSON array string, reused for the skill, the goods item and the
        // demand.
        String price = "[{\"title\":\"次\",\"price\":\"50\",\"unit\":\"次\"}]";
        call("/api/shop/issueSkills", "skills_type_id", String.valueOf(skillType), "title", skill, "cover", "c.png", "price", price,
                "address", shop + "地址", "lat", lat, "lng", lng);
        // The goods title is the shop name with a suffix, which the shop page test expects as
        // 远店商品.
        call("/api/shop/issueGoods", "goods_type_id", "1", "title", shop + "商品", "cover", "c.png", "price", price,
                "address", shop + "地址", "lat", lat, "lng", lng);
        call("/api/user/releaseDemand", "title", demand, "address", "某地", "lat", lat, "lng", lng, "price", price);
    }

    private static MainActivity home(String phone) throws Exception {
        // Sign-in must come before App.home so the home screen loads as this user.
        App.signIn(phone);
        return App.home();
    }

    /** The home tab once its lists have loaded. */
    private static xiangyueFragment homeTab(MainActivity main) {
        xiangyueFragment f = App.shown(main, xiangyueFragment.class);
        RecyclerView list = f.getView().findViewById(R.id.xiangyue_list);
        // Waits for exactly two rows, the two seeded shops; if another test's shops became visible
        // here, the wait would not end.
        App.waitFor("the nearby shops", () -> list.getAdapter() != null && data(list).size() == 2);
        return f;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView list) {
        // Only works for BaseQuickAdapter lists; getData returns the items without header or
        // footer rows, whereas getItemCount counts them.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The view of a list row (header rows count), laid out as the screen would. */
    private static View row(RecyclerView list, int position) {
        // Measures and lays out the list at a fixed 720 by 6000 size, because an unlaid
        // RecyclerView has no view holders and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        // The position is an adapter position, so header rows shift items by one, as the shop list
        // tests show.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(List<?> rows, java.util.function.Function<Object, String> name) {
        List<String> l = new ArrayList<>();
        for (Object o : rows) l.add(name.apply(o));
        return l;
    }

    @Test
    public void homeShowsBannerNoticesCategoriesAndNearbyListsNearestFirst() throws Exception {
        MainActivity main = home("13900007010");
        xiangyueFragment f = homeTab(main);
        RecyclerView list = f.getView().findViewById(R.id.xiangyue_list);
        // Nearest first: 近店 lies about 0.0014 degrees away, 远店 about 1.4.
        assertEquals(List.of("近店", "远店"), names(data(list), o -> ((xiangyueHomeBean.DataBean.ShopsBean) o).getShop_name()));
        assertEquals(1, ((ViewGroup) f.getView().findViewById(R.id.indicator)).getChildCount()); // a dot a slide
        TextView notice = (TextView) ((ViewGroup) ((com.example.xinxinxiangyue.widget.myBanner) f.getView().findViewById(R.id.xiangyue_noticeBanner)).getContent()).getChildAt(0);
        assertEquals("欢迎来到心心相约", notice.getText().toString());
        TextView live = (TextView) ((ViewGroup) f.getView().findViewById(R.id.banner_text)).getChildAt(0);
        // The live notice text arrives later than the list, so it is polled rather than read at
        // once.
        App.waitFor("the live notices", () -> live.getText().toString().endsWith("加入了心心相约"));
        RecyclerView skillTypes = f.getView().findViewById(R.id.xiangyue_skill_list);
        assertEquals(4, skillTypes.getAdapter().getItemCount()); // three categories and 全部
        // The city label comes from the fixed location set in setUp.
        assertEquals("杭州市", ((TextView) f.getView().findViewById(R.id.xiangyue_dinwei)).getText().toString());

        // Child 0 of the tab layout holds the tab views; index 1 switches the same list to skills
        // and index 2 to demands.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) f.getView().findViewById(R.id.xiangyue_commonTab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Skills follow the same nearest-first order as their shops.
        assertEquals(List.of("保洁上门", "家教辅导"), names(data(list), o -> ((xiangyueHomeBean.DataBean.SkillsBean) o).getSkills_title()));
        tabs.getChildAt(2).performClick();
        assertEquals(List.of("近处需求", "远处需求"), names(data(list), o -> ((xiangyueHomeBean.DataBean.DemandBean) o).getDemand_title()));
    }

    @Test
    public void aPickedCityIsShownOnTheHomeTabAndProvincesKeepTheirInitials() throws Exception {
        MainActivity main = home("13900007011");
        xiangyueFragment f = homeTab(main);
        // The click only records an intent for the city screen; App.started fetches it and
        // App.launch builds the activity from it.
        f.getView().findViewById(R.id.xiangyue_selectCity).performClick();
        Intent pick = App.started(xiangyueCityActivity.class);
        xiangyueCityActivity city = App.launch(xiangyueCityActivity.class, pick);
        RecyclerView all = city.findViewById(R.id.selectCity_all);
        // The wait ends once the province list shows six items.
        App.waitFor("the provinces", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 6);
        TextView current = city.findViewById(R.id.selectCity_current);
        App.waitFor("the current city", () -> "杭州市".equals(current.getText().toString()));

        // The index in the data list is passed to row as the adapter position.
        int chongqing = data(all).indexOf("重庆市");
        row(all, chongqing).performClick();
        Intent result = shadowOf(city).getResultIntent();
        assertTrue(city.isFinishing());
        // The result carries the picked city's initial letter and its latitude as strings.
        assertEquals("C", result.getStringExtra("first"));
        assertEquals("29.533155", result.getStringExtra("lat"));

        // Returns the city screen's result to MainActivity for the pick intent, with result code
        // 5.
        shadowOf(main).receiveResult(pick, 5, result);
        App.waitFor("the picked city", () -> "重庆市".equals(((TextView) f.getView().findViewById(R.id.xiangyue_dinwei)).getText().toString()));
    }

    @Test
    public void searchFindsDemandsGoodsAndSkillsByKeywordAndAnEmptyKeywordSearchesNothing() throws Exception {
        MainActivity main = home("13900007012");
        xiangyueFragment f = homeTab(main);
        f.getView().findViewById(R.id.xiangyue_searchbtn).performClick();
        xiangyueSearchActivity search = App.next(xiangyueSearchActivity.class);
        EditText key = search.findViewById(R.id.xiangyue_search_edittext);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the home notice
        // With an empty keyword, the search action must start no loading screen and leave the
        // results hidden.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(View.GONE, search.findViewById(R.id.xiangyue_search_content).getVisibility());

        key.setText("远");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<Activity> loading = new ArrayList<>(List.of(App.next(LoadingActivity.class))); // the screens the three requests open
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) loading.add(App.next(LoadingActivity.class));
        RecyclerView demands = search.findViewById(R.id.xiangyue_search_neardemands_list);
        RecyclerView goods = search.findViewById(R.id.xiangyue_search_nearcommodity_list);
        RecyclerView skills = search.findViewById(R.id.xiangyue_search_nearserver_list);
        App.waitFor("the results", () -> demands.getAdapter() != null && goods.getAdapter() != null && skills.getAdapter() != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.xiangyue_search_content).getVisibility());
        // Each loading screen must have been finished once its request answered.
        assertTrue(loading.stream().allMatch(Activity::isFinishing));
        assertEquals(List.of("远处需求"), names(data(demands), o -> ((DemandListBean.DataBean) o).getDemand_title()));
        // The goods item matches because its title 远店商品 contains the keyword.
        assertEquals(1, data(goods).size());
        // Neither skill title contains 远, so the skill list is empty and shows only its footer.
        assertEquals(0, data(skills).size());
        assertEquals(1, skills.getAdapter().getItemCount()); // the no-data footer
    }

    @Test
    public void aShopCategoryTappedOnHomeFiltersAllShopsWhichSortNearestOrNewestAndServicesFilterByAPickedType() throws Exception {
        MainActivity main = home("13900007013");
        xiangyueFragment f = homeTab(main);
        RecyclerView list = f.getView().findViewById(R.id.xiangyue_list);
        RecyclerView types = (RecyclerView) ((ViewGroup) ((ViewGroup) row(list, 0)).getChildAt(0)).getChildAt(0); // the header's type grid
        row(types, 1).performClick(); // 丽人
        MoreShopActivity more = App.next(MoreShopActivity.class);
        RecyclerView shops = more.findViewById(R.id.shopmore_shoplist);
        App.waitFor("the shops of 丽人", () -> shops.getAdapter() != null);
        assertEquals("丽人", ((TextView) more.findViewById(R.id.shopmore_type)).getText().toString());
        // Category position 1 in the header grid selects 远店's shop type, so only 远店 is listed.
        assertEquals(List.of("远店"), names(data(shops), o -> ((ShopListBean.DataBean) o).getShop_name()));

        // The more link opens the shop list with no category, so both shops appear nearest first.
        f.getView().findViewById(R.id.xiangyue_more).performClick();
        MoreShopActivity all = App.next(MoreShopActivity.class);
        RecyclerView allShops = all.findViewById(R.id.shopmore_shoplist);
        App.waitFor("all shops", () -> allShops.getAdapter() != null);
        assertEquals(List.of("近店", "远店"), names(data(allShops), o -> ((ShopListBean.DataBean) o).getShop_name()));
        // Re-sorting installs a new adapter, so the wait below compares against this one by
        // identity.
        RecyclerView.Adapter<?> nearest = allShops.getAdapter();
        ((android.widget.RadioButton) all.findViewById(R.id.shopmore_zuixin)).performClick();
        App.waitFor("the newest shops", () -> allShops.getAdapter() != nearest && allShops.getAdapter() != null);
        // By newest, 远店 comes first because its seller was seeded second.
        assertEquals(List.of("远店", "近店"), names(data(allShops), o -> ((ShopListBean.DataBean) o).getShop_name()));

        // Services, filtered by a sub-type picked in SkillSortActivity.
        ((ViewGroup) ((ViewGroup) all.findViewById(R.id.shopmore_commonTab)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView skills = all.findViewById(R.id.shopmore_skilllist);
        // The wait returns once the service list has an adapter, before any sub-type is picked.
        App.waitFor("all services", () -> skills.getAdapter() != null); // as a user sees them before picking a type
        assertEquals(List.of("家教辅导", "保洁上门"), names(data(skills), o -> ((SkillListBean.DataBean) o).getSkills_title()));
        all.findViewById(R.id.shopmore_type).performClick();
        Intent pick = App.started(SkillSortActivity.class);
        // The sort screen is launched from the recorded intent, as with the city picker.
        SkillSortActivity sort = App.launch(SkillSortActivity.class, pick);
        RecyclerView subs = sort.findViewById(R.id.sort_right_list);
        App.waitFor("the skill types", () -> subs.getAdapter() != null);
        row(subs, 0).performClick(); // 生活技能 / 保洁
        // The sort screen's result intent is returned to the list with RESULT_OK so it filters by
        // the picked type.
        shadowOf(all).receiveResult(pick, Activity.RESULT_OK, shadowOf(sort).getResultIntent());
        // The wait ends once the reloaded list holds only the 保洁 service.
        App.waitFor("the services of 保洁", () -> skills.getAdapter() != null && data(skills).size() == 1);
        assertEquals("保洁", ((TextView) all.findViewById(R.id.shopmore_type)).getText().toString());
        assertEquals("保洁上门", ((SkillListBean.DataBean) data(skills).get(0)).getSkills_title());
    }

    @Test
    public void anotherUsersShopOpensItsOwnPageWithGoodsAndSkills() throws Exception {
        MainActivity main = home("13900007014");
        xiangyueFragment f = homeTab(main);
        RecyclerView list = f.getView().findViewById(R.id.xiangyue_list);
        // Position 2 is 远店 because row 0 is the list header.
        row(list, 2).findViewById(R.id.shoplist_goin).performClick(); // header, 近店, 远店
        ShopActivity shop = App.next(ShopActivity.class);
        ShopHomeFragment page = App.shown(shop, ShopHomeFragment.class);
        TextView name = page.getView().findViewById(R.id.shophome_name);
        App.waitFor("the shop's page", () -> "远店".equals(name.getText().toString()));
        // The viewer does not own 远店, so the owner area stays hidden.
        assertEquals(View.GONE, page.getView().findViewById(R.id.shophome_owner).getVisibility());
        RecyclerView items = page.getView().findViewById(R.id.shophome_list);
        assertEquals(List.of("远店商品"), names(data(items), o -> ((com.example.xinxinxiangyue.bean.ShopHomeBean.DataBean.GoodsListBean) o).getGoods_title()));
        ((android.widget.RadioButton) page.getView().findViewById(R.id.shophome_tab_skills)).performClick();
        assertEquals(List.of("家教辅导"), names(data(items), o -> ((com.example.xinxinxiangyue.bean.ShopHomeBean.DataBean.SkillsListBean) o).getSkills_title()));

        // Sharing asks the server first; a shop with no red packet is refused with its message.
        page.getView().findViewById(R.id.app_actionbar_right_text).performClick();
        // The toast is polled because the refusal arrives with the server's answer.
        App.waitFor("the share refusal", () -> "该店铺暂无红包".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theServersHomeNoticePopsUpOnce() throws Exception {
        MainActivity main = home("13900007015");
        homeTab(main);
        // After the first load, home must have started the notice dialog with the server's notice
        // text.
        Intent notice = App.started(DialogActivity.class);
        assertEquals("心约公告", notice.getStringExtra(DialogActivity.FLAG_TEXT));
        // Closing the dialog with its cancel button is the step before the repeat visit.
        App.launch(DialogActivity.class, notice).findViewById(R.id.activity_dialog_cancel).performClick();

        // Signs in as the same user again; the loop then checks that no notice dialog is started
        // among the queued starts.
        MainActivity again = home("13900007015");
        homeTab(again);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            assertFalse(next.getComponent().getClassName().equals(DialogActivity.class.getName()));
    }

    @Test
    public void aShopWithARedPacketIsSharedFromTheHomeList() throws Exception {
        App.signIn("13900007001"); // the owner of 近店 pays a red packet for it
        // Paying a red packet returns a payment string in data.content that includes an
        // out_trade_no parameter.
        String pay = call("/api/member/releaseRedEnvelope", "text", "逛店领红包", "money", "5", "num", "5", "red_range_id", "1", "pay_type", "1",
                "address", "近店地址", "lat", "30.2751", "lng", "120.1561").getAsJsonObject("data").get("content").getAsString();
        // The regex keeps only the out_trade_no value; the stub then marks that payment as paid,
        // so the red packet becomes active.
        stubserver.Payments.paid(App.server(), pay.replaceAll(".*out_trade_no=([^&]+).*", "$1"));

        MainActivity main = home("13900007016");
        xiangyueFragment f = homeTab(main);
        RecyclerView list = f.getView().findViewById(R.id.xiangyue_list);
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.shoplist_tuiguang).getVisibility()); // 远店 has none
        // Row 1 is 近店, the shop that now has a red packet, so its share button is shown.
        row(list, 1).findViewById(R.id.shoplist_tuiguang).performClick();
        App.waitFor("the share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet hides the QQ option.
        assertEquals(View.GONE, sheet.findViewById(R.id.share_qq).getVisibility());
        // Clearing the log keeps only lines written by this share.
        ShadowLog.clear();
        sheet.findViewById(R.id.share_weixin).performClick();
        String shared = null;
        // Keeps the last message logged under the share tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OnekeyShare")) shared = item.msg;
        // The message must start with the shop name and carry the red packet page path with the
        // shop id and a share id.
        assertTrue(shared, shared.startsWith("share to Wechat: 近店 ") && shared.contains("#/redEnvelopes?shop_id=1&share_id="));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theTaskHallShowsOnlyTheLastPickedOrderAndOpensItsTypesOnTheFirstTap() throws Exception {
        // Each mission gets a type and two numbers; this test only needs two missions, so that the
        // list has rows to sort.
        MainActivity main = home("13900007017");
        // type 3 and rewards below TaskHallWebTest's, whose sorted lists share this server
        App.server().addMission("13900007017", "hall-cheap", 3, 1, 3);
        App.server().addMission("13900007017", "hall-dear", 3, 1.2, 5);
        main.findViewById(R.id.main_tab_renwu).performClick();
        RecyclerView list = App.shown(main, renwuFragment.class).getView().findViewById(R.id.renwu_list);
        // More than two rows means tasks have loaded beyond the list's fixed rows.
        App.waitFor("the tasks", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        int rows = list.getAdapter().getItemCount();
        // Two sort orders are picked one after the other; the unchanged row count shows the list
        // was replaced rather than appended to.
        row(list, 0).findViewById(R.id.renwu_radioHeight).performClick();
        row(list, 0).findViewById(R.id.renwu_radioNew).performClick();
        // Both orders' answers must arrive before the row count is compared.
        App.answered("both orders' answers");
        assertEquals(rows, list.getAdapter().getItemCount());

        // The update broadcast makes the fragment reload its list.
        main.sendBroadcast(new Intent(renwuFragment.BROADCAST_UPDATE_LIST));
        shadowOf(Looper.getMainLooper()).runOneTask(); // the reload drops the task types and asks for them again
        row(list, 0).findViewById(R.id.renwu_radioSort).performClick();
        // The sort tap must open the type list as a popup, even though the reload has just dropped
        // the types.
        App.waitFor("the type list", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
    }
}
