/*
 * Schedules and cancels a repeating wall-clock alarm that broadcasts the "AUTO_UPDATE" action to
 * QuotesWidgetProvider, by default once a day or at an interval in milliseconds given to the
 * constructor.
 */
package com.rennenor.quotes.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmScheduler
{
    private Context context;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, well within int range; since the interval is an int,
     * the longest one possible is about 24.8 days.
     */
    private int intervalMillis = 24 * 60 * 60 * 1000; // Default is 1 day

    public AlarmScheduler(Context context)
    {
        this.context = context;
    }

    public AlarmScheduler(Context context, int millis)
    {
        this.context = context;
        intervalMillis = millis;
    }

    /**
     * Calling this again replaces the earlier alarm, because setRepeating first cancels any alarm
     * set with an equal PendingIntent.
     */
    public void startAlarm()
    {
        Calendar calendar = Calendar.getInstance();
        // The first update comes after one full interval
        calendar.add(Calendar.MILLISECOND, intervalMillis);

        Intent serviceIntent = new Intent(context, QuotesWidgetProvider.class).setAction("AUTO_UPDATE");
        // The same receiver, action and request code 0 in both methods make the PendingIntents
        // match, so stopAlarm can cancel this alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.RTC does not wake the device, so a broadcast that falls due while it sleeps
        // is delivered when it next wakes.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), intervalMillis, pendingIntent);
    }

    public void stopAlarm()
    {
        Intent serviceIntent = new Intent(context, QuotesWidgetProvider.class).setAction("AUTO_UPDATE");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
