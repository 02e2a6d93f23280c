package com.example.xinxinxiangyue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.example.xinxinxiangyue.service.browserService;
import com.example.xinxinxiangyue.utils.utils;
import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import stubserver.StubServer;

/** Drives the app under Robolectric as a phone would, against the backend stand-in. */
public final class App {
    private App() {
    }

    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static StubServer server;

    /**
     * Starts the backend stand-in in-process and points Constant.hosturl at it, once per sandbox:
     * call it before anything reads Constant.hosturl.
     */
    public static synchronized StubServer server() {
        try {
            if (server == null) server = StubServer.start(0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("hosturl", server.url());
        return server;
    }

    /** Posts the key, value pairs to a path of the backend as the signed-in user, as the app does; returns the reply's body. */
    public static String post(String path, String... kv) {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return utils.poststring(path, p);
    }

    /** Signs a phone in through the backend as inputVerifyFragment does and stores the login. */
    public static void signIn(String phone) throws IOException {
        post("/api/handle/sendVerify", "phone", phone);
        String request = "{\"phone\":\"" + phone + "\",\"invite_code\":\"\",\"code\":\"" + server.smsCode(phone) + "\"}";
        okhttp3.Request r = new okhttp3.Request.Builder().url(Constant.hosturl + "/api/handle/userLogin")
                .post(RequestBody.create(MediaType.parse("application/json"), utils.encrypt(request, AES_KEY))).build();
        try (okhttp3.Response reply = new OkHttpClient().newCall(r).execute()) {
            MMKV.defaultMMKV().putString(Constant.loginDataKey, utils.decrypt(reply.body().string(), AES_KEY));
        }
    }

    /**
     * The phone around the app: what BaseActivity.requestPermissionALL asks for is granted, as the
     * user would, and binding the app's browserService connects to it, as Android would.
     */
    public static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent bind = new Intent(app, browserService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(browserService.class, bind).create().get().onBind(bind));
    }

    /**
     * Takes the network down until closed: the app's requests reach a server that hangs up a little
     * after each connection, as a lost network does. A refusal in the same instant could beat a
     * fragment to its activity, and the failure's toast would be lost.
     */
    public static java.io.Closeable offline() throws IOException {
        String host = Constant.hosturl;
        java.net.ServerSocket dead = new java.net.ServerSocket(0);
        new Thread(() -> {
            try {
                while (true) try (java.net.Socket s = dead.accept()) {
                    Thread.sleep(100);
                }
            } catch (IOException | InterruptedException closed) {
            }
        }).start();
        Constant.hosturl = "http://127.0.0.1:" + dead.getLocalPort();
        return () -> {
            Constant.hosturl = host;
            dead.close();
        };
    }

    /** Runs the main looper until every request the app sent has been answered and its reply handled. */
    public static void answered(String what) {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(what, () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast()
                    + "; requests in flight: " + com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCalls().stream().map(c -> c.request().url().encodedPath()).collect(java.util.stream.Collectors.toList())
                    + ", queued: " + com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() + ")");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app from its launcher as the signed-in user: WelcomeActivity, then the MainActivity it opens. */
    public static MainActivity home() {
        launch(WelcomeActivity.class, new Intent());
        return next(MainActivity.class);
    }

    /** Launches the activity of an intent through its whole start-up. */
    public static <A extends Activity> A launch(Class<A> cls, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(cls, intent);
        return c.setup().get();
    }

    /** Waits until the app starts an activity of the given class and returns its intent. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent[] started = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) started[0] = i;
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Waits until the app starts an activity of the given class, then launches it from that intent. Starts of
     * the same activity queued right behind, which find it on top, reach its onNewIntent where the manifest
     * makes it singleTop, as on a phone (Robolectric itself applies no launchMode).
     */
    public static <A extends Activity> A next(Class<A> cls) {
        Intent intent = started(cls);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<Intent> onTop = new ArrayList<>();
        while (singleTop(cls) && app.peekNextStartedActivity() != null && intent.getComponent().equals(app.peekNextStartedActivity().getComponent())) onTop.add(app.getNextStartedActivity());
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        for (Intent i : onTop) c.newIntent(i);
        return c.get();
    }

    private static boolean singleTop(Class<? extends Activity> cls) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            return app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The fragment of that class in the activity, once it is shown. */
    public static <F extends Fragment> F shown(FragmentActivity a, Class<F> cls) {
        Fragment[] f = new Fragment[1];
        waitFor(cls.getSimpleName(), () -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(x) && x.isVisible()) f[0] = x;
            }
            return f[0] != null;
        });
        return cls.cast(f[0]);
    }
}
