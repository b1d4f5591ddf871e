package com.rennenor.quotes.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.AuthorTable;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;

/**
 * Implementation of Quotes Widget functionality.
 * Periodically update data in the background
 */
public class QuotesWidgetProvider  extends AppWidgetProvider
{
    /**
     * Static, so it is shared by every receiver instance. updateQuoteViews overwrites it only when
     * a quote is actually shown.
     */
    public static int currentQuoteId = 3819; // A default quote id
    /**
     * Set in onReceive before super.onReceive dispatches onUpdate, so onUpdate sees the "key"
     * extra of the same broadcast. It is null when that extra is absent.
     */
    String lastButton = null;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. Only rescheduleAlarm changes it.
     */
    int updateIntervalMillis = 24 * 60 * 60 * 1000; // Default is 1 day
    /**
     * Read by rescheduleAlarm, which restarts the alarm only when this is true.
     */
    boolean frequencyUpdated = false; // Has the update frequency been updated?

    /**
     * Picks the views by the key of the triggering broadcast. "2nd Button" builds only the quote
     * click intents, and "1st Button" loads a new quote with refresh and quote clicks. Anything
     * else, including null, builds everything.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        ComponentName componentName = new ComponentName(context, QuotesWidgetProvider.class);
        RemoteViews remoteView;

        if("2nd Button".equals(lastButton))
        {
            remoteView = buildQuoteClickViews(context, appWidgetIds);
        }
        else if("1st Button".equals(lastButton))
        {
            remoteView = buildRefreshViews(context, appWidgetIds);
        }
        else
        {
            remoteView = buildWidgetViews(context, appWidgetIds);
        }

        // Addressed by component, so every instance of this widget gets the same views, not only
        // those in appWidgetIds.
        appWidgetManager.updateAppWidget(componentName, remoteView);
    }

    /*
    Consistently update widget, even without first button pressed
     */
    private RemoteViews buildWidgetViews(Context context, int[] appWidgetIds)
    {
        // Builds content, refresh clicks and quote clicks in one RemoteViews.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widgetlayout);
        // The refresh click is an update broadcast back to this provider carrying the "1st Button"
        // key. onReceive records the key and onUpdate then takes the refresh branch.
        Intent intent = new Intent(context, QuotesWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.putExtra("key", "1st Button"); // Extras
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the latest id array wins.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Populate with quote and author data from database
        updateQuoteViews(context, remoteView);

        // Set up the pending intents for the "refresh" views
        remoteView.setOnClickPendingIntent(R.id.widget_image_author, pendingIntent);
        remoteView.setOnClickPendingIntent(R.id.widget_refresh, pendingIntent);

        // The three quote click intents differ only in extras, which Intent.filterEquals ignores,
        // and share request code 2. All three therefore resolve to one PendingIntent that opens
        // the display activity with sender "widget".
        Intent quoteClickIntent = new Intent(context, QuotePageDisplayActivity.class);
        quoteClickIntent.putExtra("key", "2nd Button");
        quoteClickIntent.putExtra("sender", "widget");
        quoteClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingQuoteClickIntent1 = PendingIntent.getActivity(context, 2, quoteClickIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.widget_textview_quote, pendingQuoteClickIntent1);

        // Create the pending intent for quote click for the author view
        Intent quoteClickIntent2 = new Intent(context, QuotePageDisplayActivity.class);
        quoteClickIntent2.putExtra("key", "2nd Button");
        quoteClickIntent2.putExtra("sender", "widget");
        quoteClickIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingQuoteClickIntent2 = PendingIntent.getActivity(context, 2, quoteClickIntent2,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.widget_textview_author, pendingQuoteClickIntent2);

        Intent quoteClickIntent3 = new Intent(context, QuotePageDisplayActivity.class);
        quoteClickIntent3.putExtra("key", "2nd Button");
        quoteClickIntent3.putExtra("sender", "widget");
        quoteClickIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingQuoteClickIntent3 = PendingIntent.getActivity(context, 2, quoteClickIntent3,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.widget_linearlayout_quote, pendingQuoteClickIntent3);

        return remoteView;
    }

    /*
    When the refresh button is pressed, refresh the display
    and set up the refresh and quote clicks
     */
    private RemoteViews buildRefreshViews(Context context, int[] appWidgetIds)
    {
        // New content and refresh clicks. updateAppWidget replaces the whole set, so the quote
        // clicks are set again too.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widgetlayout);
        Intent intent = new Intent(context, QuotesWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.putExtra("key", "1st Button"); // Extras
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Populate with quote and author data from database
        updateQuoteViews(context, remoteView);

        // Set up the pending intents for the "refresh" views
        remoteView.setOnClickPendingIntent(R.id.widget_image_author, pendingIntent);
        remoteView.setOnClickPendingIntent(R.id.widget_refresh, pendingIntent);

        // The three quote views share one PendingIntent, as in buildWidgetViews.
        Intent quoteClickIntent = new Intent(context, QuotePageDisplayActivity.class);
        quoteClickIntent.putExtra("key", "2nd Button");
        quoteClickIntent.putExtra("sender", "widget");
        quoteClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingQuoteClickIntent = PendingIntent.getActivity(context, 2, quoteClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.widget_textview_quote, pendingQuoteClickIntent);
        remoteView.setOnClickPendingIntent(R.id.widget_textview_author, pendingQuoteClickIntent);
        remoteView.setOnClickPendingIntent(R.id.widget_linearlayout_quote, pendingQuoteClickIntent);

        return remoteView;
    }

    /*
    When the quote is clicked, just go to the quote page display
    and leave the click settings unchanged
     */
    private RemoteViews buildQuoteClickViews(Context context, int[] appWidgetIds)
    {
        // No content or refresh clicks are set here; only the three quote click targets are wired.
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widgetlayout);

        Intent quoteClickIntent1 = new Intent(context, QuotePageDisplayActivity.class);
        quoteClickIntent1.putExtra("key", "2nd Button");
        quoteClickIntent1.putExtra("sender", "widget");
        quoteClickIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingQuoteClickIntent1 = PendingIntent.getActivity(context, 2, quoteClickIntent1,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.widget_textview_quote, pendingQuoteClickIntent1);

        // Create the pending intent for quote click for the author view
        Intent quoteClickIntent2 = new Intent(context, QuotePageDisplayActivity.class);
        quoteClickIntent2.putExtra("key", "2nd Button");
        quoteClickIntent2.putExtra("sender", "widget");
        quoteClickIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingQuoteClickIntent2 = PendingIntent.getActivity(context, 2, quoteClickIntent2,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.widget_textview_author, pendingQuoteClickIntent2);

        Intent quoteClickIntent3 = new Intent(context, QuotePageDisplayActivity.class);
        quoteClickIntent3.putExtra("key", "2nd Button");
        quoteClickIntent3.putExtra("sender", "widget");
        quoteClickIntent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingQuoteClickIntent3 = PendingIntent.getActivity(context, 2, quoteClickIntent3,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.widget_linearlayout_quote, pendingQuoteClickIntent3);

        return remoteView;
    }

    /*
    Start the update alarm
     */
    @Override
    public void onEnabled(Context context)
    {
        // Called when the first instance is added. The single-argument constructor is used, so
        // this alarm runs at the default one-day interval.
        AlarmScheduler scheduler = new AlarmScheduler(context.getApplicationContext());
        scheduler.startAlarm();
    }

    @Override
    public void onDisabled(Context context)
    {
        // Stop the alarm
        AlarmScheduler scheduler = new AlarmScheduler(context.getApplicationContext());
        // Called when the last instance is removed; cancels the alarm that onEnabled or
        // rescheduleAlarm set.
        scheduler.stopAlarm();
    }


    /* Need this function for clicking buttons for basic intents */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Null when the intent has no extras; the catch below absorbs that in the final branch.
        Bundle intentBundle  = intent.getExtras();
        String action = intent.getAction();

        if ("PreferencesUpdated".equals(action))
        {
            // Must be set before rescheduleAlarm runs, since it reads this field.
            frequencyUpdated = intentBundle.getBoolean("WidgetFreqUpdated");
            if (frequencyUpdated)
            {
                rescheduleAlarm(context); // Just reset the alarm to consider the new interval
            }
            // Bundle.getInt returns 0 when the id is missing.
            int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            // Update the display
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIdArr = {appWidgetId};
            RemoteViews remoteView = buildWidgetViews(context, appWidgetIdArr);
            ComponentName thisWidget = new ComponentName(context, QuotesWidgetProvider.class);
            // The refresh intent carries only this one id, but the views go to every instance.
            appWidgetManager.updateAppWidget(thisWidget, remoteView);
        }
        else if("AUTO_UPDATE".equals(action))
        {
            // Broadcast by the repeating alarm from AlarmScheduler. Fetching all current ids lets
            // the refresh intent cover every instance.
            int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, QuotesWidgetProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            RemoteViews remoteView = buildWidgetViews(context, appWidgetIds);
            appWidgetManager.updateAppWidget(thisWidget, remoteView);
        }
        else try
        {
            // Every other broadcast, including the system update and refresh clicks, records its
            // "key" extra here.
            lastButton = intentBundle.getString("key");
        } catch (Exception e) { }

        // Must come after lastButton is set, since this dispatches the standard widget actions to
        // onUpdate, onEnabled and onDisabled.
        super.onReceive(context, intent);
    }

    /**
     * Reads the stored display choice as a number string. 0 and 2 give a random top quote, 1 a
     * random favourite and 3 the quote of the day; any other value keeps the default. May return
     * null, which updateQuoteViews checks.
     */
    private QuoteTableRowStructure loadWidgetQuote(Context context)
    {
        // Loaded first so a missing preference or unknown value still yields a quote.
        QuoteTableRowStructure quote = QuoteUtils.GetRandomTopQuote(null, 9999); // Default

        // Get the user's preferred format based on their settings
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences != null)
        {
            String widgetQuotesStrVal = preferences.getString("entries_list_app_pref_widget_display_quotes", null);
            if(widgetQuotesStrVal != null)
            {
                int widgetQuotesIntVal = QuoteUtils.str2int(widgetQuotesStrVal);
                switch(widgetQuotesIntVal)
                {
                    case 0: // Random top quote
                        quote = QuoteUtils.GetRandomTopQuote(null, 9999);
                        break;
                    case 1: // Random quote from favourites
                        quote = QuoteUtils.GetRandomQuoteFromFavourites(null, 9999);
                        break;
                    case 2: // Random top quote
                        quote = QuoteUtils.GetRandomTopQuote(null, 9999);
                        break;
                    case 3: // Quote of the Day
                        quote = QuoteUtils.GetQuoteOfTheDay(null);
                        break;
                    default:
                        break;
                }
            }
        }

        return quote;
    }


    /**
     * Applies stored text sizes and colors to the quote and author views. Slider values are stored
     * as fractions; -1 means never set and selects the fixed default size.
     */
    private void applyTextStyle(Context context, RemoteViews remoteViews)
    {
        int widget_author_text_color = Color.WHITE;
        int widget_quotes_text_color = Color.WHITE;
        Float widget_quotes_text_slider = -1f;
        Float widget_author_text_slider = -1f;

        // Get the user's preferred format based on their settings
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences != null)
        {
            // Widget Quotes Text Size
            // The text sizes are defaults for the positions of the sliders
            Float defaultQuotesTextSize = 15f; // 15 = default, 30 = maximum, 12 = minimum with the slider
            widget_quotes_text_slider = preferences.getFloat("widget_quotes_text_slider", -1f);
            int quotesTextSizeInt = 0;
            widget_quotes_text_color = preferences.getInt("widget_quotes_text_color", Color.WHITE);

            if(widget_quotes_text_slider != -1f)
            {
                // Slider value mapped to sizes between 12 and 30
                float slidePercent = widget_quotes_text_slider * 100f;
                // Slider 0.5 gives 50 / 3.33 = 15.02, truncated to 15, plus 10 = 25. Slider 1.0
                // gives 40, clamped to 30; slider 0 gives 10, raised to 12. Any slider value from
                // about 0.67 up yields 30.
                quotesTextSizeInt = (int)((slidePercent/3.33)) + 10;
                quotesTextSizeInt = (quotesTextSizeInt > 30) ? 30 : quotesTextSizeInt;
                quotesTextSizeInt = (quotesTextSizeInt > 12) ? quotesTextSizeInt : 12;
                // Calls TextView.setTextSize(float) by reflection, so the value is in sp.
                remoteViews.setFloat(R.id.widget_textview_quote,
                        "setTextSize",
                        quotesTextSizeInt);

            }
            else
            {
                remoteViews.setFloat(R.id.widget_textview_quote, "setTextSize", defaultQuotesTextSize);
            }

            // Color.WHITE (-1) counts as unset; ColorPreference stores White one step off it.
            if(widget_quotes_text_color != Color.WHITE)
                remoteViews.setTextColor(R.id.widget_textview_quote, widget_quotes_text_color);

            // Widget Author Text Size
            // The text sizes are defaults for the positions of the sliders
            Float defaultAuthorTextSize = 14f; // 14 = default, 30 = maximum, 12 = minimum with the slider
            widget_author_text_slider = preferences.getFloat("widget_author_text_slider", -1f);
            int authorTextSizeInt = 0;
            widget_author_text_color = preferences.getInt("widget_author_text_color", Color.WHITE);

            if(widget_author_text_slider != -1f)
            {
                // Slider value mapped to sizes between 12 and 30
                float slidePercent = widget_author_text_slider * 100f;
                // Same mapping and clamping as the quote size above.
                authorTextSizeInt = (int)((slidePercent/3.33)) + 10;
                authorTextSizeInt = (authorTextSizeInt > 30) ? 30 : authorTextSizeInt;
                authorTextSizeInt = (authorTextSizeInt > 12) ? authorTextSizeInt : 12;
                remoteViews.setFloat(R.id.widget_textview_author,
                        "setTextSize",
                        authorTextSizeInt);

            }
            else
            {
                remoteViews.setFloat(R.id.widget_textview_author, "setTextSize", defaultAuthorTextSize);
            }

            if(widget_author_text_color != Color.WHITE)
                remoteViews.setTextColor(R.id.widget_textview_author, widget_author_text_color);

        }
    }

    /* Update the Quotes display content */
    private void updateQuoteViews(Context context, RemoteViews remoteView)
    {
        // Nothing is set unless a quote exists, its author is found and a drawable named after the
        // author's image exists. Otherwise the views keep the layout's defaults and currentQuoteId
        // is unchanged.
        QuoteTableRowStructure randomQuote = loadWidgetQuote(context);
        if(randomQuote != null)
        {
            AuthorInformation author = AuthorTable.getAuthorInfoById(randomQuote.getAuthorId());
            if(author != null)
            {
                // Set the author image, quote and author
                // Need the context to get the package name
                String packageName = context.getPackageName();

                Resources resources = context.getResources();
                // getIdentifier returns 0 when no drawable has that name.
                int imgId = resources.getIdentifier(author.getImgName(), "drawable", packageName);

                if(imgId != 0)
                {
                    // Set the quote id for later listener click
                    currentQuoteId = randomQuote.getdbIndex();

                    applyTextStyle(context, remoteView); // Apply user's text preferences

                    remoteView.setTextViewText(R.id.widget_textview_quote, randomQuote.getMessageContent());
                    remoteView.setTextViewText(R.id.widget_textview_author, author.getName());
                    remoteView.setImageViewResource(R.id.widget_image_author, imgId);

                    // A home screen applies each update onto the views it shows, so this shows
                    // both fields before it hides any.
                    applyFormatVisibility(context, remoteView); // Do we show or hide the field?
                }
            }
        }
    }



    /* Hide or show fields based on user's preferences */
    private void applyFormatVisibility(Context context, RemoteViews remoteView)
    {
        remoteView.setViewVisibility(R.id.widget_image_author, View.VISIBLE);
        remoteView.setViewVisibility(R.id.widget_textview_author, View.VISIBLE);
        // Get the user's preferred format based on their settings
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences != null)
        {
            String displayFormatStrVal = preferences.getString("entries_list_app_pref_widget_format", null);
            if(displayFormatStrVal != null)
            {
                int displayFormatIntVal = QuoteUtils.str2int(displayFormatStrVal);
                // 0 hides both the image and the author name, 1 hides the name, 2 hides the image,
                // and other values show both. INVISIBLE keeps the space the view takes in the
                // layout.
                switch(displayFormatIntVal)
                {
                    case 0: // Nothing - just the quote
                        remoteView.setViewVisibility(R.id.widget_image_author, View.INVISIBLE);
                        remoteView.setViewVisibility(R.id.widget_textview_author, View.INVISIBLE);
                        break;
                    case 1: // Author Image
                        remoteView.setViewVisibility(R.id.widget_textview_author, View.INVISIBLE);
                        break;
                    case 2: // Author Name
                        remoteView.setViewVisibility(R.id.widget_image_author, View.INVISIBLE);
                        break;
                    default: // Show everything
                        break;
                }
            }
        }

    }

    /* Update and reschedule the alarm */
    private void rescheduleAlarm(Context context)
    {
        // Get the user's preferred update frequency based on their settings
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences != null)
        {
            String freqStrVal = preferences.getString("widget_list_widget_update_freq", null);
            if(freqStrVal != null)
            {
                int freqIntVal = QuoteUtils.str2int(freqStrVal);

                // Maps the stored choice to a period, e.g. value 0 gives 4 * 60 * 60 * 1000 =
                // 14,400,000 ms. An unknown or missing value keeps the current interval.
                switch(freqIntVal)
                {
                    case 0: // Every 4 Hours
                        updateIntervalMillis = 4 * 60 * 60 * 1000; // 4 hours
                        break;
                    case 1: // Every 8 Hours
                        updateIntervalMillis = 8 * 60 * 60 * 1000; // 8 hours
                        break;
                    case 2: // Every 12 Hours
                        updateIntervalMillis = 12 * 60 * 60 * 1000; // 12 hours
                        break;
                    case 3: // Once a Day
                        updateIntervalMillis = 24 * 60 * 60 * 1000; // 1 Day
                        break;
                    default:
                        break;
                }
            }
        }

        /* Just restart the alarm if the pref was updated */
        if(frequencyUpdated)
        {
            // Update and reschedule alarm
            AlarmScheduler scheduler = new AlarmScheduler(context.getApplicationContext());
            // Cancels the alarm running at the previous interval before one is set with the new
            // interval.
            scheduler.stopAlarm();

            scheduler = new AlarmScheduler(context.getApplicationContext(), updateIntervalMillis);
            scheduler.startAlarm();
        }
    }

}
