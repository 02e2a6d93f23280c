package com.example.xinxinxiangyue;

import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchTest {
    @BeforeClass public static void server() { App.server(); }
    @Before public void setUp() { App.phone(); Constant.starttime = 0; }

    static void shot(android.app.Activity a, String name) throws Exception {
        StartAppTest.save(a);
        java.nio.file.Files.copy(java.nio.file.Paths.get("target/screen.png"), java.nio.file.Paths.get("/tmp/wt9s/" + name + ".png"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    @Test public void loc() throws Exception {
        App.signIn("13900009090");
        selectLocationActivity a = App.launch(selectLocationActivity.class, new Intent());
        com.amap.api.maps2d.MapView mv = a.findViewById(R.id.gaode_map);
        android.view.View root = a.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("MV " + mv.getWidth() + "x" + mv.getHeight());
        long t = android.os.SystemClock.uptimeMillis();
        float x = mv.getWidth() / 2f, y = mv.getHeight() / 3f;
        mv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        mv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        RecyclerView rv = a.findViewById(R.id.select_location_recycleView);
        try { App.waitFor("list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0); System.out.println("TAP LIST " + rv.getAdapter().getItemCount()); } catch (Throwable e) { System.out.println("NO TAP LIST " + e); }
        mv.getMap().setLocationSource(new com.amap.api.maps2d.LocationSource() {
            public void activate(com.amap.api.maps2d.LocationSource.OnLocationChangedListener l) {
                Location g = new Location(LocationManager.GPS_PROVIDER); g.setLatitude(30.2741); g.setLongitude(120.1551); g.setTime(System.currentTimeMillis()); g.setAccuracy(5);
                l.onLocationChanged(g); System.out.println("ACTIVATED");
            }
            public void deactivate() {}
        });
        mv.getMap().setMyLocationEnabled(true);
        try { App.waitFor("list", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0); System.out.println("LOC LIST " + rv.getAdapter().getItemCount()); } catch (Throwable e) { System.out.println("NO LOC LIST " + e); }
        shot(a, "selectLocation");
    }
}
