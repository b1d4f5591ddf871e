/*
 * Schedules, reschedules and cancels the repeating alarm that wakes
 * PictureQuoteAlarmBroadCastReceiver, based on two default SharedPreferences entries: an on/off
 * flag and a frequency list position. Both scheduling methods build the same PendingIntent with
 * request code 1 and the same target, so a new schedule replaces the previous alarm and cancel
 * removes it. createQuoteAlarm does nothing when disabled and adds a random offset of up to an
 * hour. updateQuoteAlarm cancels the alarm when disabled and otherwise reschedules without the
 * offset.
 */
package com.rennenor.quotes.alarmnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.rennenor.quotes.misc.DebugLog;
import com.rennenor.quotes.misc.QuoteUtils;

import java.util.Calendar;

public class PictureQuoteAlarms {

    public static void createQuoteAlarm(Context context) {

        if (!isPictureQuoteNotiEnabled(context)) {
            DebugLog.d("Tobin","TOBIN:quote notification is disabled");
            return;
        }
        long picture_quote_alarm_period = getPictureQuoteAlarmPeriod(context);

        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);

        /***** Set time for which the alarm will be scheduled *******/
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Minutes and seconds stay from the current time; with the random offset and the added
        // INTERVAL_DAY, the first alarm falls between 19:MM and 20:MM tomorrow, where MM is the
        // current minute.
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        // set a random minute past the hour, such that every update doesn't occur at the same time
        calendar.add(Calendar.MILLISECOND, QuoteUtils.randInt(0, 1000 * 60 * 60));

        Intent alarmIntent = new Intent(context, PictureQuoteAlarmBroadCastReceiver.class);

        PendingIntent quote_alarm_pie = PendingIntent.
                getBroadcast(context,
                        1,
                        alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+ AlarmManager.INTERVAL_DAY,
                picture_quote_alarm_period, quote_alarm_pie);
    }

    /**
     * Maps the stored list position to a period in milliseconds: "0" gives 4 hours (14,400,000),
     * "1" 8 hours, "2" 12 hours, any other position 24 hours (86,400,000), and a missing
     * preference 7 days (604,800,000).
     */
    public static long getPictureQuoteAlarmPeriod(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String period = null;
        if (prefs != null)
            period = prefs.getString("notify_list_picquotes_update_freq", null);
        if (period != null) {
            int listPos = QuoteUtils.str2int(period);
            switch (listPos) {
                case 0:
                    return 1000 * 60 * 60 * 4L;

                case 1:
                    return 1000 * 60 * 60 * 8L;

                case 2:
                    return 1000 * 60 * 60 * 12L;

                default:
                    return 1000 * 60 * 60 * 24L;
            }
        } else
            return 1000 * 60 * 60 * 24L * 7L;
    }

    // return true if enabled(default), false otherwise
    public static boolean isPictureQuoteNotiEnabled(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (prefs != null) {
            // A missing entry reads as true, so picture notifications stay on until the user
            // unchecks the setting.
            return prefs.getBoolean("notify_checkbox_new_picture_quotes", true);
        } else
            return true;
    }


    public static void updateQuoteAlarm(Context context) {
        long quote_alarm_period;
        boolean purgeOldAlarm = false;
        if (!isPictureQuoteNotiEnabled(context)) {
            // This value only gives the variable something to hold; the cancel branch below never
            // reads it.
            quote_alarm_period = 1000 * 60 * 60 * 24L;
            purgeOldAlarm = true;
            DebugLog.d("Tobin","TOBIN: cancel the alarm");
        } else {
            quote_alarm_period = getPictureQuoteAlarmPeriod(context);
            // Logs the period in whole hours, e.g. 28,800,000 / 3,600,000 = 8.
            DebugLog.d("Tobin","TOBIN: alarm period : " + (quote_alarm_period /(3600 * 1000)));
        }

        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);



        Intent alarmIntent = new Intent(context, PictureQuoteAlarmBroadCastReceiver.class);

        PendingIntent quote_alarm_pie = PendingIntent.
                getBroadcast(context,
                        1,
                        alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        if (purgeOldAlarm) {
            // The PendingIntent built above matches the one from createQuoteAlarm and the reboot
            // receiver by request code and target, so this removes that alarm.
            alarmManager.cancel(quote_alarm_pie);

        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            //on setting the alarm try to set it to 7 PM
            calendar.set(Calendar.HOUR_OF_DAY, 19);
            DebugLog.d("Tobin","TOBIN: alarm set longer time");
            // Unlike createQuoteAlarm there is no random offset, so the first alarm comes at 19:MM
            // tomorrow, MM being the current minute, then repeats every period.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() +AlarmManager.INTERVAL_DAY,
                    quote_alarm_period, quote_alarm_pie);
        }
    }

}
