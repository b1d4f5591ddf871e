/*
 * Drives the app's notification paths under Robolectric: the daily quote alarm, the periodic
 * update broadcast, the boot receiver that re-creates alarms according to preferences, and opened
 * push messages. Each test starts from the state left by setUp. It then fires an alarm's
 * PendingIntent or a broadcast and idles the main looper so the receivers run. Last, it inspects
 * the posted notification or the intent that was started.
 */
package com.rennenor.quotes.alarmnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.rennenor.quotes.AppLauncher;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.picturequotes.PictureQuotesFragmentActivity;
import com.rennenor.quotes.picturequotes.pictureQuoteStructure;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private Application app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppLauncher.resetCaches();
        AppLauncher.runSplash();
        // The alarm and notification services come from the same Robolectric application the
        // splash ran in, so they see what it scheduled and posted.
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private PendingIntent alarmFor(Class<?> receiver, int requestCode) {
        // FLAG_NO_CREATE returns the existing PendingIntent that matches this receiver and request
        // code, or null when none exists. The request code must equal the one used when
        // scheduling, or the lookup misses.
        return PendingIntent.getBroadcast(app, requestCode, new Intent(app, receiver), PendingIntent.FLAG_NO_CREATE);
    }

    @Test
    public void dailyQuoteAlarmPostsTheQuoteThatOpensItsPage() throws Exception {
        // The alarm fires until a second quote replaces the first: the tap opens the one shown.
        String first = null, text = null, title = null;
        Notification posted = null;
        // Fires the alarm up to 50 times and stops once the text differs from the first one seen;
        // if the text never changes, the loop ends after 50 rounds and the rest of the test uses
        // the last text.
        for (int i = 0; i < 50 && (text == null || text.equals(first)); i++) {
            // Sends the scheduled alarm's PendingIntent directly, as the alarm service would when
            // it triggers.
            AppLauncher.scheduledAlarm(QuoteAlarmBroadcastReceiver.class, null).operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(notifications).getNotification(0);
            // The notification carries a custom RemoteViews; applying it inflates real views so
            // the text and title can be read.
            View custom = posted.contentView.apply(app, null);
            text = ((TextView) custom.findViewById(R.id.text)).getText().toString();
            title = ((TextView) custom.findViewById(R.id.title)).getText().toString();
            if (first == null) first = text;
        }
        assertEquals("Q_Channel_2", posted.getChannelId());

        // The saved intent is the one a tap would fire, so building the page from it reproduces
        // what the user would see.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("DailyBrodcastReciever", open.getStringExtra("sender"));
        QuotePageDisplayActivity page = Robolectric.buildActivity(QuotePageDisplayActivity.class, open).setup().get();
        assertEquals(text, ((TextView) page.findViewById(R.id.content)).getText().toString());
        // The notification title is "From " followed by the author name that the page shows.
        assertEquals(title, "From " + ((TextView) page.findViewById(R.id.quotespage_authorname)).getText());
    }

    @Test
    public void periodicUpdateNotificationOpensTheDashboard() {
        app.sendBroadcast(new Intent(app, QuotePeriodicUpdateBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("Quotes Update!", shadowOf(posted).getContentTitle().toString());
        assertEquals(QuotesMainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void rebootRecreatesTheAlarmsUnlessNotificationsAreOff() {
        // Cancels the quote alarm (request code 0) and the picture alarm (request code 1), so a
        // non-null alarm afterwards can only come from the boot broadcast.
        alarms.cancel(alarmFor(QuoteAlarmBroadcastReceiver.class, 0));
        alarms.cancel(alarmFor(PictureQuoteAlarmBroadCastReceiver.class, 1));
        assertNull(AppLauncher.scheduledAlarm(QuoteAlarmBroadcastReceiver.class, null));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppLauncher.scheduledAlarm(QuoteAlarmBroadcastReceiver.class, null));
        assertNotNull(AppLauncher.scheduledAlarm(PictureQuoteAlarmBroadCastReceiver.class, null));

        alarms.cancel(alarmFor(QuoteAlarmBroadcastReceiver.class, 0));
        alarms.cancel(alarmFor(PictureQuoteAlarmBroadCastReceiver.class, 1));
        // Both notification preferences are turned off; commit writes synchronously, so the
        // receiver reads the new values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notify_checkbox_new_quotes", false)
                .putBoolean("notify_checkbox_new_picture_quotes", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppLauncher.scheduledAlarm(QuoteAlarmBroadcastReceiver.class, null));
        assertNull(AppLauncher.scheduledAlarm(PictureQuoteAlarmBroadCastReceiver.class, null));
    }

    /**
     * Builds a minimal push open result by hand, with only the extra data and the big picture URL
     * set. It passes the result to the app's registered open handler and returns the activity that
     * the handler started, or null if none was started.
     */
    private Intent openPush(JSONObject data, String bigPicture) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        result.notification.payload.bigPicture = bigPicture;
        OneSignal.notificationOpenedHandler.notificationOpened(result);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushMessagesOpenTheirScreens() throws Exception {
        // A "uri" entry turns into a view intent whose data is that address.
        Intent view = openPush(new JSONObject().put("uri", "https://quotes.example/news"), null);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://quotes.example/news", view.getDataString());

        // An "image" entry together with a big picture opens the picture screen, which carries the
        // URL inside its serialized extra.
        Intent picture = openPush(new JSONObject().put("image", "1"), "http://127.0.0.1:8765/picquotes/picture_3.png");
        assertEquals(PictureQuotesFragmentActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/picquotes/picture_3.png",
                ((pictureQuoteStructure) picture.getSerializableExtra("pictureinfo")).getLargeImageUrl());

        // A "CompleteMessage" entry opens the dashboard and passes the text on under the "Message"
        // extra.
        Intent message = openPush(new JSONObject().put("CompleteMessage", "New quotes are in"), null);
        assertEquals(QuotesMainActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("New quotes are in", message.getStringExtra("Message"));
    }
}
