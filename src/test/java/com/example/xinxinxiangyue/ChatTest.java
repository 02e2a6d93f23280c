package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.example.xinxinxiangyue.activity.ImageViewActivity;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import android.view.View;
import android.view.ViewGroup;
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

/** The social tab and chat, between two users signed in one after the other on the same phone. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
        Constant.starttime = 0;
    }

    /** Signs the phone in and returns the user's chat identifier. */
    private static String user(String phone) throws Exception {
        App.signIn(phone);
        return utils.getLoginData().getData().getUser_id_card();
    }

    /** Starts the app with the stored login and waits until it has signed in to chat. */
    private static MainActivity start() {
        App.launch(WelcomeActivity.class, new Intent());
        MainActivity main = App.next(MainActivity.class);
        App.waitFor("chat login", () -> !TIMManager.getInstance().getLoginUser().isEmpty());
        return main;
    }

    /** Opens the chat with a user, as a conversation row or a search result does. */
    private static IMActivity chat(MainActivity main, String peer) {
        ChatInfo ci = new ChatInfo();
        ci.setType(TIMConversationType.C2C);
        ci.setId(peer);
        main.toIm(ci);
        return App.next(IMActivity.class);
    }

    private static void send(IMActivity im, String text) {
        ChatLayout panel = im.findViewById(R.id.chatpanel);
        panel.getInputLayout().getTextInput().setText(text);
        panel.getInputLayout().getmSendTextButton().performClick();
    }

    private static xinyouFragment socialTab(MainActivity main) {
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 1));
        return App.shown(main, xinyouFragment.class);
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i))).append('|');
        return b.toString();
    }

    private static void menu(String action) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView l = (ListView) w.getContentView().findViewById(R.id.pop_menu_list);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View item = l.getAdapter().getView(i, null, l);
            if (text(item).contains(action)) {
                l.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no menu action " + action);
    }

    @Test
    public void socialTabListsConversationsWithLastMessageAndUnreadThenPinsAndDeletes() throws Exception {
        String b = user("13900010002"), c = user("13900010003");
        String a = user("13900010001");
        MainActivity main = start();
        send(chat(main, b), "hello b");
        send(chat(main, c), "hello c");

        user("13900010002");
        main = start();
        ConversationLayout layout = socialTab(main).getView().findViewById(R.id.conversation_layout);
        ConversationListLayout list = layout.getConversationList();
        App.waitFor("a's conversation", () -> list.getChildCount() == 1);
        assertEquals(a + "\nhello b|1|", text(list.getChildAt(0)));

        list.getChildAt(0).performLongClick();
        menu("置顶聊天");
        App.waitFor("pinned", () -> text(list.getChildAt(0)).startsWith("[置顶] "));
        list.getChildAt(0).performLongClick();
        menu("删除聊天");
        App.waitFor("deleted", () -> list.getChildCount() == 0);
    }

    /** Launches the activity the app started for a result and hands its result back to the caller. */
    private static <A extends Activity> A result(Activity caller, Class<A> cls, java.util.function.Consumer<A> act) {
        Intent started = App.started(cls);
        A a = App.launch(cls, started);
        act.accept(a);
        App.waitFor(cls.getSimpleName() + " result", a::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }

    private static LinearLayout messages(IMActivity im) {
        ChatLayout panel = im.findViewById(R.id.chatpanel);
        return (LinearLayout) panel.getMessageLayout().getChildAt(0);
    }

    private static void more(IMActivity im, int item) {
        ChatLayout panel = im.findViewById(R.id.chatpanel);
        ((ViewGroup) panel.getInputLayout().getChildAt(0)).getChildAt(1).performClick();
        App.waitFor("more panel", () -> im.findViewById(item) != null);
        im.findViewById(item).performClick();
    }

    /** A small PNG in the phone's pictures, as the picker returns it. */
    private static String picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    @Test
    public void chatSendsTextImageAndPlaceThatTheOtherUserReads() throws Exception {
        String b = user("13900010012");
        String a = user("13900010011");
        IMActivity im = chat(start(), b);
        send(im, "hi there");
        MatisseActivity.setPickedFiles(Collections.singletonList(picture()));
        more(im, R.id.liaotian_other_image);
        result(im, MatisseActivity.class, m -> { });
        more(im, R.id.liaotian_other_location);
        Intent pick = App.started(selectLocationActivity.class);
        shadowOf(im).receiveResult(pick, 2, new Intent(pick).putExtra("location", "No. 1 Test Road").putExtra("lat", "30.5").putExtra("lng", "114.3"));
        App.waitFor("three messages sent", () -> messages(im).getChildCount() == 3);

        user("13900010012");
        ConversationLayout layout = socialTab(start()).getView().findViewById(R.id.conversation_layout);
        App.waitFor("a's conversation", () -> layout.getConversationList().getChildCount() == 1);
        assertEquals(a + "\n[位置]|3|", text(layout.getConversationList().getChildAt(0)));
        layout.getConversationList().getChildAt(0).performClick();
        IMActivity chat = App.next(IMActivity.class);
        LinearLayout rows = messages(chat);
        App.waitFor("a's messages", () -> rows.getChildCount() == 3);
        assertTrue(text(rows.getChildAt(0)).contains("hi there"));
        assertTrue(text(rows.getChildAt(1)).contains("[图片]"));
        assertTrue(text(rows.getChildAt(2)).contains("No. 1 Test Road"));
        ((ViewGroup) rows.getChildAt(1)).getChildAt(1).performClick();
        String url = App.started(ImageViewActivity.class).getStringExtra("path");
        assertTrue(url, url.startsWith(Constant.hosturl + "/"));
    }
}
