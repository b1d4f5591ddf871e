/*
 * Sets up the app when the process starts: it opens the shared SQLite database over the quote,
 * author and proverb tables, starts OneSignal push handling, then builds the Volley image loader,
 * in that order. The open database handle is exposed through the static getSQLiteOpenDatabse. The
 * static initFailed flag reports whether these startup steps threw. The inner handler routes a
 * tapped notification, by the keys in its additional data, to a web link, the picture-quote screen
 * or the main screen.
 */
package com.rennenor.quotes.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.database.AuthorTable;
import com.rennenor.quotes.database.DatabaseHelper;
import com.rennenor.quotes.database.ProverbTable;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.database.RevisionHelper;
import com.rennenor.quotes.picturequotes.PictureQuotesFragmentActivity;
import com.rennenor.quotes.picturequotes.pictureQuoteStructure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class App_QuoteCollection extends Application {

    /**
     * One handle shared by the whole process; it stays null if initDatabase throws before opening
     * it, and getSQLiteOpenDatabse then returns null.
     */
    private static SQLiteDatabase database;

    private static DatabaseHelper databaseHelper;

    //Set to false onCreate()
    public static boolean initFailed;

    /**
     * Objects handed to DatabaseHelper in the order quotes, authors, proverbs.
     */
    List<RevisionHelper> tables;

    private void initDatabase() {

        tables = new ArrayList<RevisionHelper>();
        tables.add(new QuoteDatabase());
        tables.add(new AuthorTable());
        tables.add(new ProverbTable());

        databaseHelper = new DatabaseHelper(getApplicationContext(), tables);
        database = databaseHelper.getWritableDatabase();
        // Tells SQLite not to wait for each write to reach storage before returning, which makes
        // writes on this connection faster but less durable after a crash or power loss.
        database.execSQL("PRAGMA synchronous=OFF");
    }

    private void initOneSignal() {
        // The SDK is set to need the user's privacy consent, and location sharing is switched off
        // once init has run.
        OneSignal.setRequiresUserPrivacyConsent(true);
        OneSignal.Builder builder = OneSignal.startInit(this);
        // Notifications that arrive while the app is in front are shown as normal system
        // notifications rather than in-app alerts.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.setNotificationOpenedHandler(new NotificationOpenHandler());
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        // initialize the app
        builder.init();
        OneSignal.setLocationShared(false);

    }

    private void preloadAsyncTask() {
        try {
            // Loads and statically initializes AsyncTask on the main thread during startup; any
            // error is swallowed so startup carries on.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {

        }

    }


    public static SQLiteDatabase getSQLiteOpenDatabse() {
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preloadAsyncTask();
        initFailed = false;
        // The three steps share one try, so a throw skips the steps after it. For example, a
        // failure in initDatabase leaves VolleyManager uninitialised, and getImageLoader then
        // throws IllegalStateException.
        try {
            initDatabase();
            initOneSignal();
            VolleyManager.init(this);
        } catch (Exception ex) {
            // The failure is recorded only on API 23 and above; on older versions initFailed stays
            // false even though startup threw.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                initFailed = true;
            }

        }


    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the helper that owns the shared database handle.
        databaseHelper.close();
    }


    // Opens the matching screen when a notification is tapped.
    private class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // A 'uri' key takes precedence over 'image', and any other payload opens the main
            // screen; with no additional data the tap opens nothing.
            OSNotification notification = result.notification;
            JSONObject data = notification.payload.additionalData;
            if (data != null) {
                try {
                    if(data.has("uri")){
                        //This notification is coming from dashboard

                        String uri = data.getString("uri");
                        // An empty uri opens nothing, because control leaves the branch with no
                        // fallback.
                        if(uri != null && !uri.isEmpty()) {

                            Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(uri));
                            // NEW_TASK is required because startActivity is called from the
                            // Application context, which has no activity task of its own.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            return;
                        }
                    }
                    else if (data.has("image")){
                        //Read Title and content
                        String Title = notification.payload.title;
                        String smallIcon = notification.payload.smallIcon;

                        String thumbnail = notification.payload.largeIcon;
                        String largePicture = notification.payload.bigPicture;

                        //Check imageURL
                        if(largePicture != null && !largePicture.isEmpty()) {

                            //Set the image in pictureQuoteStructure class
                            pictureQuoteStructure pStructure = new pictureQuoteStructure();
                            // Only a non-empty big picture opens the picture screen, with the
                            // large icon used as the thumbnail URL; otherwise the tap opens
                            // nothing.
                            pStructure.setLargeImageUrl(largePicture);
                            pStructure.setThumbnailImageUrl(thumbnail);
                            //Marks the picture as coming from OneSignal
                            pStructure.setType("onesignal");

                            Context context = App_QuoteCollection.this.getApplicationContext();
                            Intent intent = new Intent(context, PictureQuotesFragmentActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            intent.putExtra("pictureinfo", pStructure);
                            intent.putExtra("sender","DailyPictureQuotes");

                            startActivity(intent);

                            return;
                        }

                    }
                    else{
                        // Each extra stays null when its key is absent, so the main screen
                        // receives null for any missing field.
                        String AddTitle = null;
                        if(data.has("AddTitle")){
                            AddTitle = data.getString("AddTitle");
                        }

                        String CompleteMessage = null;
                        if(data.has("CompleteMessage")){
                            CompleteMessage = data.getString("CompleteMessage");
                            // The full payload is logged only when CompleteMessage is present.
                            com.rennenor.quotes.misc.DebugLog.d("OneSignalExample", "Full additionalData:\n" + data.toString());
                        }


                        String Share = null;
                        if(data.has("Share")){
                            Share = data.getString("Share");
                        }

                        Intent intent = new Intent(App_QuoteCollection.this.getApplicationContext(), QuotesMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("Title",AddTitle);
                        intent.putExtra("Message", CompleteMessage);
                        // CompleteMessage is passed under both the Message and CompleteMessage
                        // keys.
                        intent.putExtra("CompleteMessage", CompleteMessage);
                        intent.putExtra("Share", Share);
                        startActivity(intent);

                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
