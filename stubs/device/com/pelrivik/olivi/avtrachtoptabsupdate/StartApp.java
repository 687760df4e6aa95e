/*
 * The start: runs the app under Robolectric beside a stand-in simulator that advertises the name
 * given by -Dsimulator (Avtrach when not given), saves a screenshot of each tab under
 * target/screens/ and prints each page's Bluetooth status. See README.md.
 */
package com.pelrivik.olivi.avtrachtoptabsupdate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-mdpi")
public class StartApp {
    private static final int[] BLUETOOTH_STATUS = {R.id.bluetooth_textView_1, R.id.bluetooth_textView_2,
            R.id.bluetooth_textView_3, R.id.bluetooth_textView_thorax_conditions, R.id.bluetooth_textView_thorax_custom};

    @Test
    public void start() throws Exception {
        // The user allows the app to use Bluetooth.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        new SimulatorDevice(System.getProperty("simulator", "Avtrach"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        File screens = new File(System.getProperty("screens.dir", "target/screens"));
        screens.mkdirs();
        ViewPager pager = activity.findViewById(R.id.pager);
        View decor = activity.getWindow().getDecorView();
        for (int page = 0; page < 5; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            String title = pager.getAdapter().getPageTitle(page).toString();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File file = new File(screens, (page + 1) + "-" + title.replace(' ', '-') + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            TextView status = activity.findViewById(BLUETOOTH_STATUS[page]);
            System.out.println(title + ": " + status.getText() + "  (screenshot " + file + ")");
        }
    }
}
