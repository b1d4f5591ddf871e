/*
 * Re-arms the repeating picture-quote alarm when its broadcast arrives, unless picture
 * notifications are switched off in preferences. It repeats the steps of
 * PictureQuoteAlarms.createQuoteAlarm with the same request code 1 and target receiver, so the
 * system treats both as one alarm and the newer schedule replaces the older.
 */
package com.rennenor.quotes.alarmnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennenor.quotes.misc.QuoteUtils;

import java.util.Calendar;

public class PictureQuoteAlarmReStartAfterReboot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (!PictureQuoteAlarms.isPictureQuoteNotiEnabled(context))
            return;

        long picture_quote_alarm_period = PictureQuoteAlarms.getPictureQuoteAlarmPeriod(context);

        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Only the hour is replaced, so minutes and seconds stay from now, and the offset below
        // adds up to one hour. Example: at 10:25 this gives 19:25 today, a 20-minute offset makes
        // 19:45, and INTERVAL_DAY in setRepeating puts the first alarm at 19:45 tomorrow.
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
}
