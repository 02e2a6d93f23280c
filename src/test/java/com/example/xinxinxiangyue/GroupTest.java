/*
 * Exercises group features against the stub server, mixing taps on the app's screens with direct
 * API calls, and checks both the backend's answer and the chat SDK's own record. Tests sign
 * several phones in on one simulated phone, and whichever signed in last is the user that api and
 * the screens act as. Helpers reach a group's page from the social tab through My Groups or Nearby
 * Groups, type into the app's input dialog, lay RecyclerViews out until a row exists, and turn SDK
 * callbacks into return values by waiting on App.waitFor. Several tests set the amap.location
 * system property, which tearDown clears after each test.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Fragment.GroupFragment.GroupMembersFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.GroupShipFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.GroupTranslateFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.JoinGroupFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.JoinModeFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.MembersRemarkFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.MyGroupFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.NearGroupFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.NoJoinGroupFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.SelectPeopleFragment_search;
import com.example.xinxinxiangyue.Fragment.GroupFragment.SilenceListFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.groupManageFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.SelectPeopleFragment_multi;
import com.example.xinxinxiangyue.Fragment.GroupFragment.creategroupFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xinyouFragment;
import com.example.xinxinxiangyue.activity.IMActivity;
import com.example.xinxinxiangyue.activity.groupInfoActivity;
import com.example.xinxinxiangyue.activity.xinyouMyGroupActivity;
import com.example.xinxinxiangyue.activity.xinyouNearGroupActivity;
import com.example.xinxinxiangyue.adapter.GroupPeopleListAdapter;
import com.example.xinxinxiangyue.utils.utils;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.mmkv.MMKV;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups: create, my and nearby groups, join, member settings and management, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @BeforeClass
    public static void server() {
        // Runs once before the class's tests.
        App.server();
    }

    @Before
    public void setUp() {
        // Each test gets the phone state App.phone sets up before it runs.
        App.phone();
        Constant.starttime = 0;
    }

    @After
    public void tearDown() {
        // Cleared after every test, including ones that never set it, so a location set for nearby
        // groups cannot reach the next test.
        System.clearProperty("amap.location");
    }

    /** Signs the phone in, starts the app and opens the social tab. */
    private static xinyouFragment socialTab(String phone) throws Exception {
        // Signs in, starts the home screen and taps the social tab, returning the fragment
        // App.shown reports.
        App.signIn(phone);
        MainActivity main = App.home();
        main.findViewById(R.id.main_tab_xinyou).performClick();
        return App.shown(main, xinyouFragment.class);
    }

    /** An API call as the signed-in user; returns the reply. */
    private static JSONObject api(String path, String... kv) throws Exception {
        // Parses the reply body from App.post as a JSON object.
        return new JSONObject(App.post(path, kv));
    }

    private static String card() {
        // The identifier of whoever signed in last, read from the stored login.
        return utils.getLoginData().getData().getUser_id_card();
    }

    /** Answers the activity's pending startActivityForResult by running the started activity to its result. */
    private static void answer(Activity from, Class<? extends Activity> cls) {
        // The intent the caller fired is reused to build the started activity, and setup runs it
        // through create, start and resume.
        Intent started = App.started(cls);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started).setup();
        Activity picker = c.get();
        // The result is read right after setup without waiting for the activity to finish, so it
        // carries only what the activity set while starting.
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String picture() throws Exception {
        // Always the same file name in the cache dir, so each call overwrites the last picture.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // Writes the bytes of a fixed Base64 literal, with default decoding flags, as the
            // file's content.
            o.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        return f.getAbsolutePath();
    }

    private static void toast(String text) {
        // String.valueOf turns a missing toast into "null", so the comparison never throws while
        // no toast exists yet.
        App.waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        App.waitFor("row " + i, () -> {
            // Measured 720 wide exactly and at most 2000 tall, then laid out in that box, on every
            // check until the holder exists.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, 2000);
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        // The holder is looked up again after the wait, since the last layout inside the wait
        // produced it.
        return list.findViewHolderForAdapterPosition(i);
    }

    /** Creates a group through the API as the signed-in user (a step the create test takes through the screens). */
    private static String newGroup(String name, double lat, double lng) throws Exception {
        // Fixed address "西湖" and an empty cover; the nearby card test later looks for that
        // address.
        JSONObject r = api("/api/member/createGroup", "name", name, "address", "西湖", "cover", "", "lat", String.valueOf(lat), "lng", String.valueOf(lng));
        // The whole reply is the failure message, so a refused creation shows the server's answer.
        assertEquals(r.toString(), 0, r.getInt("code"));
        return r.getJSONObject("data").getString("group_num");
    }

    private static JSONObject ok(JSONObject r) throws Exception {
        // Code 0 is treated as success throughout; the reply itself is returned for chaining.
        assertEquals(r.toString(), 0, r.getInt("code"));
        return r;
    }

    /** The group's member of that account as the server lists it, or null. */
    private static JSONObject member(String group, String account) throws Exception {
        // Lists the group's members with type "2" and matches each entry on member_Account.
        JSONArray l = ok(api("/api/group/getGroupMembers", "group_num", group, "type", "2")).getJSONArray("data");
        for (int i = 0; i < l.length(); i++) if (l.getJSONObject(i).getString("member_Account").equals(account)) return l.getJSONObject(i);
        // Null when the account is not listed, which the tests use to assert non-membership.
        return null;
    }

    private static JSONObject info(String group) throws Exception {
        return ok(api("/api/group/getGroupInfo", "group_num", group)).getJSONObject("data");
    }

    /** What the chat SDK holds for the signed-in chat user in the group (null when not a member). */
    private static TIMGroupSelfInfo self(String group) {
        // got[0] holds the info and got[1] the result code; the wait ends once either callback
        // sets got[1].
        Object[] got = new Object[2];
        TIMGroupManager.getInstance().getSelfInfo(group, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int code, String desc) {
                // On error only the code is set, so got[0] stays null and the method returns null.
                got[1] = code;
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo info) {
                got[0] = info;
                got[1] = 0;
            }
        });
        App.waitFor("the chat SDK", () -> got[1] != null);
        return (TIMGroupSelfInfo) got[0];
    }

    private static TIMGroupDetailInfoResult chatGroup(String group) {
        List<TIMGroupDetailInfoResult> got = new ArrayList<>();
        TIMGroupManager.getInstance().getGroupInfo(Collections.singletonList(group), new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                // Any SDK error fails the test from inside the callback.
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> l) {
                got.addAll(l);
            }
        });
        // Waits until the callback has added at least one result, then returns the first.
        App.waitFor("the chat SDK", () -> !got.isEmpty());
        return got.get(0);
    }

    /** A switch tapped by the user (the app's listeners only act on presses). */
    private static void press(View v) {
        // The pressed state is set before the click and cleared after it, so only this click looks
        // like a press.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    private static void right(View screen) {
        // Taps the right-hand text of the action bar within the given view.
        screen.findViewById(R.id.app_actionbar_right_text).performClick();
    }

    /** Types into the app's input dialog shown last and confirms it. */
    private static void enter(String text) {
        // Waits for the latest dialog to be showing, because the dialog may open after an
        // asynchronous step.
        App.waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A null text leaves the field untouched, for dialogs that only ask for confirmation.
        if (text != null) ((EditText) d.findViewById(R.id.dialogedittext_edittext)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close, so callers act only after the positive button's handler
        // has run.
        App.waitFor("the dialog to close", () -> !d.isShowing());
    }

    /** From the social tab: 我的群组, the group's row, its chat, the chat's settings: the group's page. */
    private static groupInfoActivity pageFromMyGroups(xinyouFragment tab, String name) {
        tab.getView().findViewById(R.id.xy_myGroup).performClick();
        xinyouMyGroupActivity a = App.next(xinyouMyGroupActivity.class);
        MyGroupFragment mine = App.shown(a, MyGroupFragment.class);
        RecyclerView list = mine.getView().findViewById(R.id.myGroupRecyclerView);
        // The row is found by its group name rather than by position, because a user may hold
        // several groups.
        RecyclerView.ViewHolder r = rowNamed(list, name);
        r.itemView.performClick();
        IMActivity im = App.next(IMActivity.class);
        // The action bar's right text in the group chat opens the settings, which is the group's
        // page.
        right(im.findViewById(R.id.liaotian_appactionbar));
        return App.next(groupInfoActivity.class);
    }

    /** From the social tab: 附近的群, the group's row: the group's page. */
    private static groupInfoActivity pageFromNearby(xinyouFragment tab, String name) {
        tab.getView().findViewById(R.id.xy_nearGroup).performClick();
        xinyouNearGroupActivity a = App.next(xinyouNearGroupActivity.class);
        NearGroupFragment near = App.shown(a, NearGroupFragment.class);
        // The nearby list shares the id of the My Groups list, and a tapped row opens the page
        // directly without a chat.
        rowNamed(near.getView().findViewById(R.id.myGroupRecyclerView), name).itemView.performClick();
        return App.next(groupInfoActivity.class);
    }

    private static RecyclerView.ViewHolder rowNamed(RecyclerView list, String name) {
        RecyclerView.ViewHolder[] found = new RecyclerView.ViewHolder[1];
        App.waitFor("a row of " + name, () -> {
            // Retries until the adapter is set.
            if (list.getAdapter() == null) return false;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Each position goes through row, which lays the list out and waits for that
                // holder, so off-screen rows are also checked.
                TextView t = row(list, i).itemView.findViewById(R.id.mygroup_itemGroupName);
                // All positions are scanned and the last match is kept; the wait ends once one is
                // found.
                if (t != null && name.equals(t.getText().toString())) found[0] = list.findViewHolderForAdapterPosition(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String signedIn(String phone) throws Exception {
        // Signs in only to learn the phone's identifier; later sign-ins replace the session.
        App.signIn(phone);
        return card();
    }

    @Test
    public void createAGroupThenInviteAFan() throws Exception {
        // The future invitee signs in first only to get its identifier.
        App.signIn("13900011001");
        String fan = card();
        xinyouFragment tab = socialTab("13900011000");
        // The owner follows that user, so the user can be chosen in the invitation picker.
        api("/api/user/attention", "to_uid", fan);

        tab.getView().findViewById(R.id.xy_nearGroup).performClick();
        xinyouNearGroupActivity a = App.next(xinyouNearGroupActivity.class);
        NearGroupFragment near = App.shown(a, NearGroupFragment.class);
        near.getView().findViewById(R.id.mygroup_createGroupBtn).performClick();
        creategroupFragment create = App.shown(a, creategroupFragment.class);

        // The picked file is set before the cover tap so that the picker returns it.
        MatisseActivity.setPickedFiles(Collections.singletonList(picture()));
        create.getView().findViewById(R.id.creategroup_addicon).performClick();
        // Answers the creation screen's pending pick with the picker's result.
        answer(a, MatisseActivity.class);
        // The next button is enabled only after the cover upload.
        App.waitFor("the cover upload", () -> create.getView().findViewById(R.id.creategroup_nextbtn).isEnabled());
        ((EditText) create.getView().findViewById(R.id.creategroup_inputlocation)).setText("人民广场");
        ((EditText) create.getView().findViewById(R.id.creategroup_inputname)).setText("周末爬山");
        create.getView().findViewById(R.id.creategroup_nextbtn).performClick();
        // Creating the group moves on to the multi-select picker of people to invite.
        toast("创建成功");

        SelectPeopleFragment_multi pick = App.shown(a, SelectPeopleFragment_multi.class);
        RecyclerView fans = pick.getView().findViewById(R.id.select_people_recyclerView);
        // The first row is the followed user.
        row(fans, 0).itemView.performClick();
        pick.getView().findViewById(R.id.app_actionbar_right_text).performClick();
        toast("邀请成功");
        // The new group's number is found by name in the owner's group list.
        String group = groupOf("周末爬山");
        assertEquals("Member", member(group, fan).getString("role"));
        // The chat service must hold the same group under the same name.
        assertEquals("the chat service holds the group the API made", "周末爬山", chatGroup(group).getGroupName());
    }

    @Test
    public void theQualificationCheckRefusesASixthGroup() throws Exception {
        xinyouFragment tab = socialTab("13900011005");
        // Five groups are made through the API before the screen is opened.
        for (int i = 0; i < 5; i++) newGroup("群" + i, 30, 120);
        tab.getView().findViewById(R.id.xy_myGroup).performClick();
        xinyouMyGroupActivity a = App.next(xinyouMyGroupActivity.class);
        MyGroupFragment mine = App.shown(a, MyGroupFragment.class);
        RecyclerView list = mine.getView().findViewById(R.id.myGroupRecyclerView);
        // All five must be listed before the create button is tried.
        App.waitFor("the five groups", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // The owner's role label on the first row.
        assertEquals("群主", ((TextView) row(list, 0).itemView.findViewById(R.id.mygroup_itemGroupshenfen)).getText().toString());
        mine.getView().findViewById(R.id.mygroup_createGroupBtn).performClick();
        // Creating a sixth from the screen is refused with a toast and the list stays on screen.
        toast("建群数量已达上限");
        assertTrue(mine.isVisible());
        // The API refuses a sixth group with code 1 as well.
        assertEquals(1, api("/api/member/createGroup", "name", "第六个", "address", "", "cover", "", "lat", "30", "lng", "120").getInt("code"));
    }

    /** The signed-in user's group of that name, from 我的群组's path. */
    private static String groupOf(String name) throws Exception {
        JSONArray l = ok(api("/api/group/getUserGroupList", "page", "1")).getJSONArray("data");
        // Matches on Name and returns that entry's GroupId; it throws with the whole list when
        // none matches.
        for (int i = 0; i < l.length(); i++) if (l.getJSONObject(i).getString("Name").equals(name)) return l.getJSONObject(i).getString("GroupId");
        throw new AssertionError("no group " + name + " in " + l);
    }

    @Test
    public void myGroupsAndNearbyGroupsOpenTheGroupsPage() throws Exception {
        // The viewer's location equals the group's coordinates, so the group counts as nearby.
        System.setProperty("amap.location", "31.2011,121.4011");
        xinyouFragment tab = socialTab("13900011010");
        String group = newGroup("江边夜跑", 31.2011, 121.4011);
        // The owner reaches the page through My Groups and sees the member view.
        groupInfoActivity page = pageFromMyGroups(tab, "江边夜跑");
        JoinGroupFragment mine = App.shown(page, JoinGroupFragment.class);
        // The name item's description fills asynchronously.
        App.waitFor("the group's name", () -> "江边夜跑".equals(((com.example.xinxinxiangyue.widget.itemView) mine.getView().findViewById(R.id.join_groupinfo_qunmingcheng_text)).getDesc()));

        // A second user, not a member, sees the group from Nearby Groups.
        tab = socialTab("13900011011");
        page = pageFromNearby(tab, "江边夜跑");
        // A non-member gets the join card instead of the member view.
        NoJoinGroupFragment card = App.shown(page, NoJoinGroupFragment.class);
        TextView name = card.getView().findViewById(R.id.notjoin_group_name);
        TextView place = card.getView().findViewById(R.id.notjoin_group_location);
        // The location shows the "西湖" address that newGroup stores.
        App.waitFor("the group card", () -> "江边夜跑".equals(name.getText().toString()) && place.getText().toString().contains("西湖"));
        // The card shows the group's number.
        assertTrue(((TextView) card.getView().findViewById(R.id.notjoin_group_groupID)).getText().toString().contains(group));
    }

    @Test
    public void aNonMemberJoinsAFreeGroupFromItsCard() throws Exception {
        System.setProperty("amap.location", "31.2021,121.4021");
        socialTab("13900011020");
        String group = newGroup("自由加入群", 31.2021, 121.4021);
        // Join type "2" is the setting this free-join case uses.
        ok(api("/api/group/setJoinGroupType", "group_num", group, "type", "2"));

        xinyouFragment tab = socialTab("13900011021");
        String me = card();
        NoJoinGroupFragment card = App.shown(pageFromNearby(tab, "自由加入群"), NoJoinGroupFragment.class);
        // The join button is used only after the card has loaded.
        App.waitFor("the group card", () -> ((TextView) card.getView().findViewById(R.id.notjoin_group_location)).getText().length() > 0);
        card.getView().findViewById(R.id.notjoin_group_joinBtn).performClick();
        // Polls the server's member list until the new member appears.
        App.waitFor("the membership", () -> {
            try {
                return member(group, me) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The chat SDK also holds the membership with a role.
        assertEquals(200, self(group).getRole());
    }

    @Test
    public void joiningNeedsTheRightPasswordTheRequiredLevelAndApprovalWhenAsked() throws Exception {
        System.setProperty("amap.location", "31.2031,121.4031");
        socialTab("13900011030");
        String locked = newGroup("密码群", 31.2031, 121.4031);
        // Type "3" with password "8642".
        ok(api("/api/group/setJoinGroupType", "group_num", locked, "type", "3", "pswd", "8642"));
        String vip = newGroup("会员群", 31.2032, 121.4032);
        // The group demands membership level 1.
        ok(api("/api/group/setGroupMembership", "group_num", vip, "vip_id", "1"));
        String asked = newGroup("审核群", 31.2033, 121.4033);
        // Type "1" puts joins up for approval.
        ok(api("/api/group/setJoinGroupType", "group_num", asked, "type", "1"));

        xinyouFragment tab = socialTab("13900011031");
        String me = card();
        NoJoinGroupFragment card = App.shown(pageFromNearby(tab, "密码群"), NoJoinGroupFragment.class);
        App.waitFor("the group card", () -> ((TextView) card.getView().findViewById(R.id.notjoin_group_location)).getText().length() > 0);
        card.getView().findViewById(R.id.notjoin_group_joinBtn).performClick();
        // A wrong password is entered in the dialog.
        enter("1111");
        toast("密码错误");
        // After a refusal neither the server nor the SDK has the user as a member.
        assertNull(member(locked, me));
        assertNull(self(locked));
        assertTrue("a wrong password may be tried again", card.getView().findViewById(R.id.notjoin_group_joinBtn).isEnabled());
        // The right password is then used through the API rather than the screen.
        ok(api("/api/group/pswdJoinGroup", "group_num", locked, "pswd", "8642"));
        assertEquals(200, self(locked).getRole());

        NoJoinGroupFragment vipCard = App.shown(pageFromNearby(tab, "会员群"), NoJoinGroupFragment.class);
        App.waitFor("the group card", () -> ((TextView) vipCard.getView().findViewById(R.id.notjoin_group_location)).getText().length() > 0);
        vipCard.getView().findViewById(R.id.notjoin_group_joinBtn).performClick();
        // The user lacks the required level, so the screen refuses with a toast.
        toast("该群需要[V1]用户才能加入");
        // The API refuses the same join with code 1.
        assertEquals(1, api("/api/group/pswdJoinGroup", "group_num", vip).getInt("code"));
        assertNull(member(vip, me));

        NoJoinGroupFragment askedCard = App.shown(pageFromNearby(tab, "审核群"), NoJoinGroupFragment.class);
        App.waitFor("the group card", () -> ((TextView) askedCard.getView().findViewById(R.id.notjoin_group_location)).getText().length() > 0);
        askedCard.getView().findViewById(R.id.notjoin_group_joinBtn).performClick();
        // An approval group only sends a request.
        toast("已发送申请");
        assertNull("a request waits for approval", member(asked, me));
    }

    private static com.example.xinxinxiangyue.widget.itemView item(View screen, int id) {
        // Returns the app's itemView widget so that getDesc can be read; the type is inferred from
        // the return type.
        return screen.findViewById(id);
    }

    @Test
    public void aMembersSettingsThenLeavingAndTheOwnerDissolving() throws Exception {
        // The two other users sign in first to learn their identifiers, and the owner signs in
        // last.
        String b = signedIn("13900011041");
        String c = signedIn("13900011042");
        xinyouFragment tab = socialTab("13900011040");
        String group = newGroup("读书会", 31.2041, 121.4041);
        // One member is invited through the API.
        ok(api("/api/group/inviteUserJoinGroup", "group_num", group, "user_id_cards", b));
        // The owner follows the other user so that user shows up in the invitation picker.
        api("/api/user/attention", "to_uid", c);

        // The owner: name, introduction, avatar, an invitation, then invitations closed to members.
        groupInfoActivity page = pageFromMyGroups(tab, "读书会");
        View v = App.shown(page, JoinGroupFragment.class).getView();
        // Edits wait until the page has loaded the group's name.
        App.waitFor("the group's name", () -> "读书会".equals(item(v, R.id.join_groupinfo_qunmingcheng_text).getDesc()));
        v.findViewById(R.id.join_groupinfo_qunmingcheng_text).performClick();
        enter("读书会二群");
        toast("修改群名称成功");
        v.findViewById(R.id.join_groupinfo_qunmingcheng_desc).performClick();
        enter("每周一本");
        toast("修改群简介成功");
        // The picked file is set before the avatar tap opens the picker.
        MatisseActivity.setPickedFiles(Collections.singletonList(picture()));
        v.findViewById(R.id.join_groupinfo_quntouxiang).performClick();
        answer(page, MatisseActivity.class);
        toast("修改群头像成功");
        // Entry 0 is taken as the owner's only group, renamed and described by the steps above.
        JSONObject listed = ok(api("/api/group/getUserGroupList", "page", "1")).getJSONArray("data").getJSONObject(0);
        assertEquals("读书会二群", listed.getString("Name"));
        assertEquals("每周一本", listed.getString("Introduction"));
        // The uploaded avatar gives a non-empty FaceUrl.
        assertFalse(listed.getString("FaceUrl").isEmpty());

        RecyclerView grid = v.findViewById(R.id.join_groupinfo_list);
        App.waitFor("the member grid", () -> grid.getAdapter() != null);
        ((android.view.ViewGroup) row(grid, grid.getAdapter().getItemCount() - 1).itemView).getChildAt(0).performClick();
        // The grid's last cell leads to the multi-select picker.
        SelectPeopleFragment_multi pick = App.shown(page, SelectPeopleFragment_multi.class);
        row(pick.getView().findViewById(R.id.select_people_recyclerView), 0).itemView.performClick();
        right(pick.getView());
        toast("邀请成功");
        // The followed user joined as a member.
        assertEquals("Member", member(group, c).getString("role"));
        // The invitation switch only reacts to a press, and turning it off sets group_invite_join
        // to 2.
        press(v.findViewById(R.id.join_groupinfo_qunyaoqing));
        App.waitFor("invitations closed", () -> {
            try {
                return info(group).getInt("group_invite_join") == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // A member: own name card, do-not-disturb, pin, no invitations now, then leaving.
        tab = socialTab("13900011041");
        groupInfoActivity memberPage = pageFromMyGroups(tab, "读书会二群");
        View m = App.shown(memberPage, JoinGroupFragment.class).getView();
        App.waitFor("the group's name", () -> "读书会二群".equals(item(m, R.id.join_groupinfo_qunmingcheng_text).getDesc()));
        m.findViewById(R.id.join_groupinfo_myName).performClick();
        enter("小李");
        toast("修改成功");
        // The member's own name card is stored on the server.
        assertEquals("小李", member(group, b).getString("nameCard"));
        press(m.findViewById(R.id.join_groupinfo_qunmiandarao));
        // Do-not-disturb is checked in the SDK's record of the member's own settings.
        App.waitFor("do-not-disturb", () -> self(group).getRecvOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        press(m.findViewById(R.id.join_groupinfo_qunzhiding));
        // Pinning is kept locally in MMKV under "group_top", a string that includes the group's
        // number.
        assertTrue(MMKV.defaultMMKV().getString("group_top", "").contains(group));
        RecyclerView memberGrid = m.findViewById(R.id.join_groupinfo_list);
        App.waitFor("the member grid", () -> memberGrid.getAdapter() != null);
        ((android.view.ViewGroup) row(memberGrid, memberGrid.getAdapter().getItemCount() - 1).itemView).getChildAt(0).performClick();
        // With invitations closed, a member's tap on the grid's last cell is refused.
        toast("没有权限邀请成员");
        assertEquals("only the owner and admins change the group's rules", 1,
                api("/api/group/setGroupInviteJoin", "group_num", group, "invite_join", "1").getInt("code"));
        // Leaving needs only confirmation.
        m.findViewById(R.id.join_groupinfo_qunexit).performClick();
        enter(null);
        // The page closes after leaving, and the server no longer lists the member.
        App.waitFor("the page to close", memberPage::isFinishing);
        assertNull(member(group, b));

        // The owner dissolves the group.
        tab = socialTab("13900011040");
        groupInfoActivity ownerPage = pageFromMyGroups(tab, "读书会二群");
        View o = App.shown(ownerPage, JoinGroupFragment.class).getView();
        App.waitFor("the group's name", () -> "读书会二群".equals(item(o, R.id.join_groupinfo_qunmingcheng_text).getDesc()));
        // For the owner the same control dissolves the group after confirmation.
        o.findViewById(R.id.join_groupinfo_qunexit).performClick();
        enter(null);
        App.waitFor("the page to close", ownerPage::isFinishing);
        // The dissolved group's info is refused with code 1, and the SDK reports no name for it.
        assertEquals(1, api("/api/group/getGroupInfo", "group_num", group).getInt("code"));
        assertNull(chatGroup(group).getGroupName());
    }

    /** The owner's page of a new group with two more members, opened from 我的群组; returns the management screen. */
    private static groupManageFragment manage(String owner, String name, String... members) throws Exception {
        xinyouFragment tab = socialTab(owner);
        // Every manage group sits at the same fixed coordinates, away from the nearby tests.
        String group = newGroup(name, 31.2, 121.4);
        // Invites every given identifier in one call as a comma-joined list.
        ok(api("/api/group/inviteUserJoinGroup", "group_num", group, "user_id_cards", String.join(",", members)));
        groupInfoActivity page = pageFromMyGroups(tab, name);
        View v = App.shown(page, JoinGroupFragment.class).getView();
        App.waitFor("the group's name", () -> name.equals(item(v, R.id.join_groupinfo_qunmingcheng_text).getDesc()));
        v.findViewById(R.id.join_groupinfo_qunmingcheng_manager).performClick();
        groupManageFragment m = App.shown(page, groupManageFragment.class);
        // The management screen counts as loaded once its membership item reads "全部会籍".
        App.waitFor("the group's rules", () -> "全部会籍".equals(item(m.getView(), R.id.groupmanage_setjoin_hj).getDesc()));
        return m;
    }

    private static void waitTrue(String what, java.util.concurrent.Callable<Boolean> c) {
        // Wraps a Callable so that checked exceptions from API calls fail the wait as
        // AssertionErrors.
        App.waitFor(what, () -> {
            try {
                return c.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theOwnerSetsAdminsJoinModeMembershipMutesTwoMembersAndMutesAll() throws Exception {
        String b = signedIn("13900011051");
        String c = signedIn("13900011052");
        String d = signedIn("13900011053");
        groupManageFragment m = manage("13900011050", "摄影群", b, c, d);
        // The page hosting the management screen and the group number it shows are taken from the
        // fragment.
        FragmentActivity page = m.getActivity();
        String group = m.getPeer();

        m.getView().findViewById(R.id.groupmanage_setmanager).performClick();
        SelectPeopleFragment_search pick = App.shown(page, SelectPeopleFragment_search.class);
        RecyclerView people = pick.getView().findViewById(R.id.select_people_recyclerView);
        // The first row in the admin picker is the first invited member.
        row(people, 0).itemView.performClick();
        right(pick.getView());
        // The server lists the new admin role.
        waitTrue("an admin", () -> member(group, b).getString("role").equals("Admin"));
        // The chat SDK reports the same change of role.
        assertEquals(300, chatMember(group, b));
        // Members not picked keep their role.
        assertEquals("Member", member(group, c).getString("role"));

        // The mute picker ticks nobody in advance: muting two members leaves the owner and the admin unmuted.
        App.shown(page, groupManageFragment.class).getView().findViewById(R.id.groupmanage_set_jy).performClick();
        SelectPeopleFragment_search mute = App.shown(page, SelectPeopleFragment_search.class);
        RecyclerView all = mute.getView().findViewById(R.id.select_people_recyclerView);
        // The picker lists three members for this group of four.
        App.waitFor("the members", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            // Rows are picked by account rather than by position, since the order is not fixed
            // here.
            String account = ((GroupPeopleListAdapter) all.getAdapter()).getData().get(i).getMember_Account();
            if (account.equals(c) || account.equals(d)) row(all, i).itemView.performClick();
        }
        right(mute.getView());
        // Mute duration "10" confirms the mute.
        enter("10");
        waitTrue("two muted members", () -> ok(api("/api/group/getBannedUserList", "group_num", group)).getJSONArray("data").length() == 2);
        JSONArray banned = api("/api/group/getBannedUserList", "group_num", group).getJSONArray("data");
        // Compared as sets, so the order of the banned list does not matter.
        assertEquals(new java.util.HashSet<>(Arrays.asList(c, d)), new java.util.HashSet<>(Arrays.asList(
                banned.getJSONObject(0).getString("member_Account"), banned.getJSONObject(1).getString("member_Account"))));

        App.shown(page, groupManageFragment.class).getView().findViewById(R.id.groupmanage_setjoin_fs).performClick();
        JoinModeFragment mode = App.shown(page, JoinModeFragment.class);
        // The third option asks for a password.
        mode.getView().findViewById(R.id.joinmode_Radio3).performClick();
        right(mode.getView());
        enter("2468");
        // The management screen's item shows password join once saved.
        waitTrue("the password join", () -> "密码加入".equals(item(m.getView(), R.id.groupmanage_setjoin_fs).getDesc()));
        toast("设置成功");
        // The server stores join type 3.
        assertEquals(3, info(group).getInt("group_join_type"));

        m.getView().findViewById(R.id.groupmanage_setjoin_hj).performClick();
        GroupShipFragment ship = App.shown(page, GroupShipFragment.class);
        // Membership level 1 is chosen.
        ship.getView().findViewById(R.id.vip_1).performClick();
        right(ship.getView());
        waitTrue("the membership", () -> "入群会籍v1".equals(item(m.getView(), R.id.groupmanage_setjoin_hj).getDesc()));

        App.shown(page, groupManageFragment.class).getView().findViewById(R.id.groupmanage_all_jy).performClick();
        // Muting everyone is confirmed in the chat SDK, and the switch on the screen is checked.
        waitTrue("all muted", () -> chatGroup(group).isSilenceAll());
        assertTrue(((SwitchCompat) m.getView().findViewById(R.id.groupmanage_jy_switch)).isChecked());
    }

    @Test
    public void confirmingTheAdminPickerKeepsAnAdminFurtherDownTheList() throws Exception {
        String[] cards = new String[12];
        // Twelve members, 13900011110 to 13900011121; the owner signs in afterwards.
        for (int i = 0; i < cards.length; i++) cards[i] = signedIn("139000111" + (10 + i));
        groupManageFragment m = manage("13900011100", "合唱团", cards);
        String group = m.getPeer();
        // The last member is made admin straight through the SDK, with no callback, outside the
        // picker.
        TIMGroupManager.ModifyMemberInfoParam admin = new TIMGroupManager.ModifyMemberInfoParam(group, cards[11]);
        admin.setRoleType(300);
        TIMGroupManager.getInstance().modifyMemberInfo(admin, null);
        // Waits for the server to show the role the SDK set.
        waitTrue("an admin", () -> member(group, cards[11]).getString("role").equals("Admin"));

        m.getView().findViewById(R.id.groupmanage_setmanager).performClick();
        SelectPeopleFragment_search pick = App.shown(m.getActivity(), SelectPeopleFragment_search.class);
        RecyclerView people = pick.getView().findViewById(R.id.select_people_recyclerView);
        // Waits for the first row only; the existing admin further down is never laid out or
        // shown.
        App.waitFor("the first row", () -> people.findViewHolderForAdapterPosition(0) != null);
        // Picks the first member as a second admin.
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        right(pick.getView());
        waitTrue("a second admin", () -> member(group, cards[0]).getString("role").equals("Admin"));
        assertEquals("the admin the picker did not show stays one", "Admin", member(group, cards[11]).getString("role"));
    }

    @Test
    public void aRemarkAfterAFailedReloadOfTheMembers() throws Exception {
        String b = signedIn("13900011131");
        groupManageFragment m = manage("13900011130", "茶友群", b);
        m.getView().findViewById(R.id.groupmanage_setmembers_remark).performClick();
        MembersRemarkFragment remark = App.shown(m.getActivity(), MembersRemarkFragment.class);
        RecyclerView list = remark.getView().findViewById(R.id.membersremark_RecyclerView);
        // The owner and the one member give two rows.
        App.waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // While offline the remark fails with the network toast; closing the handle restores the
        // connection.
        try (java.io.Closeable down = App.offline()) {
            row(list, 1).itemView.performClick();
            enter("阿茶");
            toast("网络连接失败，请稍后再试");
        }
        // The same row is retried once back online and succeeds.
        row(list, 1).itemView.performClick();
        enter("茶茶");
        toast("修改成功");
        // Only the remark made online is stored.
        assertEquals("茶茶", member(m.getPeer(), b).getString("nameCard"));
    }

    @Test
    public void myGroupsLoadOnARefreshAfterTheNetworkFailed() throws Exception {
        xinyouFragment tab = socialTab("13900011120");
        // The group exists on the server before the screen tries to load it.
        newGroup("断网群", 30, 120);
        MyGroupFragment mine;
        // My Groups opens while offline, so its first load fails with a toast.
        try (java.io.Closeable down = App.offline()) {
            tab.getView().findViewById(R.id.xy_myGroup).performClick();
            mine = App.shown(App.next(xinyouMyGroupActivity.class), MyGroupFragment.class);
            toast("网络连接失败，请稍后再试");
        }
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) mine.getView().findViewById(R.id.refreshLayout_mygroup)).autoRefresh();
        // A pull to refresh after the connection returns lists the group.
        rowNamed(mine.getView().findViewById(R.id.myGroupRecyclerView), "断网群");
    }

    /** The member's role as the chat SDK reports it to the signed-in user. */
    private static int chatMember(String group, String account) {
        List<com.tencent.imsdk.TIMGroupMemberInfo> got = new ArrayList<>();
        // Asks the SDK for the one account's member info as seen by the signed-in user.
        TIMGroupManager.getInstance().getGroupMembersInfo(group, Collections.singletonList(account), new TIMValueCallBack<List<com.tencent.imsdk.TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(List<com.tencent.imsdk.TIMGroupMemberInfo> l) {
                got.addAll(l);
            }
        });
        App.waitFor("the chat SDK", () -> !got.isEmpty());
        // Waits for the callback, then returns the role of the first entry.
        return got.get(0).getRole();
    }

    @Test
    public void mutingTheMutedListARemarkAndATransferAfterASearch() throws Exception {
        String b = signedIn("13900011061");
        String c = signedIn("13900011062");
        groupManageFragment m = manage("13900011060", "钓鱼群", b, c);
        FragmentActivity page = m.getActivity();
        String group = m.getPeer();

        m.getView().findViewById(R.id.groupmanage_set_jy).performClick();
        SelectPeopleFragment_search pick = App.shown(page, SelectPeopleFragment_search.class);
        // Row 1 of the picker is the second member.
        row(pick.getView().findViewById(R.id.select_people_recyclerView), 1).itemView.performClick();
        right(pick.getView());
        // Mute duration "10".
        enter("10");
        waitTrue("a muted member", () -> ok(api("/api/group/getBannedUserList", "group_num", group)).getJSONArray("data").length() == 1);
        // Only the second member is muted.
        assertEquals(c, api("/api/group/getBannedUserList", "group_num", group).getJSONArray("data").getJSONObject(0).getString("member_Account"));

        App.shown(page, groupManageFragment.class).getView().findViewById(R.id.groupmanage_jy_list).performClick();
        SilenceListFragment muted = App.shown(page, SilenceListFragment.class);
        // Unticking the only entry in the muted list and confirming unmutes them.
        row(muted.getView().findViewById(R.id.select_people_recyclerView), 0).itemView.performClick();
        right(muted.getView());
        waitTrue("no muted member", () -> ok(api("/api/group/getBannedUserList", "group_num", group)).getJSONArray("data").length() == 0);

        App.shown(page, groupManageFragment.class).getView().findViewById(R.id.groupmanage_setmembers_remark).performClick();
        MembersRemarkFragment remark = App.shown(page, MembersRemarkFragment.class);
        RecyclerView list = remark.getView().findViewById(R.id.membersremark_RecyclerView);
        App.waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        ((SearchView) remark.getView().findViewById(R.id.group_search)).setQuery("1062", false);
        // After the filter, row 0 is the second member.
        row(list, 0).itemView.performClick();
        enter("老王");
        toast("修改成功");
        assertEquals("老王", member(group, c).getString("nameCard"));
        // The owner's own name card stays empty, so only the filtered member got the remark.
        assertEquals("", member(group, card()).getString("nameCard"));

        // Returns from the remark screen to the management screen.
        remark.pop();
        App.shown(page, groupManageFragment.class).getView().findViewById(R.id.groupmanage_grouptranslate).performClick();
        GroupTranslateFragment translate = App.shown(page, GroupTranslateFragment.class);
        RecyclerView all = translate.getView().findViewById(R.id.membersremark_RecyclerView);
        App.waitFor("the members", () -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3);
        ((SearchView) translate.getView().findViewById(R.id.group_search)).setQuery("1061", false);
        row(all, 0).itemView.performClick();
        // Transfer needs only confirmation.
        enter(null);
        toast("转让成功");
        assertEquals("Owner", member(group, b).getString("role"));
        // The first member becomes owner and the former owner a member.
        assertEquals("Member", member(group, card()).getString("role"));
    }

    @Test
    public void aBigGroupsPageLinksToAllMembersLoadedPageByPage() throws Exception {
        List<String> cards = new ArrayList<>();
        // Twenty members, 13900011070 to 13900011089; the owner signs in afterwards.
        for (int i = 0; i < 20; i++) cards.add(signedIn("139000110" + (70 + i)));
        xinyouFragment tab = socialTab("13900011090");
        String group = newGroup("大群", 30, 120);
        ok(api("/api/group/inviteUserJoinGroup", "group_num", group, "user_id_cards", String.join(",", cards)));

        groupInfoActivity page = pageFromMyGroups(tab, "大群");
        View v = App.shown(page, JoinGroupFragment.class).getView();
        View all = v.findViewById(R.id.join_groupinfo_peopleCountPanel);
        // A link to all members appears once the page has counted them.
        App.waitFor("the link to all members", () -> all.getVisibility() == View.VISIBLE);
        all.performClick();
        GroupMembersFragment members = App.shown(page, GroupMembersFragment.class);
        RecyclerView grid = members.getView().findViewById(R.id.groupMembers_RecyclerView);
        App.waitFor("the first page", () -> grid.getAdapter() != null);
        // Position 20 is the 21st member, which the grid shows only after loading past its first
        // page.
        App.waitFor("the second page", () -> row(grid, 20).itemView.findViewById(R.id.groupmembers_name) != null);
        // That row holds the last invited member's name.
        assertEquals("用户1089", ((TextView) row(grid, 20).itemView.findViewById(R.id.groupmembers_name)).getText().toString());
    }
}
