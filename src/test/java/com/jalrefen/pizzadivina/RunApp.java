/*
 * Both the launcher that the run test drives from system properties and the helper that
 * FragOrderDetailTest uses to launch and tap. Each step runs the main looper, because fragment
 * commits and server callbacks are only posted to it.
 */
package com.jalrefen.pizzadivina;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalrefen.pizzadivina.activity.ActHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The app's start in Robolectric (see the README): launches ActHome with the order in the file
 * -Dorder names, taps each view id of -Dtaps in turn, and saves the screen as target/screens/*.png
 * after the launch and after each tap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        ActHome activity = launch(new String(Files.readAllBytes(Paths.get(System.getProperty("order"))), "UTF-8"));
        screenshot(activity, "launch");
        // Without -Dtaps the list is empty, and empty entries such as the one in "a,,b" are
        // skipped.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                // Ids are looked up by resource name, and each screen is named after its tap, so
                // tapping one id twice overwrites its first screen.
                tap(activity, activity.getResources().getIdentifier(tap, "id", activity.getPackageName()));
                screenshot(activity, tap);
            }
        }
    }

    static ActHome launch(String order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActHome.class).putExtra(ActHome.EXTRA_ORDER, order);
        ActHome activity = Robolectric.buildActivity(ActHome.class, intent).setup().get();
        // setup runs the activity through resume. Idling then runs the fragment commit that
        // onCreate posted, so the order screen exists on return.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** Taps the view, then runs the main looper until the loader that the tap showed is gone. */
    static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        // Waits at most 1000 rounds of 10 ms. The sleep lets the network call finish, and idle
        // runs the callback it posted to the main looper.
        for (int i = 0; i < 1000 && loader instanceof ProgressDialog && loader.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Then moves the clock half a second ahead so that delayed main-looper tasks run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is drawn instead of the activity behind it.
        View window = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
