/*
 * Starts the app from its launcher and checks which screen appears. With no stored login the
 * launcher leads to the login form, which save then prints and draws to an image. With a stored
 * login, home opens on its first tab and switches to the Me tab when given postion 4. The
 * qualifiers set a 360 by 640 dp screen at xhdpi, which is 720 by 1280 pixels, the size save
 * measures and draws at with native graphics.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xiangyueFragment;
import com.example.xinxinxiangyue.Fragment.loginFragment.loginFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app from its launcher, as a phone starts it. Run alone it is the README's start command: it
 * prints the screen reached and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
    }

    @Test
    public void withNoLoginTheLauncherOpensTheLoginScreen() throws Exception {
        App.launch(WelcomeActivity.class, new Intent());
        LoginActivity login = App.next(LoginActivity.class);
        App.shown(login, loginFragment.class);
        save(login);
    }

    @Test
    public void withAStoredLoginTheLauncherOpensHomeAndPostion4ShowsMe() throws Exception {
        App.signIn("13900000001");
        MainActivity main = App.home();
        App.shown(main, xiangyueFragment.class);

        // The extra postion set to 4 must bring the Me tab up and leave it not hidden.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        App.shown(main, wodeFragment.class);
        assertTrue(!App.shown(main, wodeFragment.class).isHidden());
    }

    /** Prints the screen reached and draws it to target/screen.png. */
    static void save(Activity activity) throws Exception {
        System.out.println("[start] screen reached: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at exactly 720 by 1280 pixels before drawing,
        // since a view never laid out has no size and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The relative path resolves against the working directory, so the target directory must
        // already exist there, or opening the stream throws.
        File out = new File("target/screen.png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("[start] picture saved: " + out.getAbsolutePath());
        // Checks that the bitmap drawn and saved is the full 720 pixel width.
        assertEquals(720, b.getWidth());
    }
}
