package com.rennenor.quotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the app as Android does, from the launcher screen on. */
public final class AppLauncher {

    /** Clears what the app keeps in static fields, which outlive one test's application. */
    public static void resetCaches() {
        QuoteSplashScreenActivity.allQuotes = null;
        QuoteSplashScreenActivity.authorQuotes = null;
        QuoteSplashScreenActivity.categoryQuotes = null;
        QuoteSplashScreenActivity.proverbList = null;
        QuoteSplashScreenActivity.favoriteQuotes = null;
        QuoteSplashScreenActivity.dataLoaded = false;
    }

    /** Runs the splash screen until it starts another screen, and returns that screen's intent. */
    public static Intent runSplash() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(QuoteSplashScreenActivity.class).setup().get();
        return waitForStartedActivity(splash);
    }

    /** Idles the main looper while background work finishes, until the activity starts another. */
    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) Thread.sleep(10);
        }
        return next;
    }

    /** Launches the app and opens the screen the splash starts, the dashboard. */
    public static ActivityController<QuotesMainActivity> startDashboard() throws InterruptedException {
        return Robolectric.buildActivity(QuotesMainActivity.class, runSplash()).setup();
    }
}
