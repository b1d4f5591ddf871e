/*
 * Posts a picture-quote notification when its broadcast arrives, but only while the device is
 * online. It parses the bundled JSON resource into a list of pictureQuoteStructure and picks one
 * entry at random. It then asks UrlImageViewHelper for that entry's large image. The notification
 * is built and posted only inside the load callback, with the returned bitmap as its large icon.
 * The chosen list and index sit in fields so the callback reaches the same entry, and tapping the
 * notification opens PictureQuotesFragmentActivity with that entry attached.
 */
package com.rennenor.quotes.alarmnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import com.google.gson.Gson;
import com.rennenor.quotes.R;
import com.rennenor.quotes.misc.DebugLog;
import com.rennenor.quotes.misc.NetworkChecker;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.picturequotes.PictureQuotesFragmentActivity;
import com.rennenor.quotes.picturequotes.StreamUtils;
import com.rennenor.quotes.picturequotes.pictureQuoteStructure;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class PictureQuoteAlarmBroadCastReceiver extends BroadcastReceiver {
    /**
     * Written in onReceive and read again inside the image callback; this list and
     * randomPictureQuoteIndex must stay unchanged between the two, or the image and the attached
     * entry would come from different quotes.
     */
    private ArrayList<pictureQuoteStructure> PictureQuotes;
    int randomPictureQuoteIndex;

    @Override
    public void onReceive(final Context context, Intent intent) {

        NetworkChecker networkChecker = NetworkChecker.getInstance(context);
        // When offline the method returns before reading the resource, so this broadcast produces
        // no notification and nothing is retried here.
        if (!networkChecker.isOnline(context))
            return;
        // read the file
        InputStream is = context.getResources().openRawResource(R.raw.picquotes_fb_json);
        ArrayList<pictureQuoteStructure> quoteList;
        try {
            // The resource must hold a JSON object whose "pictureQuoteList" member is an array;
            // Gson then maps each element onto a pictureQuoteStructure, and any read or parse
            // failure lands in the catch below.
            JSONObject jsonObj = new JSONObject(StreamUtils.convertStreamToString(is));
            String jsonOutput = jsonObj.getJSONArray("pictureQuoteList").toString();
            Gson gson = new Gson();
            pictureQuoteStructure[] jsonNetworkData = gson.fromJson(jsonOutput, pictureQuoteStructure[].class);
            //moving the json data object to the list
            quoteList = new ArrayList<>();
            Collections.addAll(quoteList, jsonNetworkData);
        } catch (Exception e) {
            DebugLog.d("ERROR", "TOBIN: Error on loading picture json");
            e.printStackTrace();
            // Returning here leaves PictureQuotes unassigned for this call, so a failed parse
            // shows no notification.
            return;
        }
        PictureQuotes = quoteList;

        //now show the picture quote
        if (PictureQuotes != null && PictureQuotes.size() > 0) {

            // now pick a random quote to show
            randomPictureQuoteIndex = QuoteUtils.randInt(0, PictureQuotes.size() - 1);

            DebugLog.d("Tobin:", "TOBIN: randomQuotePos: " + randomPictureQuoteIndex);

            //now load the images
            ImageView imageView = new ImageView(context);
            // The ImageView is never added to a layout and the placeholder drawable holds no
            // bitmap; what the code uses is the bitmap handed to onLoaded.
            BitmapDrawable logo = new BitmapDrawable(context.getResources());

            UrlImageViewHelper.setUrlDrawable(imageView, PictureQuotes.get(randomPictureQuoteIndex).getLargeImageUrl(), logo, new UrlImageViewCallback() {
                @Override
                public void onLoaded(ImageView imageView, final Bitmap loadedBitmap, String url, boolean loadedFromCache) {
                    // A null bitmap means the image could not be obtained; only a log line is
                    // written and no notification is posted.
                    if (loadedBitmap == null)
                        DebugLog.d("Tobin", "TOBIN: loadedBitmap is NULL");
                    else {
                        NotificationManager notificationManager = (NotificationManager) context
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                        Intent i = new Intent(context, PictureQuotesFragmentActivity.class);
                        // The cast needs pictureQuoteStructure to implement Serializable,
                        // otherwise it throws ClassCastException at this point.
                        i.putExtra("pictureinfo", (Serializable) PictureQuotes.get(randomPictureQuoteIndex));
                        i.putExtra("sender", "DailyPictureQuotes");

                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        // If PictureQuotesFragmentActivity is already in the task, activities
                        // above it are cleared and the existing instance receives this intent
                        // instead of a new one being created.
                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching
                        // PendingIntent, so a tap opens the entry picked this time rather than one
                        // from an earlier alarm.
                        PendingIntent pIntent = PendingIntent.getActivity(context, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
                        Notification notification = null;

                        // build notification
                        notification = new NotificationCompat.Builder(context)
                                .setContentTitle("Picture of the Day")
                                .setContentText("Image")
                                .setSmallIcon(R.drawable.icon_logo)
                                .setLargeIcon(loadedBitmap)
                                .setContentIntent(pIntent)
                                .setChannelId("Q_Channel_3")
                                .build();

                        // Auto-cancel removes the notification once the user taps it.
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        DebugLog.d("ERROR", "TOBIN: notify called");
                        // Id 1 is also used by QuotePeriodicUpdateBroadcastReceiver, so posting
                        // either notification replaces the other.
                        // As for the other notifications, the channel must exist from Android O on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Re-creating a channel with an existing id keeps the user's settings
                            // for it, so this can run on every alarm; the id must equal the
                            // "Q_Channel_3" given to the builder.
                            notificationManager.createNotificationChannel(new NotificationChannel("Q_Channel_3",
                                    "Picture Quotes", NotificationManager.IMPORTANCE_DEFAULT));
                        }
                        notificationManager.notify(1, notification);
                    }
                }
            });
        } else
            DebugLog.d("ERROR", "TOBIN: picture quote array is empty");

    }
}
