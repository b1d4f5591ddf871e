/*
 * Re-arms the daily quote alarm that targets QuoteAlarmBroadcastReceiver, unless quote
 * notifications are disabled. It uses request code 0 like QuoteAlarms, so it replaces any alarm
 * that class already scheduled.
 */
package com.rennenor.quotes.alarmnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Creates the quote alarms from system boot
 */
public class QuoteAlarmReStartAfterReboot extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent startupIntent)
    {

        if (!QuoteAlarms.isQuoteNotiEnabled(context))
            return;

        long quote_alarm_period = QuoteAlarms.getQuoteAlarmPeriod(context);

        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);

        /***** Set time for which the alarm will be scheduled *******/
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Unlike QuoteAlarms.createQuoteAlarm, no day is added, so the first trigger is 8:MM today
        // with the current minutes. Run at 15:30 it gives 08:30 today, a time already past, which
        // AlarmManager fires straight away.
        calendar.set(Calendar.HOUR_OF_DAY, 8);

        Intent alarmIntent = new Intent(context, QuoteAlarmBroadcastReceiver.class);

        PendingIntent quote_alarm_pie = PendingIntent.
                getBroadcast(context,
                        0,
                        alarmIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                quote_alarm_period, quote_alarm_pie);
    }
}
