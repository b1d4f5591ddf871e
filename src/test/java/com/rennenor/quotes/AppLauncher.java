package com.rennenor.quotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenor.quotes.misc.QuoteUtils;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

/** Test helper: starts the app as Android does, from the launcher screen on. */
public final class AppLauncher {

    /** Clears what the app keeps in static fields, which outlive one test's application. */
    public static void resetCaches() {
        QuoteSplashScreenActivity.clearCachedQuotes();
        QuoteSplashScreenActivity.proverbList = null;
        QuoteSplashScreenActivity.dataLoaded = false;
        ReflectionHelpers.setStaticField(QuoteUtils.class, "displayQuotes", null);
        ReflectionHelpers.setStaticField(QuoteUtils.class, "displayProverbs", null);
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

    /** The fragment a pager host shows at position, as FragmentPagerAdapter tags it. */
    public static Fragment page(AppCompatActivity host, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.quote_pager + ":" + position);
    }

    /** Lays the list out on a tall screen, so that its rows exist as views. */
    public static ListView laidOut(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Whether a view under root shows exactly this text. */
    public static boolean showsText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The views of a type under root, in layout order. */
    public static <T extends View> java.util.List<T> viewsOf(View root, Class<T> type) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The intent the toolbar's share provider shares now. */
    public static Intent sharedIntent() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Object model = ReflectionHelpers.callStaticMethod(Class.forName("android.support.v7.widget.ActivityChooserModel"), "get",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, org.robolectric.RuntimeEnvironment.getApplication()),
                ReflectionHelpers.ClassParameter.from(String.class, android.support.v7.widget.ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        return ReflectionHelpers.callInstanceMethod(model, "getIntent");
    }

    /** The repeating alarm whose intent goes to this receiver, or carries this action; null if none. */
    public static org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm scheduledAlarm(Class<?> receiver, String action) {
        android.app.AlarmManager manager = (android.app.AlarmManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (receiver != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())
                    || action != null && action.equals(intent.getAction())) return alarm;
        }
        return null;
    }
}
