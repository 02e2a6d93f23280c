/*
 * Drives the social tab and chat screens under Robolectric, signing several phone numbers in turn
 * on one simulated phone against the server set up by App.server. A typical test first collects
 * the peers' chat identifiers with user, signs the sender in last, opens a chat through
 * MainActivity.toIm and sends content. It then signs the peer in, restarts the app and checks what
 * the peer's screens show. Helpers walk view trees for text and lists, tap pop-up menu entries by
 * their label, and hand results back from activities the app started for a result. Every
 * asynchronous step is awaited through App.waitFor rather than assumed done.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.activity.HongBaoInfoActivity;
import com.example.xinxinxiangyue.activity.addActivity;
import com.example.xinxinxiangyue.activity.blacklistActivity;
import com.example.xinxinxiangyue.activity.groupInfoActivity;
import com.example.xinxinxiangyue.activity.searchActivity;
import com.example.xinxinxiangyue.activity.settingActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.activity.xinyouNearPeopleActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.example.xinxinxiangyue.activity.IMCollectionActivity;
import com.example.xinxinxiangyue.activity.MyXinPiaoActivity;
import com.example.xinxinxiangyue.widget.OpenHongbao;
import com.google.gson.JsonObject;
import com.example.xinxinxiangyue.activity.ImageViewActivity;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xinxinxiangyue.Fragment.homeFragment.xinyouFragment;
import com.example.xinxinxiangyue.activity.IMActivity;
import com.example.xinxinxiangyue.utils.utils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The social tab and chat, between two users signed in one after the other on the same phone. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class; the same call's return value is later handed to
        // stubserver.Payments.fund, so it also gives access to that server.
        App.server();
    }

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the state App.phone sets up rather than
        // from what an earlier test left.
        App.phone();
        // Reset per test so no value set by a previous test carries over into the next.
        Constant.starttime = 0;
    }

    /** Signs the phone in and returns the user's chat identifier. */
    private static String user(String phone) throws Exception {
        // Signing in replaces the stored login, so whichever phone was signed in last is the user
        // that start and the post helper act as.
        App.signIn(phone);
        // Read back from the stored login that signIn just wrote, which is why this must follow
        // the sign-in.
        return utils.getLoginData().getData().getUser_id_card();
    }

    /** Starts the app with the stored login and waits until it has signed in to chat. */
    private static MainActivity start() {
        MainActivity main = App.home();
        // Steps that send or read messages go through the chat SDK, so this blocks until the SDK
        // reports a non-empty login user.
        App.waitFor("chat login", () -> !TIMManager.getInstance().getLoginUser().isEmpty());
        return main;
    }

    /** Opens the chat with a user, as a conversation row or a search result does. */
    private static IMActivity chat(MainActivity main, String peer) {
        // A one-to-one conversation with the given identifier; toIm receives the same kind of
        // ChatInfo that a tapped row or search result would supply.
        ChatInfo ci = new ChatInfo();
        ci.setType(TIMConversationType.C2C);
        ci.setId(peer);
        main.toIm(ci);
        // Returns the IMActivity that toIm started, so later calls operate on the live chat
        // screen.
        return App.next(IMActivity.class);
    }

    private static void send(IMActivity im, String text) {
        ChatLayout panel = im.findViewById(R.id.chatpanel);
        // The text goes into the input field first, because the send button sends whatever that
        // field holds when it is clicked.
        panel.getInputLayout().getTextInput().setText(text);
        panel.getInputLayout().getmSendTextButton().performClick();
    }

    private static xinyouFragment socialTab(MainActivity main) {
        // Re-delivers an intent with "postion" set to 1, which switches MainActivity to the social
        // tab without a tap.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 1));
        return App.shown(main, xinyouFragment.class);
    }

    /**
     * Flattens a view into one string: a TextView gives its text, and a ViewGroup gives each
     * child's text followed by '|', recursively. Any other view gives "". For example, a group
     * holding TextViews "a" and "b" gives "a|b|", and nesting that group inside another gives
     * "a|b||".
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i))).append('|');
        return b.toString();
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree holds none.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Taps the action of that name in the pop-up menu shown last. */
    private static void menu(String action) {
        // Works on the most recent PopupWindow the application recorded, so it must be called
        // right after the long press that opened the menu.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView l = listIn(w.getContentView());
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter with a null convert view, so they can be
            // matched by text even though the pop-up is never laid out.
            View item = l.getAdapter().getView(i, null, l);
            if (text(item).contains(action)) {
                // Position and id are both passed as i, and the method returns after the first row
                // whose flattened text contains the label.
                l.performItemClick(item, i, i);
                return;
            }
        }
        // Reached only when no row's text contains the label.
        throw new AssertionError("no menu action " + action);
    }

    @Test
    public void socialTabListsConversationsWithLastMessageAndUnreadThenPinsAndDeletes() throws Exception {
        // Both peers sign in once here so that their identifiers are known and their logins exist;
        // the sender then signs in last.
        String b = user("13900010002"), c = user("13900010003");
        user("13900010001");
        MainActivity main = start();
        // Each chat call starts its own IMActivity, so the two messages go out from separate chat
        // screens.
        send(chat(main, b), "hello b");
        send(chat(main, c), "hello c");

        // The second pass runs as the recipient of "hello b"; the message to the third user does
        // not reach this account.
        user("13900010002");
        main = start();
        ConversationLayout layout = socialTab(main).getView().findViewById(R.id.conversation_layout);
        ConversationListLayout list = layout.getConversationList();
        // Only one conversation is expected, the one from the first sender.
        App.waitFor("a's conversation", () -> list.getChildCount() == 1);
        // The row flattens to the sender's name and last message, then the unread count 1.
        assertEquals("用户0001\nhello b|1|", text(list.getChildAt(0)));
        list.getChildAt(0).performClick();
        IMActivity read = App.next(IMActivity.class);
        // Opening the chat marks it read, so the unread field flattens to nothing and the string
        // ends in "||".
        App.waitFor("read", () -> text(list.getChildAt(0)).equals("用户0001\nhello b||"));
        read.finish();

        // A long press on the row opens the pop-up menu that menu then reads.
        list.getChildAt(0).performLongClick();
        menu("置顶聊天");
        App.waitFor("pinned", () -> text(list.getChildAt(0)).startsWith("[置顶] "));
        list.getChildAt(0).performLongClick();
        menu("删除聊天");
        // The list is empty once the only conversation is deleted.
        App.waitFor("deleted", () -> list.getChildCount() == 0);
    }

    /** Launches the activity the app started for a result and hands its result back to the caller. */
    private static <A extends Activity> A result(Activity caller, Class<A> cls, java.util.function.Consumer<A> act) {
        // The intent the caller already fired is reused, so the launched activity sees the same
        // extras and the result can be matched to that request.
        Intent started = App.started(cls);
        A a = App.launch(cls, started);
        act.accept(a);
        // The result code and intent are read only after the activity is finishing, because it
        // sets them during its own flow.
        App.waitFor(cls.getSimpleName() + " result", a::isFinishing);
        // Delivers the result to the caller as the framework would when the started activity
        // returns.
        shadowOf(caller).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }

    private static LinearLayout messages(IMActivity im) {
        ChatLayout panel = im.findViewById(R.id.chatpanel);
        // The message list's first child is cast to a LinearLayout whose children are counted as
        // message rows throughout the tests.
        return (LinearLayout) panel.getMessageLayout().getChildAt(0);
    }

    private static void more(IMActivity im, int item) {
        ChatLayout panel = im.findViewById(R.id.chatpanel);
        ((ViewGroup) panel.getInputLayout().getChildAt(0)).getChildAt(1).performClick();
        // The tap on the input bar's second control opens the extra panel, and the item's id can
        // only be found once that panel is inflated.
        App.waitFor("more panel", () -> im.findViewById(item) != null);
        im.findViewById(item).performClick();
    }

    /** A small PNG in the phone's pictures, as the picker returns it. */
    private static String picture() throws Exception {
        // Always writes the same cache-dir file, so each call overwrites the previous picture.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 4x4 bitmap filled red and written as PNG at quality 100 keeps the file tiny while
            // giving fixed bytes to compare later.
            Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void chatSendsTextImageAndPlaceThatTheOtherUserReads() throws Exception {
        // Only the peer's identifier is needed; the sender signs in afterwards so that start runs
        // as the sender.
        String b = user("13900010012");
        user("13900010011");
        IMActivity im = chat(start(), b);
        send(im, "hi there");
        // The picked files are set before the picker opens, so MatisseActivity returns this path
        // when it starts.
        MatisseActivity.setPickedFiles(Collections.singletonList(picture()));
        more(im, R.id.liaotian_other_image);
        // The action does nothing, so the picker has to finish by itself for result to return its
        // pick.
        result(im, MatisseActivity.class, m -> { });
        more(im, R.id.liaotian_other_location);
        Intent pick = App.started(selectLocationActivity.class);
        // The location picker is never launched: its result code 2 and its "location", "lat" and
        // "lng" extras go straight back to the chat.
        shadowOf(im).receiveResult(pick, 2, new Intent(pick).putExtra("location", "No. 1 Test Road").putExtra("lat", "30.5").putExtra("lng", "114.3"));
        // Text, image and location make three rows.
        App.waitFor("three messages sent", () -> messages(im).getChildCount() == 3);

        user("13900010012");
        ConversationLayout layout = socialTab(start()).getView().findViewById(R.id.conversation_layout);
        App.waitFor("a's conversation", () -> layout.getConversationList().getChildCount() == 1);
        // The preview shows the last message, the location, and the unread count is 3 for the
        // three messages.
        assertEquals("用户0011\n[位置]|3|", text(layout.getConversationList().getChildAt(0)));
        layout.getConversationList().getChildAt(0).performClick();
        IMActivity chat = App.next(IMActivity.class);
        LinearLayout rows = messages(chat);
        App.waitFor("a's messages", () -> rows.getChildCount() == 3);
        TextView title = chat.findViewById(R.id.app_actionbar_center_text);
        // The action bar title is filled asynchronously with the peer's name, so it is awaited
        // separately from the rows.
        App.waitFor("a's name as the title", () -> title.getText().toString().equals("用户0011"));
        assertTrue(text(rows.getChildAt(0)).contains("hi there"));
        assertTrue(text(rows.getChildAt(1)).contains("[图片]"));
        assertTrue(text(rows.getChildAt(2)).contains("No. 1 Test Road"));
        ((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
        // Tapping the image bubble starts ImageViewActivity, and its "path" extra must point under
        // Constant.hosturl, which shows the image was uploaded rather than sent as a local path.
        String url = App.started(ImageViewActivity.class).getStringExtra("path");
        assertTrue(url, url.startsWith(Constant.hosturl + "/"));
    }

    /** Lays the activity's window out on a 720x1280 screen, so that lists make their rows. */
    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Both measure specs are EXACTLY, so the decor view is forced to 720x1280 whatever its
        // content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The favourites tab of a type (0 all, 1 image, 2 video, 3 text, 4 voice), once loaded. */
    private static RecyclerView favourites(IMCollectionActivity c, int type) {
        // All five favourites tabs must exist before the matching one can be looked up by its
        // "type" argument.
        App.waitFor("favourite tabs", () -> c.getSupportFragmentManager().getFragments().size() == 5);
        for (Fragment f : c.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("type") == type) {
                // Each tab's fragment has its own list under the same id, so the list is taken
                // from the chosen fragment's view rather than from the activity.
                RecyclerView list = f.getView().findViewById(R.id.liaotian_collection_RecyclerView);
                App.waitFor("favourites of type " + type, () -> list.getAdapter() != null);
                // The activity is laid out so that the list creates child views for getChildAt to
                // return.
                layout(c);
                return list;
            }
        // Reached when no fragment has that type argument.
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void favouriteAMessageSendItFromTheFavouritesAndDeleteIt() throws Exception {
        String b = user("13900010022");
        user("13900010021");
        IMActivity im = chat(start(), b);
        send(im, "keep this");
        // The long press below needs the message row to exist first.
        App.waitFor("sent", () -> messages(im).getChildCount() == 1);
        ((ViewGroup) messages(im).getChildAt(0)).getChildAt(0).performLongClick();
        // A long press on the first child of the message row opens the message menu, and the
        // favourite entry is picked from it.
        menu("收藏");
        App.waitFor("favourite saved", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        more(im, R.id.liaotian_other_star);
        // Inside the collection screen: the text favourite appears under the text tab (3), not the
        // image tab (1), and in the all tab (0).
        result(im, IMCollectionActivity.class, c -> {
            assertEquals(0, favourites(c, 1).getAdapter().getItemCount());
            assertEquals(1, favourites(c, 3).getAdapter().getItemCount());
            RecyclerView all = favourites(c, 0);
            assertEquals("keep this", ((TextView) all.getChildAt(0).findViewById(R.id.liaotian_collection_item_text)).getText().toString());
            all.getChildAt(0).performClick();
            // Item 0 of the item's dialog sends the favourite into the chat, which finishes the
            // collection screen and returns to the chat.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        });
        // The favourite comes back as a second message holding the same text.
        App.waitFor("sent from the favourites", () -> messages(im).getChildCount() == 2);
        assertTrue(text(messages(im).getChildAt(1)).contains("keep this"));

        more(im, R.id.liaotian_other_star);
        // Opened plainly this time, because deletion does not finish the screen.
        IMCollectionActivity c = App.next(IMCollectionActivity.class);
        RecyclerView all = favourites(c, 0);
        all.getChildAt(0).performClick();
        // Item 1 of the same dialog deletes the favourite.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        App.waitFor("favourite deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && all.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aFavouriteTappedWhileItsListReloadsIsDeleted() throws Exception {
        String b = user("13900010024");
        user("13900010023");
        // The favourite is stored directly through the API, so the collection screen has something
        // to reload.
        App.post("/api/member/chatCollect", "type", "3", "content", "reload me");
        more(chat(start(), b), R.id.liaotian_other_star);
        // The collection screen is taken from App.next after the chat's star item opens it.
        RecyclerView all = favourites(App.next(IMCollectionActivity.class), 0);
        ((SmartRefreshLayout) all.getParent()).autoRefresh();
        // Runs the queued main-thread work so that the refresh has started before the item is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the reload is under way
        all.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // the list's own reload may answer before or after the delete, so the server tells what is left
        App.waitFor("favourite deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Asks the server for page 1 of all types (0) and expects nothing left.
        assertEquals(0, post("/api/member/getChatCollect", "page", "1", "type", "0").getJSONArray("data").length());
    }

    /** Fills MyXinPiaoActivity once its balance has loaded and sends. */
    private static void redPacket(MyXinPiaoActivity x, String amount, String count, String note) {
        // The send button is enabled only after the balance arrives, so the inputs are filled only
        // once it is.
        App.waitFor("balance", () -> x.findViewById(R.id.MyXinPiao_enter).isEnabled());
        ((EditText) x.findViewById(R.id.MyXinPiao_input_amount)).setText(amount);
        ((EditText) x.findViewById(R.id.MyXinPiao_input_count)).setText(count);
        ((EditText) x.findViewById(R.id.MyXinPiao_note)).setText(note);
        // Sends whatever the three fields hold, including empty ones.
        x.findViewById(R.id.MyXinPiao_enter).performClick();
    }

    @Test
    public void redPacketToAUserShowsTheBalanceRefusesNoAmountAndIsOpenedByThePeer() throws Exception {
        String b = user("13900010032");
        String a = user("13900010031");
        // Credits the sender with 10.00 on the payment server before any screen loads the balance.
        stubserver.Payments.fund(App.server(), "13900010031", "10.00");
        IMActivity im = chat(start(), b);
        more(im, R.id.liaotian_other_hongbao);
        result(im, MyXinPiaoActivity.class, x -> {
            // Empty amount and count: the screen must refuse, and the balance shown stays 10.00.
            redPacket(x, "", "", "");
            assertEquals("10.00", ((TextView) x.findViewById(R.id.MyXinPiao_amount)).getText().toString());
            App.waitFor("refusal", () -> "红包个数或金额无效".equals(ShadowToast.getTextOfLatestToast()));
            // An amount with a blank count is accepted for a one-to-one packet, and this send
            // finishes the screen so that result can return.
            redPacket(x, "2.50", "", "for you");
        });
        // The packet appears as one message carrying its note.
        App.waitFor("red packet sent", () -> messages(im).getChildCount() == 1);
        assertTrue(text(messages(im).getChildAt(0)).contains("for you"));

        user("13900010032");
        IMActivity chat = chat(start(), a);
        App.waitFor("a's red packet", () -> messages(chat).getChildCount() == 1);
        // The row's second child is the bubble, and its first child takes the tap that opens the
        // packet.
        ViewGroup bubble = (ViewGroup) ((ViewGroup) messages(chat).getChildAt(0)).getChildAt(1);
        bubble.getChildAt(0).performClick();
        // OpenHongbao is launched with the intent the chat fired; tapping open finishes it and
        // starts HongBaoInfoActivity.
        result(chat, OpenHongbao.class, o -> o.findViewById(R.id.openhongbao_open).performClick());
        HongBaoInfoActivity info = App.next(HongBaoInfoActivity.class);
        TextView amount = info.findViewById(R.id.hongbaoInfo_amount);
        App.waitFor("amount taken", () -> amount.getText().length() > 0);
        // The amount entered as "2.50" is shown as "2.5".
        assertEquals("2.5", amount.getText().toString());
        assertEquals("for you", ((TextView) info.findViewById(R.id.hongbaoInfo_note)).getText().toString());
        // The same bubble object is watched, so this confirms the chat updates it in place once
        // the packet is taken.
        App.waitFor("bubble taken", () -> text(bubble).contains("已领取"));
    }

    @Test
    public void groupRedPacketIsSharedAndListsWhoTookWhat() throws Exception {
        String b = user("13900010034");
        user("13900010033");
        stubserver.Payments.fund(App.server(), "13900010033", "5.00");
        // The sender creates a group through the API and reads its number from data.group_num.
        String num = post("/api/member/createGroup", "name", "red group").getJSONObject("data").getString("group_num");
        post("/api/group/inviteUserJoinGroup", "group_num", num, "user_id_cards", b);

        // as IMActivity opens it from the group chat's "more" panel
        Intent send = new Intent().putExtra("peer", num).putExtra("isgroup", true).putExtra("MemberNum", 2L);
        // Launched directly with the extras IMActivity would pass, so no group chat screen is
        // needed.
        MyXinPiaoActivity x = App.launch(MyXinPiaoActivity.class, send);
        // The header states the member count given by the "MemberNum" extra.
        assertEquals("*本群共2人，拼手气随机红包", ((TextView) x.findViewById(R.id.MyXinPiao_people)).getText().toString());
        // 3 shared among 2 packets; the send finishes the screen.
        redPacket(x, "3", "2", "share it");
        App.waitFor("group red packet sent", x::isFinishing);
        // The screen answers with result code 2 and the packet's "red_id", which the peer then
        // uses to open it.
        assertEquals(2, shadowOf(x).getResultCode());
        String red = shadowOf(x).getResultIntent().getStringExtra("red_id");

        user("13900010034");
        // The second member opens the group packet directly by its red_id.
        OpenHongbao open = App.launch(OpenHongbao.class, new Intent().putExtra("isgroup", true).putExtra("red_id", red));
        open.findViewById(R.id.openhongbao_open).performClick();
        HongBaoInfoActivity info = App.next(HongBaoInfoActivity.class);
        TextView summary = info.findViewById(R.id.hongbaoInfo_info);
        App.waitFor("summary", () -> summary.getText().length() > 0);
        String took = ((TextView) info.findViewById(R.id.hongbaoInfo_amount)).getText().toString();
        // The summary states one of two taken, with the amount taken out of 3.00.
        assertTrue(summary.getText().toString(), summary.getText().toString().matches("已领取1/2个，共" + took + "/3.00芯票"));
        RecyclerView list = info.findViewById(R.id.hongbaoInfo_list);
        App.waitFor("who took it", () -> {
            // The info screen is laid out on every check, so its list gains a child once the
            // takers load.
            layout(info);
            return list.getChildCount() == 1;
        });
        assertEquals(1, list.getAdapter().getItemCount());
        // The single taker's row shows the same amount as the header.
        assertEquals(took, ((TextView) list.getChildAt(0).findViewById(R.id.redbag_member_amount)).getText().toString());
    }

    /** Posts to the backend as the signed-in user, as the app's web pages do; returns the reply. */
    private static JSONObject post(String path, String... kv) throws Exception {
        // App.post returns the reply body, which is parsed as a JSON object.
        return new JSONObject(App.post(path, kv));
    }

    private static RecyclerView rows(Activity a, int list, int count) {
        RecyclerView r = a.findViewById(list);
        // seen keeps the last adapter count and child count from inside the lambda, so a timeout
        // can report them.
        int[] seen = new int[2];
        try {
            App.waitFor(count + " rows", () -> {
                layout(a);
                RecyclerView.Adapter<?> ad = r.getAdapter();
                // A BaseQuickAdapter is counted by its data list, a missing adapter by -1, and any
                // other adapter by getItemCount.
                seen[0] = ad instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) ad).getData().size() : ad == null ? -1 : ad.getItemCount();
                seen[1] = r.getChildCount();
                // Done when the data count equals count and, for any count above zero, at least
                // one view is laid out; with count 0, min(0,1) is 0 and no view is required.
                return seen[0] == count && seen[1] >= Math.min(count, 1);
            });
        } catch (AssertionError e) {
            // Rethrown with the last observed counts attached and the original error as the cause.
            throw new AssertionError(e.getMessage() + "; last seen " + seen[0] + " rows, " + seen[1] + " views", e);
        }
        return r;
    }

    @Test
    public void searchOpensAChatWithAUserOrAGroupAndAddShowsMyIdAndOpensAScannedContact() throws Exception {
        String b = user("13900010042");
        // The group is created by the first user, so it appears as someone else's group in the
        // later search.
        String num = post("/api/member/createGroup", "name", "findme group").getJSONObject("data").getString("group_num");
        String a = user("13900010041");
        socialTab(start()).getView().findViewById(R.id.xinyou_add).performClick();
        addActivity add = App.next(addActivity.class);
        // The add screen shows the signed-in user's own identifier.
        assertEquals("我的ID：" + a, ((TextView) add.findViewById(R.id.add_myid)).getText().toString());

        add.findViewById(R.id.add_searchbtn).performClick();
        searchActivity search = App.next(searchActivity.class);
        ((EditText) search.findViewById(R.id.search_searchbox)).setText(b);
        search.findViewById(R.id.search_searchbtn).performClick();
        // Searching by the peer's identifier gives one user row, and tapping it starts a chat with
        // that identifier.
        rows(search, R.id.search_userList, 1).getChildAt(0).performClick();
        assertEquals(b, ((ChatInfo) App.started(IMActivity.class).getSerializableExtra("info")).getId());

        ((EditText) search.findViewById(R.id.search_searchbox)).setText("findme");
        search.findViewById(R.id.search_searchbtn).performClick();
        // A group result opens the group chat, which in turn starts the group's info screen for
        // the same group number.
        rows(search, R.id.search_GroupList, 1).getChildAt(0).performClick();
        App.next(IMActivity.class);
        assertEquals(num, App.started(groupInfoActivity.class).getStringExtra("peer"));

        add.findViewById(R.id.add_saoyisao).performClick();
        Intent scan = App.started(CaptureActivity.class);
        Bundle qr = new Bundle();
        // The scanner's answer is delivered without running CaptureActivity: result type 1 and a
        // registration-page link carrying the peer's identifier.
        qr.putInt("result_type", 1);
        qr.putString("result_string", Constant.hosturl + "/index.html#/registrationPage?user_id_cards=" + b);
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtras(qr));
        Intent page = App.started(webviewActivity.class);
        // The scanned link is turned into the personal page, with the peer passed separately in
        // "userpeer".
        assertEquals("/index.html#/personalPage", page.getStringExtra("url"));
        assertEquals(b, page.getStringExtra("userpeer"));
    }

    @Test
    public void nearbyPeopleComeNearestFirstAPageAtATimeAndOneIsFollowed() throws Exception {
        String[] near = new String[11];
        for (int i = 0; i < near.length; i++) {
            // Signs in 13900010050 to 13900010060 in turn, and each one stores its own location.
            user("139000100" + (50 + i));
            near[i] = "用户00" + (50 + i);
            // Each user is 0.01 degrees further south than the one before, from -40 to -40.1, so
            // near[0] is nearest to the viewer.
            post("/api/user/setUserLocation", "lat", String.valueOf(-40 - i * 0.01), "lng", "-70");
        }
        user("13900010061");
        // The viewer is placed at -40,-70; the property is cleared in finally so it cannot leak
        // into later tests.
        System.setProperty("amap.location", "-40,-70");
        try {
            socialTab(start()).getView().findViewById(R.id.xy_nearPeople).performClick();
        } finally {
            System.clearProperty("amap.location");
        }
        xinyouNearPeopleActivity people = App.next(xinyouNearPeopleActivity.class);
        // The first page holds 10 people, nearest first.
        RecyclerView list = rows(people, R.id.gerpeopleRecyclerView, 10);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(near[0], ((TextView) list.getChildAt(0).findViewById(R.id.gerpeopleUserName)).getText().toString());
        ((SmartRefreshLayout) people.findViewById(R.id.refreshLayout_gerpeople)).autoLoadMore();
        // Loading more adds the 11th person.
        App.waitFor("second page", () -> list.getAdapter().getItemCount() > 10);
        layout(people);
        // Position 10 is brought on screen, and layout runs again so a holder exists for it.
        list.scrollToPosition(10);
        layout(people);
        TextView eleventh = list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.gerpeopleUserName);
        // The 11th person is the furthest one.
        assertEquals(near[10], eleventh.getText().toString());

        list.getChildAt(0).findViewById(R.id.gerpeople_item).performClick();
        IMActivity chat = App.next(IMActivity.class);
        // The chat's right action-bar icon opens the peer's personal page.
        chat.findViewById(R.id.app_actionbar_right_icon).performClick();
        String peer = App.started(webviewActivity.class).getStringExtra("userpeer");
        // the person's page follows them
        assertEquals(1, post("/api/user/attention", "to_uid", peer).getJSONObject("msg").getInt("status"));
        // Type 1 lists the signed-in user's follows; the followed user must come first.
        JSONObject follows = post("/api/Member/getUserAttention", "type", "1");
        assertEquals(peer, follows.getJSONArray("data").getJSONObject(0).getString("user_id_card"));
    }

    @Test
    public void aUserBlockedFromAChatCannotChatUntilUnblockedInTheBlacklist() throws Exception {
        String b = user("13900010072");
        String a = user("13900010071");
        IMActivity im = chat(start(), b);
        // The icon opens the blocked user's personal page.
        im.findViewById(R.id.app_actionbar_right_icon).performClick();
        assertEquals(b, App.started(webviewActivity.class).getStringExtra("userpeer"));
        // the person's page blocks them
        assertEquals("已加入黑名单", post("/api/user/deFriend", "to_uid", b, "black_status", "1").getString("msg"));

        user("13900010072");
        // The blocked user's attempt to chat closes the chat screen at once.
        IMActivity refused = chat(start(), a);
        App.waitFor("chat refused", refused::isFinishing);
        // The refusal is explained by a toast.
        assertEquals("对方已将你拉黑", ShadowToast.getTextOfLatestToast());

        user("13900010071");
        MainActivity main = start();
        // Tab index 4 leads to the "me" tab, from which the settings and then the blacklist are
        // reached.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        App.shown(main, wodeFragment.class).getView().findViewById(R.id.my_setting).performClick();
        App.next(settingActivity.class).findViewById(R.id.my_setting_useroff).performClick();
        blacklistActivity black = App.next(blacklistActivity.class);
        // The blacklist shows the one user blocked earlier.
        RecyclerView list = rows(black, R.id.blacklist_RecyclerView, 1);
        list.getChildAt(0).findViewById(R.id.blacklist_item_recovery).performClick();
        // Restoring the user both shows the toast and empties the list.
        App.waitFor("unblocked", () -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aChatImageOpensFullScreenAndIsSavedToThePictures() throws Exception {
        String b = user("13900010082");
        String a = user("13900010081");
        IMActivity im = chat(start(), b);
        // The sent file's path is kept to compare its bytes with the saved copy.
        String sent = picture();
        MatisseActivity.setPickedFiles(Collections.singletonList(sent));
        more(im, R.id.liaotian_other_image);
        result(im, MatisseActivity.class, m -> { });
        // The image is a single message row.
        App.waitFor("image sent", () -> messages(im).getChildCount() == 1);

        user("13900010082");
        IMActivity chat = chat(start(), a);
        App.waitFor("a's image", () -> messages(chat).getChildCount() == 1);
        ((ViewGroup) messages(chat).getChildAt(0)).getChildAt(1).performClick();
        // Tapping the image bubble opens the full-screen viewer.
        ImageViewActivity view = App.next(ImageViewActivity.class);
        ImageView image = view.findViewById(R.id.imageview_view);
        // The image loads asynchronously, so the menu is used only once it is shown.
        App.waitFor("image shown", () -> image.getDrawable() != null);
        view.findViewById(R.id.topBarRightText).performClick();
        // The top bar's right text opens a pop-up menu whose save action downloads the picture.
        menu("保存到手机");
        App.waitFor("saved", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已下载:"));
        // The toast reads "已下载:" followed by the path; substring(4) drops those four characters
        // and leaves the path.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(4));
        assertEquals(Environment.getExternalStorageDirectory() + "/Pictures", saved.getParent());
        // The saved file must hold exactly the bytes that were sent.
        assertArrayEquals(Files.readAllBytes(new File(sent).toPath()), Files.readAllBytes(saved.toPath()));
    }
}
