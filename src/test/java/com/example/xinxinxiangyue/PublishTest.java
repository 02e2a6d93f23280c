package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.activity.SafeActivity;
import com.example.xinxinxiangyue.activity.authActivity;
import com.example.xinxinxiangyue.widget.itemView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Publishing as a user, real-name verification and account security, through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
        Constant.starttime = 0;
    }

    /** Signs the phone in and opens the app from its launcher. */
    private static MainActivity start(String phone) throws Exception {
        App.signIn(phone);
        App.launch(WelcomeActivity.class, new Intent());
        return App.next(MainActivity.class);
    }

    /** The Me tab's 安全中心. */
    private static SafeActivity safe(MainActivity main) {
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        App.shown(main, wodeFragment.class).getView().findViewById(R.id.my_anquan).performClick();
        return App.next(SafeActivity.class);
    }

    private static void toast(String text) {
        App.waitFor("toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The camera the screen asked for: takes a photo into its output file, or is cancelled (photo null). */
    private static void camera(Activity caller, byte[] photo) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        if (photo != null) {
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream f = new FileOutputStream(new File(out.getPath()))) {
                f.write(photo);
            }
        }
        shadowOf(caller).receiveResult(asked.intent, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
    }

    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void realNameVerificationGoesUnderReviewAndShowsTheReviewedStatus() throws Exception {
        String phone = "13900009001";
        MainActivity main = start(phone);
        SafeActivity safe = safe(main);
        itemView status = safe.findViewById(R.id.safe_auth);
        App.waitFor("未认证", () -> "未认证".equals(status.getDesc()));
        status.performClick();
        authActivity auth = App.next(authActivity.class);
        View form = auth.findViewById(R.id.safe_auth_1);
        App.waitFor("the form", () -> form.getVisibility() == View.VISIBLE);
        ((EditText) auth.findViewById(R.id.safe_auth_1_nameedit)).setText("张三丰");
        ((EditText) auth.findViewById(R.id.safe_auth_1_numedit)).setText("11010519491231002X");

        // A cancelled camera leaves no front photo: the form is refused.
        auth.findViewById(R.id.safe_auth_1_front).performClick();
        camera(auth, null);
        auth.findViewById(R.id.safe_auth_commond).performClick();
        toast("请选择证件正面");

        auth.findViewById(R.id.safe_auth_1_front).performClick();
        camera(auth, PNG);
        auth.findViewById(R.id.safe_auth_1_back).performClick();
        camera(auth, PNG);
        auth.findViewById(R.id.safe_auth_commond).performClick();
        App.waitFor("the request sent", auth::isFinishing);
        toast("提交成功，等待审核");

        SafeActivity again = safe(main);
        itemView status2 = again.findViewById(R.id.safe_auth);
        App.waitFor("认证中", () -> "认证中".equals(status2.getDesc()));

        assertTrue(App.server().reviewIdentify(phone, true, ""));
        SafeActivity reviewed = safe(main);
        itemView status3 = reviewed.findViewById(R.id.safe_auth);
        App.waitFor("已认证", () -> "已认证".equals(status3.getDesc()));
        status3.performClick();
        authActivity shown = App.next(authActivity.class);
        itemView name = shown.findViewById(R.id.safe_auth_2_name);
        App.waitFor("the masked name", () -> "**丰".equals(name.getDesc()));
    }
}
