/*
 * Starts the launcher screen under Robolectric and pumps the main looper until that screen
 * launches the next one. It then builds that screen from the captured intent, prints its button
 * labels and renders it to a 1080x1920 PNG. The final check is that the screen is the dashboard
 * activity.
 */
package com.rennenor.quotes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host as Android would: the application, then the launcher screen, which
 * loads the bundled data and opens the dashboard. Prints that screen and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(QuoteSplashScreenActivity.class).setup().get();
        Intent next = null;
        // Polls at most 1000 rounds, sleeping 10 ms after each empty one, so real waiting is
        // capped near 10 seconds; if nothing ever starts, next stays null and the next step throws
        // a NullPointerException.
        for (int i = 0; i < 1000 && next == null; i++) {
            // Runs the tasks queued on the paused main looper so that work the splash posted gets
            // the chance to start the next screen before the check.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) Thread.sleep(10);
        }
        // Resolves the class named in the intent's component so the same intent, with its extras,
        // drives the next activity's creation.
        Class<? extends Activity> opened = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(opened, next).setup().get();

        System.out.println("Screen: " + screen.getClass().getName());
        printButtons(screen.getWindow().getDecorView());

        View root = screen.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly 1080x1920, so the drawing fills a bitmap
        // of the same size whatever size the host gave the window.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The class-level NATIVE graphics mode is what makes this draw produce real pixels in the
        // bitmap.
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/dashboard.png");
        // Creates the output folder when it is absent; the boolean result is not checked.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Picture: " + out.getPath());

        // The assertion comes last, so the screen name and picture are written even when the wrong
        // screen opened.
        assertEquals(QuotesMainActivity.class, screen.getClass());
    }

    /**
     * Walks the view tree depth first, with children in index order, and prints each Button's
     * label; views that are neither a Button nor a ViewGroup print nothing.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("  button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
