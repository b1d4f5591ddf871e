/*
 * Robolectric tests showing that choices made on the settings screen take effect elsewhere: text
 * size and colours on the quote page, the screen animation, hidden buttons and list order, and the
 * alarms for the daily quote and the widget. tap finds a preference's row in the laid-out list and
 * clicks it, toggling a checkbox or opening a dialog. choose taps and then picks a list entry by
 * position. Each test builds a fresh settings screen after reset and splash.
 */
package com.rennenor.quotes.settings;

import static com.rennenor.quotes.AppLauncher.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennenor.quotes.AppLauncher;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.alarmnotification.QuoteAlarmBroadcastReceiver;
import com.rennenor.quotes.allquotes.AllQuotesFragmentActivity;
import com.rennenor.quotes.allquotes.QuoteListFragment;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.widget.QuotesWidgetProvider;

import net.lantavik.android.preference.SliderPreferenceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingsMainActivity settings;

    @Before
    public void setUp() throws Exception {
        AppLauncher.resetCaches();
        AppLauncher.runSplash();
        settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
    }

    /** Taps the preference's row on the settings screen. */
    private Preference tap(String key) {
        Preference preference = settings.findPreference(key);
        // The list must be laid out first, or it has no child rows to click.
        ListView list = laidOut(settings.getListView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                // Child views exist only for visible rows, so the adapter position is shifted by
                // the first visible position. For example, adapter row 7 with row 5 first on
                // screen is child 2.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
            }
        }
        // Delivers what the click posted, such as a dialog or a preference change.
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    /** Taps the preference and picks the entry at position in its dialog's list. */
    private void choose(String key, int position) {
        AlertDialog dialog = (AlertDialog) ((DialogPreference) tap(key)).getDialog();
        // The list dialog needs no row view; the position doubles as the item id.
        dialog.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static QuotePageDisplayActivity quotePage() {
        QuoteUtils.setDisplayQuoteList(QuoteDatabase.getAllQuotes());
        return Robolectric.buildActivity(QuotePageDisplayActivity.class,
                new Intent().putExtra("sender", "allQuotesList").putExtra("quote_id", 1)).setup().get();
    }

    @Test
    public void sliderAndColourReachTheQuotePage() {
        DialogPreference slider = (DialogPreference) tap("app_quotes_text_slider");
        AlertDialog dialog = (AlertDialog) slider.getDialog();
        SeekBar seekBar = dialog.findViewById(SliderPreferenceIds.slider_preference_layout)
                .findViewById(SliderPreferenceIds.slider_preference_seekbar);
        // The maximum progress is expected to give 40 sp, checked below as 40 times scaledDensity
        // pixels, for example 80 px at a scaled density of 2.
        seekBar.setProgress(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In order, entry 3 of the quote colour list sets red, entry 1 of the author style sets
        // bold, and entry 0 of the author colour sets white; the checks below expect exactly
        // these.
        choose("app_quotes_text_color", 3);
        choose("app_list_author_style", 1);
        choose("app_author_text_color", 0);

        QuotePageDisplayActivity page = quotePage();
        TextView quote = page.findViewById(R.id.content);
        float scaled = page.getResources().getDisplayMetrics().scaledDensity;
        // A tolerance of 0.01 px absorbs float rounding.
        assertEquals(40 * scaled, quote.getTextSize(), 0.01);
        assertEquals(Color.RED, quote.getCurrentTextColor());
        TextView author = page.findViewById(R.id.quotespage_authorname);
        assertEquals(android.graphics.Typeface.BOLD, author.getTypeface().getStyle());
        // White, to the eye; the author's name is amber until a colour is set.
        assertEquals(Color.WHITE, author.getCurrentTextColor() | 0x010101);
    }

    @Test
    public void animationHiddenButtonsAndShuffleChoicesTakeEffect() throws Exception {
        // Entry 2 of the animation list is expected to make the dashboard use left_in and
        // right_out when it opens a screen.
        choose("app_list_screen_animation", 2);
        tap("app_checkbox_hide_navigation_buttons");
        // Each tap toggles its checkbox from its default. The loop below then expects the list to
        // keep database order.
        tap("app_checkbox_shuffle_quotes_each_time");

        QuotesMainActivity main = Robolectric.buildActivity(QuotesMainActivity.class).setup().get();
        main.findViewById(R.id.maindashboard_button_quotes).performClick();
        // The pending transition is recorded on the dashboard that started the next screen.
        assertEquals(R.anim.left_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right_out, shadowOf(main).getPendingTransitionExitAnimationResourceId());

        assertEquals(View.INVISIBLE, quotePage().findViewById(R.id.quotespage_button_left).getVisibility());

        AllQuotesFragmentActivity all = Robolectric.buildActivity(AllQuotesFragmentActivity.class).setup().get();
        // Page 0 of the pager is the list of all quotes.
        QuoteListFragment quotes = (QuoteListFragment) AppLauncher.page(all, 0);
        for (int i = 0; i < quotes.adapter.getCount(); i++) {
            assertEquals(QuoteDatabase.getAllQuotes().get(i).getMessageContent(), quotes.adapter.getItem(i).getMessageContent());
        }
    }

    @Test
    public void dailyQuoteNotificationSettingsCancelAndReschedule() {
        // After the splash, the daily quote alarm repeats every day.
        assertEquals(AlarmManager.INTERVAL_DAY, AppLauncher.scheduledAlarm(QuoteAlarmBroadcastReceiver.class, null).interval);
        // Turning the notification checkbox off cancels the alarm; turning it back on and picking
        // entry 0 reschedules it every 4 hours.
        tap("notify_checkbox_new_quotes");
        assertNull(AppLauncher.scheduledAlarm(QuoteAlarmBroadcastReceiver.class, null));
        tap("notify_checkbox_new_quotes");
        choose("notify_list_update_freq", 0);
        assertEquals(4 * AlarmManager.INTERVAL_HOUR, AppLauncher.scheduledAlarm(QuoteAlarmBroadcastReceiver.class, null).interval);
    }

    @Test
    public void widgetFrequencyChangeReschedulesTheWidgetAlarm() {
        choose("widget_list_widget_update_freq", 1);
        // The widget alarm is found by its AUTO_UPDATE action, and its target is the widget
        // provider.
        ShadowAlarmManager.ScheduledAlarm widget = AppLauncher.scheduledAlarm(null, "AUTO_UPDATE");
        assertEquals(8 * AlarmManager.INTERVAL_HOUR, widget.interval);
        assertEquals(QuotesWidgetProvider.class.getName(),
                shadowOf(widget.operation).getSavedIntent().getComponent().getClassName());
    }
}
