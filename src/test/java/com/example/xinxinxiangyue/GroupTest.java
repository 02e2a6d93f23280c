package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Fragment.GroupFragment.MyGroupFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.SelectPeopleFragment_multi;
import com.example.xinxinxiangyue.Fragment.GroupFragment.creategroupFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xinyouFragment;
import com.example.xinxinxiangyue.activity.xinyouMyGroupActivity;
import com.example.xinxinxiangyue.utils.utils;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Groups: create, my and nearby groups, join, member settings and management, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
        Constant.starttime = 0;
    }

    /** Signs the phone in, starts the app and opens the social tab. */
    private static xinyouFragment socialTab(String phone) throws Exception {
        App.signIn(phone);
        App.launch(WelcomeActivity.class, new Intent());
        MainActivity main = App.next(MainActivity.class);
        main.findViewById(R.id.main_tab_xinyou).performClick();
        return App.shown(main, xinyouFragment.class);
    }

    /** An API call as the signed-in user; returns the reply. */
    private static JSONObject api(String path, String... kv) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return new JSONObject(utils.poststring(path, p));
    }

    private static String card() {
        return utils.getLoginData().getData().getUser_id_card();
    }

    /** Answers the activity's pending startActivityForResult by running the started activity to its result. */
    private static void answer(Activity from, Class<? extends Activity> cls) {
        Intent started = App.started(cls);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, started).setup();
        Activity picker = c.get();
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0));
        }
        return f.getAbsolutePath();
    }

    private static void toast(String text) {
        App.waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int i) {
        App.waitFor("row " + i, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, 2000);
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(i);
    }

    @Test
    public void createAGroupThenInviteAFan() throws Exception {
        App.signIn("13900011001");
        String fan = card();
        xinyouFragment tab = socialTab("13900011000");
        api("/api/user/attention", "to_uid", fan);

        tab.getView().findViewById(R.id.xy_myGroup).performClick();
        xinyouMyGroupActivity a = App.next(xinyouMyGroupActivity.class);
        MyGroupFragment mine = App.shown(a, MyGroupFragment.class);
        mine.getView().findViewById(R.id.mygroup_createGroupBtn).performClick();
        creategroupFragment create = App.shown(a, creategroupFragment.class);

        MatisseActivity.setPickedFiles(Collections.singletonList(picture()));
        create.getView().findViewById(R.id.creategroup_addicon).performClick();
        answer(a, MatisseActivity.class);
        App.waitFor("the cover upload", () -> create.getView().findViewById(R.id.creategroup_nextbtn).isEnabled());
        ((EditText) create.getView().findViewById(R.id.creategroup_inputlocation)).setText("人民广场");
        ((EditText) create.getView().findViewById(R.id.creategroup_inputname)).setText("周末爬山");
        create.getView().findViewById(R.id.creategroup_nextbtn).performClick();

        SelectPeopleFragment_multi pick = App.shown(a, SelectPeopleFragment_multi.class);
        RecyclerView fans = pick.getView().findViewById(R.id.select_people_recyclerView);
        row(fans, 0).itemView.performClick();
        pick.getView().findViewById(R.id.app_actionbar_right_text).performClick();
        toast("邀请成功");
    }
}
