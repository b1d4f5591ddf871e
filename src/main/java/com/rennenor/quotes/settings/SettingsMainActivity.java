/*
 * Loads the settings screen from XML and, only while it is in the foreground, listens for
 * preference changes. Each changed key is routed: the two new-quote keys reschedule QuoteAlarms,
 * the two picture-quote keys reschedule PictureQuoteAlarms, and any key starting "widget_" or
 * "entries_list_app_pref_widget" is broadcast to QuotesWidgetProvider as "PreferencesUpdated".
 * Other keys cause no action.
 */
package com.rennenor.quotes.settings;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.rennenor.quotes.R;
import com.rennenor.quotes.alarmnotification.PictureQuoteAlarms;
import com.rennenor.quotes.alarmnotification.QuoteAlarms;
import com.rennenor.quotes.widget.QuotesWidgetProvider;

/**
 * The app's settings: look of the lists and the quote page, notifications and the widget. A
 * change of a notification setting reschedules or cancels its alarm; a change of a widget setting
 * tells the widget.
 */
public class SettingsMainActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so changes made while the screen is hidden are
        // not handled here.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The exact notification keys are checked before the widget prefixes; a key matches at
        // most one branch.
        if (key.equals("notify_checkbox_new_quotes") || key.equals("notify_list_update_freq")) {
            QuoteAlarms.updateQuoteAlarm(this);
        } else if (key.equals("notify_checkbox_new_picture_quotes") || key.equals("notify_list_picquotes_update_freq")) {
            PictureQuoteAlarms.updateQuoteAlarm(this);
        } else if (key.startsWith("widget_") || key.startsWith("entries_list_app_pref_widget")) {
            Intent intent = new Intent(this, QuotesWidgetProvider.class);
            intent.setAction("PreferencesUpdated");
            // True only when the changed key is the widget update frequency.
            intent.putExtra("WidgetFreqUpdated", key.equals("widget_list_widget_update_freq"));
            // The broadcast names no particular widget id.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            sendBroadcast(intent);
        }
    }
}
