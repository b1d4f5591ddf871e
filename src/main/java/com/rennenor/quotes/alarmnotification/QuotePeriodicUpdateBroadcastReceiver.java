/*
 * Posts a "Quotes Update!" notification on channel "Q_Channel_1" whenever its broadcast arrives.
 * Tapping it opens QuotesMainActivity with the extra "updateQuotes" set to "TRUE".
 */
package com.rennenor.quotes.alarmnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;

// notification callback is called once alarm goes off
public class QuotePeriodicUpdateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService( Context.NOTIFICATION_SERVICE );

        Intent i = new Intent(context, QuotesMainActivity.class);
        i.putExtra("updateQuotes", "TRUE");

        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The request code comes from AlarmRequestCodes (1). With flags 0, an existing matching
        // PendingIntent is reused as it is, extras included, rather than updated.
        PendingIntent pIntent = PendingIntent.getActivity(context, AlarmRequestCodes.requestCode, i, 0);
        Notification notification = null;

        // build notification
        notification = new NotificationCompat.Builder(context)
                .setContentTitle("Quotes Update!")
                .setContentText("New Quotes! Get our Daily updates!")
                .setSmallIcon(R.drawable.icon_logo)
                .setContentIntent(pIntent)
                .setChannelId("Q_Channel_1")
                .build();

        // Tapping the notification removes it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must be created before notify on Android O and later, and its id must equal
        // the builder's "Q_Channel_1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Q_Channel_1", "Quotes",
                    NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }
        notificationManager.notify(1, notification);

    }
}
