/*
 * Handles one-shot commands for the widget: each start runs handleAction on the intent, then stops
 * itself for that start id. The shuffle action does nothing. The open-app action writes fixed text
 * into the quote view, pushes it to every instance of QuotesWidgetProvider, and launches
 * QuotesMainActivity in a new task. Binding is refused.
 */
package com.rennenor.quotes.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.misc.QuoteUtils;

public class QuotesUpdateService extends Service
{
    public static String quoteShuffleAction = "ActionQuoteShuffle";
    public static String openAppAction = "ActionOpenApp";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStart(intent, startId);
        /* Handle the requested action */
        handleAction(intent);
        // stopSelf with a start id stops the service only if no newer start has arrived, so a
        // command received meanwhile still runs.
        stopSelf(startId);
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which handleAction ignores.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    private void handleAction(Intent intent)
    {
        // Ensure that the Intent isn't null, otherwise don't bother to carry on
        if (intent == null)
        {
            return;
        }
        // Extract the action
        String action = intent.getAction();

        // Checking for null first keeps intents without an action from throwing; they match
        // neither branch and do nothing.
        if(action != null && action.equals(quoteShuffleAction))
        {
            // Nothing to do for the shuffle action
        }
        else if(action != null && action.equals(openAppAction))
        {
            // They just called the open app action, so just open app
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.widgetlayout);
            views.setTextViewText(R.id.widget_textview_quote, "Hello ... Text Clicked");

            ComponentName thisWidget = new ComponentName(getApplicationContext(), QuotesWidgetProvider.class);
            appWidgetManager.updateAppWidget(thisWidget, views);

            Intent i = new Intent().setClass(this, QuotesMainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context, which
            // has no task of its own.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            QuoteUtils.SetActivityTransitionAnimation(getApplicationContext());
        }
    }

}
