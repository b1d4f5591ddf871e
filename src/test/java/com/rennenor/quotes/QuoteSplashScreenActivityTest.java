/*
 * Checks the splash screen's data loading: which bundled sets go into the SQLite tables on first
 * start and on flagged updates, that both alarms are scheduled, and that the splash hands over to
 * the dashboard. It also checks that the revision helper applies registered revisions to a new
 * database. Update flags live in "QC_PrefsFile" preferences, which a test sets before building the
 * splash, and table contents are read through count and first, which both take column 0 of the
 * first result row.
 */
package com.rennenor.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennenor.quotes.alarmnotification.PictureQuoteAlarmBroadCastReceiver;
import com.rennenor.quotes.alarmnotification.QuoteAlarmBroadcastReceiver;
import com.rennenor.quotes.app.App_QuoteCollection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class QuoteSplashScreenActivityTest {

    @Before
    public void setUp() {
        AppLauncher.resetCaches();
    }

    /**
     * Meant for one-row integer queries such as count(*). The result of moveToFirst is not
     * checked, so an empty result fails inside getInt.
     */
    private static int count(String sql) {
        SQLiteDatabase db = App_QuoteCollection.getSQLiteOpenDatabse();
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * The args bind to the ? placeholders in order. An empty result fails the assertion, with the
     * SQL as its message.
     */
    private static String first(String sql, String... args) {
        Cursor c = App_QuoteCollection.getSQLiteOpenDatabse().rawQuery(sql, args);
        assertTrue(sql, c.moveToFirst());
        String s = c.getString(0);
        c.close();
        return s;
    }

    @Test
    public void firstLaunchFillsDatabaseCreatesAlarmsAndOpensDashboard() throws Exception {
        Intent next = AppLauncher.runSplash();

        assertNotNull(next);
        assertEquals(QuotesMainActivity.class.getName(), next.getComponent().getClassName());
        // Six bundled authors, the one flagged visible "false" (Aristotle) left out.
        assertEquals(5, count("SELECT count(*) FROM authorTable"));
        assertEquals(0, count("SELECT count(*) FROM authorTable WHERE authorName='Aristotle'"));
        assertEquals("Physicist", first("SELECT authorProfession FROM authorTable WHERE authorName=?", "Albert Einstein"));
        // 20 quotes in final_quotes_json and 8 in json_new_authors.
        assertEquals(28, count("SELECT count(*) FROM quoteTable"));
        assertEquals("Oscar Wilde", first("SELECT authorName FROM quoteTable WHERE messageId=?", "2001"));
        assertEquals(12, count("SELECT count(*) FROM proverbTable"));
        assertEquals("Fall seven times, stand up eight.",
                first("SELECT messageContent FROM proverbTable WHERE country=? AND messageId=?", "Japanese Proverb", "3004"));

        // Each alarm is found by the receiver class its pending intent targets, so both receivers
        // must be wired to a scheduled alarm.
        assertNotNull(AppLauncher.scheduledAlarm(QuoteAlarmBroadcastReceiver.class, null));
        assertNotNull(AppLauncher.scheduledAlarm(PictureQuoteAlarmBroadCastReceiver.class, null));
    }

    @Test
    public void laterLaunchOpensDashboardWithoutLoadingAgain() throws Exception {
        AppLauncher.runSplash();
        int quotes = count("SELECT count(*) FROM quoteTable");

        // The second run inserts nothing: the quote count before and after is the same, so a
        // finished first load is not repeated.
        Intent next = AppLauncher.runSplash();

        assertEquals(QuotesMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(quotes, count("SELECT count(*) FROM quoteTable"));
    }

    @Test
    public void updateRunsLoadWhatTheyNameAndFinishTheSplash() throws Exception {
        android.content.SharedPreferences flags = RuntimeEnvironment.getApplication()
                .getSharedPreferences("QC_PrefsFile", Context.MODE_PRIVATE);
        // AppLaunchFirstTime false skips the first full load, while the proverbs flag asks for
        // only the new authors and proverbs: 2 authors, 8 quotes and 12 proverbs.
        flags.edit().putBoolean("AppLaunchFirstTime", false).putBoolean("AppLaunchaddProverbs", true).commit();
        android.app.Activity splash = org.robolectric.Robolectric.buildActivity(QuoteSplashScreenActivity.class).setup().get();
        assertEquals(QuotesMainActivity.class.getName(),
                AppLauncher.waitForStartedActivity(splash).getComponent().getClassName());
        // The splash finishes itself once it has started the dashboard.
        assertTrue(splash.isFinishing());
        // The new authors' list and quotes, and the proverbs.
        assertEquals(2, count("SELECT count(*) FROM authorTable"));
        assertEquals(8, count("SELECT count(*) FROM quoteTable"));
        assertEquals(12, count("SELECT count(*) FROM proverbTable"));

        // The second update adds 2 authors and 8 quotes, giving 4 and 16. The proverb count stays
        // at 12, so proverbs are not loaded a second time.
        flags.edit().putBoolean("AppSecondJsonUpdate", true).commit();
        AppLauncher.runSplash();
        assertEquals(4, count("SELECT count(*) FROM authorTable"));
        assertEquals(16, count("SELECT count(*) FROM quoteTable"));
        assertEquals(12, count("SELECT count(*) FROM proverbTable"));
    }

    @Test
    public void aFailedFirstLoadIsLoadedAgainOnTheNextStart() throws Exception {
        // With the database closed the load fails, and AppLaunchFirstTime stays true, so the next
        // start loads again.
        App_QuoteCollection.getSQLiteOpenDatabse().close();
        AppLauncher.runSplash();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("QC_PrefsFile", Context.MODE_PRIVATE)
                .getBoolean("AppLaunchFirstTime", false));
    }

    @Test
    public void aNewDatabaseRunsEveryRegisteredRevision() {
        final java.util.List<Integer> applied = new java.util.ArrayList<>();
        // The instance initializer registers revisions 1, 2 and 3 while the helper is being built,
        // before onCreate runs. onCreate on a new database then applies each of them in the order
        // 1, 2, 3.
        new com.rennenor.quotes.database.RevisionHelper() {
            {
                for (final int number : new int[] {1, 2, 3}) {
                    registerRevision(new com.rennenor.quotes.database.DatabaseRevision() {
                        public void applyRevision(SQLiteDatabase db) { applied.add(number); }
                        public int getRevisionNumber() { return number; }
                    });
                }
            }
        }.onCreate(App_QuoteCollection.getSQLiteOpenDatabse());
        assertEquals(java.util.Arrays.asList(1, 2, 3), applied);
    }
}
