package com.rennenor.quotes.alarmnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QuotePeriodicUpdateAlarmReStartAfterReboot extends BroadcastReceiver {


    /**
     * Schedules nothing, unlike the quote and picture boot receivers, which both reschedule.
     */
    @Override
    public void onReceive(Context context, Intent startupIntent) {
        // the periodic update alarm is not restarted
    }

}
