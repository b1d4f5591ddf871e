/*
 * Schedules, reschedules and cancels the repeating alarm that wakes QuoteAlarmBroadcastReceiver,
 * based on the "notify_checkbox_new_quotes" flag and the "notify_list_update_freq" list position
 * in default SharedPreferences. All scheduling uses a PendingIntent with request code 0 and the
 * same target, so each call replaces the earlier alarm and cancel removes it. The first trigger is
 * placed at 8 o'clock one day ahead, keeping the current minutes.
 */
package com.rennenor.quotes.alarmnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rennenor.quotes.misc.QuoteUtils;

import java.util.Calendar;

public class QuoteAlarms {
    public static void createQuoteAlarm(Context context) {

        if (!isQuoteNotiEnabled(context))
            return;

        long quote_alarm_period = getQuoteAlarmPeriod(context);

        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);

        /***** Set time for which the alarm will be scheduled *******/
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 8);

        Intent alarmIntent = new Intent(context, QuoteAlarmBroadcastReceiver.class);

        PendingIntent quote_alarm_pie = PendingIntent.
                getBroadcast(context,
                        0,
                        alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() +AlarmManager.INTERVAL_DAY,
                quote_alarm_period, quote_alarm_pie);
    }

    /**
     * Returns the period in milliseconds: positions "0", "1" and "2" give 4, 8 and 12 hours
     * (14,400,000, 28,800,000 and 43,200,000). Position "3", any other position and a missing
     * preference all give 24 hours (86,400,000).
     */
    public static long getQuoteAlarmPeriod(Context context) {
        SharedPreferences prefs = PreferenceManager.
                getDefaultSharedPreferences(context);
        String period = null;
        if (prefs != null)
            period = prefs.getString("notify_list_update_freq", null);
        if (period != null) {
            int listPos = QuoteUtils.str2int(period);
            switch (listPos) {
                case (0):
                    return 1000 * 60 * 60 * 4L;

                case (1):
                    return 1000 * 60 * 60 * 8L;

                case (2):
                    return 1000 * 60 * 60 * 12L;

                case (3):
                    return 1000 * 60 * 60 * 24L;

                default:
                    return 1000 * 60 * 60 * 24L;
            }
        } else
            return 1000 * 60 * 60 * 24L;
    }

    // return true if enabled(default), false otherwise
    public static boolean isQuoteNotiEnabled(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (prefs != null) {
            // A missing entry reads as true, so the alarm is scheduled until the user unchecks the
            // setting.
            return prefs.getBoolean("notify_checkbox_new_quotes", true);
        } else
            return true;
    }


    public static void updateQuoteAlarm(Context context) {
        long quote_alarm_period;
        boolean purgeOldAlarm = false;
        if (!isQuoteNotiEnabled(context)) {
            // This value only gives the variable something to hold; the cancel branch below does
            // not use it.
            quote_alarm_period = 1000 * 60 * 60 * 24L;
            purgeOldAlarm = true;
        } else {
            quote_alarm_period = getQuoteAlarmPeriod(context);
        }

        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);



        Intent alarmIntent = new Intent(context, QuoteAlarmBroadcastReceiver.class);

        PendingIntent quote_alarm_pie = PendingIntent.
                getBroadcast(context,
                        0,
                        alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        if (purgeOldAlarm) {
            // The PendingIntent matches the one from createQuoteAlarm and the reboot receiver by
            // request code and target, so this stops the quote alarm entirely.
            alarmManager.cancel(quote_alarm_pie);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            //on setting the alarm try to set it to 8 AM in the morning
            calendar.set(Calendar.HOUR_OF_DAY, 8);

            // Example: called at 14:10 with a 12-hour period, the hour set gives 08:10 today and
            // the added day makes the first alarm 08:10 tomorrow, repeating every 12 hours after
            // that.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() +AlarmManager.INTERVAL_DAY,
                    quote_alarm_period, quote_alarm_pie);
        }
    }
}
