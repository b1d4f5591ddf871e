/*
 * Shows a notification with one randomly chosen top quote each time its broadcast arrives. It
 * loads the top quotes from QuoteDatabase, picks one, and looks up its author to find a drawable
 * named after the author's image. The posted notification uses a custom layout showing that image,
 * the author line, the quote text and the current time. Tapping it opens QuotePageDisplayActivity
 * with the quote's database index and message id, and nothing is posted when the list is empty or
 * the author or image name is missing.
 */
package com.rennenor.quotes.alarmnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QuoteAlarmBroadcastReceiver extends BroadcastReceiver {
    private ArrayList<QuoteTableRowStructure> quotes;
    int randomQuoteIndex;

    @Override
    public void onReceive(Context context, Intent intent) {
        // get a list of all the top quotes
        quotes = QuoteDatabase.getAllTopQuotes();

        // A null or empty list ends the method without any notification.
        if (quotes != null && quotes.size() > 0) {
            // now pick a random quote to show
            randomQuoteIndex = QuoteUtils.randInt(0, quotes.size() - 1);

            // Get name from database
            AuthorInformation author = null;
            // getIdentifier returns 0 when no drawable has the given name, and that 0 goes to the
            // layout's image unchanged.
            int drawableImgID = 0;
            String packageName = context.getPackageName();

            author = com.rennenor.quotes.database.AuthorTable.getAuthorInfoById(quotes.get(randomQuoteIndex).getAuthorId());
            // Both the author and its image name are required; if either is missing the method
            // returns before building anything.
            if (author != null && author.getImgName() != null)
                drawableImgID = context.getResources().
                        getIdentifier(author.getImgName(),
                                "drawable", packageName);
            else
                return;

            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            String title = "From " + author.getName();
            String text = quotes.get(randomQuoteIndex).getMessageContent();


            Intent i = new Intent(context, QuotePageDisplayActivity.class);
            i.putExtra("sender", "DailyBrodcastReciever");

            // "quote_id" carries the row's database index and "msg_id" its message id, both taken
            // from the same randomly chosen row.
            i.putExtra("quote_id", quotes.get(randomQuoteIndex).getdbIndex());
            i.putExtra("msg_id", quotes.get(randomQuoteIndex).getMessageId());

            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
            // tap opens the quote picked this time rather than an earlier one.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = null;

            // build notification
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.drawable.icon_logo)
                    .setContentIntent(pIntent)
                    .setChannelId("Q_Channel_2")
                    .build();

            //here is to create the new custom notification
            Date date = new Date();
            // "h" counts hours from 1 to 12, so 12:05 PM shows as "12:05 PM".
            String dateString = new SimpleDateFormat("h:mm a").format(date);

            RemoteViews contentView = new RemoteViews(packageName, R.layout.custom_notification);
            contentView.setImageViewResource(R.id.image, drawableImgID);
            contentView.setTextViewText(R.id.title, title);
            contentView.setTextViewText(R.id.text, text);
            contentView.setTextViewText(R.id.time, dateString);
            contentView.setTextColor(R.id.title, Color.BLACK);
            contentView.setTextColor(R.id.text, Color.DKGRAY);

            // Assigning contentView makes the notification use the custom_notification layout
            // filled above in place of the builder's standard layout.
            notification.contentView = contentView;

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel id must equal the "Q_Channel_2" given to the builder; from Android O on,
            // a notification on a channel that was never created is not shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("Q_Channel_2", "Quotes Collection",
                        NotificationManager.IMPORTANCE_DEFAULT);
                nm.createNotificationChannel(channel);
            }
            // Id 0 differs from the id 1 used by the picture-quote and update notifications, so a
            // new daily quote replaces only the previous daily quote.
            notificationManager.notify(0, notification);
        }
    }
}
