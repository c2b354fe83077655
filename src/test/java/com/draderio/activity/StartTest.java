/*
 * Opens the app from the manifest's launcher, follows the splash screen to UserInterfaceActivity,
 * checks its buttons and writes a PNG of it.
 */
package com.draderio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.draderio.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): starts the web-service stand-in, opens the manifest's launcher, follows it to
 * the first screen a user sees and saves a PNG of it. Also the start job's test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherLeadsToTheEntryScreen() throws Exception {
        StandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        // Returns null when the manifest has no launcher activity, which the assertion below
        // reports.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // The launcher's class name is resolved at run time, so the test follows whatever the
        // manifest declares.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // Advances the main looper's clock by three seconds, so work the splash posts with a delay
        // gets to run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserInterfaceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity entry = Robolectric.buildActivity(UserInterfaceActivity.class, next).setup().get();
        for (int id : new int[]{R.id.btn_qianyue, R.id.btn_zcyh, R.id.btn_hezuoshang, R.id.btn_register,
                R.id.btn_about_pwd}) {
            View button = entry.findViewById(id);
            // Each of the five buttons must exist, be a Button, be shown and carry text.
            assertTrue(button instanceof Button && button.isShown() && ((Button) button).getText().length() > 0);
        }

        View root = entry.getWindow().getDecorView();
        // The size comes from the laid-out decor view, which follows the @Config screen; NATIVE
        // graphics mode makes the draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A path relative to the working directory, made absolute so the printed location is
        // unambiguous.
        File png = new File("target/start/entry-screen.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("entry screen: " + png);
    }
}
