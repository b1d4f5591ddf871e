/*
 * Robolectric tests of the home-screen widget, run with the WidgetHost shadow. They cover a widget
 * showing a quote, refreshing it and opening the quote page from it. They also cover the
 * AUTO_UPDATE alarm's life from the enabled to the disabled broadcast, preference updates that
 * reschedule only for a frequency change, and the update service's open and shuffle actions.
 * broadcast sends an explicit intent to the provider and runs the main looper so it is handled
 * before the checks.
 */
package com.rennenor.quotes.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rennenor.quotes.AppLauncher;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class QuotesWidgetProviderTest {

    private Application app;
    private AppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        AppLauncher.resetCaches();
        AppLauncher.runSplash();
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(app, QuotesWidgetProvider.class).setAction(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetShowsAQuoteRefreshesAndOpensTheQuotePage() throws Exception {
        // A home screen keeps only the newest views, so each update is laid out afresh.
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true);
        // The shadow creates the widget with its layout and runs the provider's first update, so
        // the text is filled at once.
        int id = shadowOf(widgets).createWidget(QuotesWidgetProvider.class, R.layout.widgetlayout);
        View widget = shadowOf(widgets).getViewFor(id);
        String quote = text(widget, R.id.widget_textview_quote);
        assertTrue(quote.length() > 0);
        assertTrue(text(widget, R.id.widget_textview_author).length() > 0);

        Set<String> seen = new HashSet<>();
        // Fifteen refreshes must show at least two different quotes; repeats are allowed.
        for (int i = 0; i < 15; i++) {
            widget.findViewById(R.id.widget_refresh).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The views are rebuilt on every update, so the widget is fetched again and the old
            // reference is not reused.
            widget = shadowOf(widgets).getViewFor(id);
            seen.add(text(widget, R.id.widget_textview_quote));
        }
        assertTrue(seen.size() > 1);

        // Tapping the quote opens the quote page with sender "widget", showing the same text the
        // widget shows.
        widget.findViewById(R.id.widget_textview_quote).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("widget", open.getStringExtra("sender"));
        QuotePageDisplayActivity page = Robolectric.buildActivity(QuotePageDisplayActivity.class, open).setup().get();
        assertEquals(text(widget, R.id.widget_textview_quote), ((TextView) page.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void enabledWidgetsGetAnAutoUpdateAlarmThatRefreshesThem() throws Exception {
        // Enabling the widget schedules a daily AUTO_UPDATE alarm.
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        ShadowAlarmManager.ScheduledAlarm alarm = AppLauncher.scheduledAlarm(null, "AUTO_UPDATE");
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // With two widgets, blanking the second one's text shows that the alarm refreshes every
        // widget, not just the first.
        int[] ids = shadowOf(widgets).createWidgets(QuotesWidgetProvider.class, R.layout.widgetlayout, 2);
        ((TextView) shadowOf(widgets).getViewFor(ids[1]).findViewById(R.id.widget_textview_quote)).setText("");
        // The alarm fires, and AlarmManager adds its count to the intent.
        AppLauncher.scheduledAlarm(null, "AUTO_UPDATE").operation.send(app, 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));
        // Runs the provider's handling of the alarm broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(shadowOf(widgets).getViewFor(ids[1]), R.id.widget_textview_quote).length() > 0);

        broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        // Disabling the last widget cancels the alarm.
        assertNull(AppLauncher.scheduledAlarm(null, "AUTO_UPDATE"));
    }

    @Test
    public void preferencesUpdatedReschedulesOnlyForAFrequencyChange() {
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        // Update frequency "2" and format "0" are stored before the provider is told.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("widget_list_widget_update_freq", "2").putString("entries_list_app_pref_widget_format", "0").commit();
        int id = shadowOf(widgets).createWidget(QuotesWidgetProvider.class, R.layout.widgetlayout);
        app.sendBroadcast(new Intent(app, QuotesWidgetProvider.class).setAction("PreferencesUpdated")
                .putExtra("WidgetFreqUpdated", false).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmManager.INTERVAL_DAY, AppLauncher.scheduledAlarm(null, "AUTO_UPDATE").interval);
        assertEquals(View.INVISIBLE, shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_textview_author).getVisibility());

        // "Quote and author" shows the hidden name again.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("entries_list_app_pref_widget_format", "2").commit();
        // With WidgetFreqUpdated true, the stored "2" now takes effect as a 12-hour interval, and
        // format "2" shows the author again.
        app.sendBroadcast(new Intent(app, QuotesWidgetProvider.class).setAction("PreferencesUpdated")
                .putExtra("WidgetFreqUpdated", true).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12 * AlarmManager.INTERVAL_HOUR, AppLauncher.scheduledAlarm(null, "AUTO_UPDATE").interval);
        assertEquals(View.VISIBLE, shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_textview_author).getVisibility());
    }

    @Test
    public void updateServiceOpenActionOpensTheApp() {
        Robolectric.buildService(QuotesUpdateService.class,
                new Intent(app, QuotesUpdateService.class).setAction(QuotesUpdateService.openAppAction)).create().startCommand(0, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(QuotesMainActivity.class.getName(), opened.getComponent().getClassName());

        Robolectric.buildService(QuotesUpdateService.class,
                new Intent(app, QuotesUpdateService.class).setAction(QuotesUpdateService.quoteShuffleAction)).create().startCommand(0, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
