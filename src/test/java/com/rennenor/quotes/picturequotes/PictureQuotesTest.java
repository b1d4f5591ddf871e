/*
 * Robolectric tests of the picture quotes: the grid loads thumbnails from a local HTTP server, a
 * tap opens the large picture, and the alarm posts a notification (or, offline, nothing at all).
 * Each test gets its own PictureServer, started in setUp after the app is reset and the splash has
 * run, and closed in tearDown. The server's requested list is the only record of what the app
 * fetched, so the assertions read it. waitUntil lets the looper run while loader threads finish,
 * because the images arrive asynchronously.
 */
package com.rennenor.quotes.picturequotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.rennenor.quotes.AppLauncher;
import com.rennenor.quotes.R;
import com.rennenor.quotes.alarmnotification.PictureQuoteAlarmBroadCastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PictureQuotesTest {

    /**
     * Recreated for every test on the fixed port 8765, so the previous test's server must be
     * closed first or the bind fails.
     */
    private PictureServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one starts from the same app state, whatever an earlier
        // test left behind.
        AppLauncher.resetCaches();
        AppLauncher.runSplash();
        // Started after the splash, so requested records only fetches made by the test itself.
        server = new PictureServer();
    }

    @After
    public void tearDown() {
        // Frees port 8765 for the next test's server.
        server.close();
    }

    /** Idles the main looper while background loads finish, until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times. Each round advances the main looper clock by 100 ms and sleeps
        // 10 ms of real time so that background threads can progress. The worst case is about 5 s
        // of real time and 50 s of looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // If the condition never holds, the timeout surfaces here as an assertion failure instead
        // of the test silently passing.
        assertTrue(condition.getAsBoolean());
    }

    private static void layOut(View view) {
        // The view is measured and laid out as an exact 1080x1920 screen, because a GridView
        // creates no child cells until layout, and getChildAt would otherwise return null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private void fireAlarm() throws Exception {
        // Sends the PendingIntent scheduled for the picture alarm receiver, as AlarmManager would.
        // The idle then delivers the resulting broadcast on the main looper.
        AppLauncher.scheduledAlarm(PictureQuoteAlarmBroadCastReceiver.class, null).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsThumbnailsAndATapOpensThePicture() throws Exception {
        PictureQuotesGridViewActivity grid = Robolectric.buildActivity(PictureQuotesGridViewActivity.class).setup().get();
        GridView cells = grid.findViewById(R.id.picturequotes_grid);
        // The bundled list holds three pictures.
        assertEquals(3, cells.getAdapter().getCount());
        layOut(cells);
        // Waits until the first thumbnail has been requested and its decoded bitmap has been set
        // on the first cell.
        waitUntil(() -> server.requested.contains("/picquotes/picture_1_thumb.png")
                && ((ImageView) cells.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        // Position 1 is the second cell, which maps to picture_2 in the bundled list.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        pictureQuoteStructure picture = (pictureQuoteStructure) opened.getSerializableExtra("pictureinfo");
        assertEquals("http://127.0.0.1:8765/picquotes/picture_2.png", picture.getLargeImageUrl());

        // Starting the picture screen with the tap's intent and laying it out is what triggers the
        // fetch of the full-size image.
        PictureQuotesFragmentActivity screen = Robolectric.buildActivity(PictureQuotesFragmentActivity.class, opened).setup().get();
        layOut(screen.getWindow().getDecorView());
        waitUntil(() -> server.requested.contains("/picquotes/picture_2.png"));
    }

    @Test
    public void pictureAlarmPostsOneNotificationThatOpensThePicture() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm fires until a second picture is fetched: the tap opens the one fetched last.
        for (int i = 0; i < 50 && new java.util.HashSet<>(server.requested).size() < 2; i++) {
            // Clears earlier notifications so that the wait below sees exactly the one posted by
            // this firing.
            notifications.cancelAll();
            fireAlarm();
            waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        }

        // After the loop, at least two distinct paths have usually been fetched, so the
        // notification reflects a later fetch and not the first one.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Picture of the Day", shadowOf(posted).getContentTitle().toString());
        assertEquals("Q_Channel_3", posted.getChannelId());
        // Repeated firings still leave only one channel.
        assertEquals(1, notifications.getNotificationChannels().size());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(PictureQuotesFragmentActivity.class.getName(), open.getComponent().getClassName());
        String url = ((pictureQuoteStructure) open.getSerializableExtra("pictureinfo")).getLargeImageUrl();
        assertTrue(url.endsWith(server.requested.get(server.requested.size() - 1)));
    }

    @Test
    public void offlineThePictureAlarmPostsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fireAlarm();
        // The real-time sleep gives any background work time to start, and the idle then flushes
        // whatever it posted before the checks run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        // Offline, not even a fetch reaches the server.
        assertTrue(server.requested.isEmpty());
    }
}
