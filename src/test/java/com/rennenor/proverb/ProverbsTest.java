/*
 * Robolectric tests of the proverb screens. Before each test AppLauncher.resetCaches and runSplash
 * give every test the same starting data and caches. Tests build activities, drive them by clicks
 * and check what the views show; pager pages are reached through AppLauncher.page and lists go
 * through laidOut before rows are read by child index. Started activities are taken from the
 * shadow of the starting activity and built from their intents, so each screen hands its extras to
 * the next as the app would.
 */
package com.rennenor.proverb;

import static com.rennenor.quotes.AppLauncher.laidOut;
import static com.rennenor.quotes.AppLauncher.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenor.quotes.AppLauncher;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.ProverbTable;
import com.rennenor.quotes.database.ProverbTableRowStructure;
import com.rennenor.quotes.favoritequotes.FavoriteQuotesFragmentActivity;
import com.rennenor.quotes.misc.QuoteUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProverbsTest {

    @Before
    public void setUp() throws Exception {
        AppLauncher.resetCaches();
        AppLauncher.runSplash();
    }

    /**
     * Reads the text of view id in visible row row; child index equals list position only while
     * the list is scrolled to its top.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void countriesOpenTheirProverbsAndAFavouriteIsListedUnderFavorite() {
        AllProverbsFragmentActivity proverbs = Robolectric.buildActivity(AllProverbsFragmentActivity.class).setup().get();
        assertEquals("Country", proverbs.getSupportActionBar().getTabAt(0).getText());
        assertEquals("All", proverbs.getSupportActionBar().getTabAt(1).getText());
        assertEquals(12, ((ListFragment) page(proverbs, 1)).getListAdapter().getCount());
        ListView countries = laidOut(((ListFragment) page(proverbs, 0)).getListView());
        String[] names = {"African Proverbs", "Chinese Proverbs", "Irish Proverbs", "Japanese Proverbs"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], text(countries, i, R.id.content));
        // Child 3 is the fourth row, the Japanese entry.
        countries.getChildAt(3).performClick();
        Intent opened = shadowOf(proverbs).getNextStartedActivity();
        assertEquals("Japanese Proverb", opened.getStringExtra("Category"));

        CountryQuotesFragmentActivity country = Robolectric.buildActivity(CountryQuotesFragmentActivity.class, opened).setup().get();
        ListView list = laidOut(((ListFragment) page(country, 0)).getListView());
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) assertEquals("Japanese Proverb", text(list, i, R.id.authorName));
        String favourite = text(list, 1, R.id.content);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox1)).performClick();

        // A fresh activity makes the favourites page read its list again after the tick.
        country = Robolectric.buildActivity(CountryQuotesFragmentActivity.class, opened).setup().get();
        ListView favourites = laidOut(((ListFragment) page(country, 1)).getListView());
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals(favourite, text(favourites, 0, R.id.content));
    }

    @Test
    public void proverbPageMovesThroughItsListShufflesAndExpands() {
        ArrayList<ProverbTableRowStructure> all = ProverbTable.getAllQuotes();
        QuoteUtils.setDisplayProverbList(all);
        ProverbPageDisplayActivity page = Robolectric.buildActivity(ProverbPageDisplayActivity.class,
                new Intent().putExtra("quote_id", all.get(4).getdbIndex())).setup().get();
        TextView content = page.findViewById(R.id.content);
        assertEquals(all.get(4).getMessageContent(), content.getText().toString());
        assertEquals(all.get(4).getCountry(), ((TextView) page.findViewById(R.id.quotespage_category)).getText().toString());

        // currentIndex is a position in the display list, so it is used with all.get.
        int index = page.currentIndex;
        page.findViewById(R.id.quotespage_button_left).performClick();
        // The left button steps forward with wrap-around: on the last index, size - 1, (index + 1)
        // % size is 0, the first proverb.
        assertEquals(all.get((index + 1) % all.size()).getMessageContent(), content.getText().toString());
        page.findViewById(R.id.quotespage_button_right).performClick();
        assertEquals(all.get(index).getMessageContent(), content.getText().toString());

        // Sixty draws make it likely a shuffle that could repeat the shown proverb would do so.
        for (int i = 0; i < 60; i++) {
            int drawn = page.randomIndex;
            page.findViewById(R.id.quotespage_button_shuffle).performClick();
            assertNotEquals(drawn, page.randomIndex);
            // randomIndex is a 1-based column id, checked against the table rather than the list.
            assertTrue(page.randomIndex >= 1 && page.randomIndex <= all.size());
            assertEquals(ProverbTable.getQuotebyColumnId(page.randomIndex).getMessageContent(), content.getText().toString());
        }

        ((CheckBox) page.findViewById(R.id.quotespage_button_favorite)).performClick();
        // The table has no favourites before this tick, so the marked proverb is the first one.
        assertEquals(content.getText().toString(), ProverbTable.getFavouriteQuotes().get(0).getMessageContent());
        shadowOf(page).clickMenuItem(R.id.copy_clipboard);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the copied text is checked.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("Proverb"));

        page.findViewById(R.id.quotespage_button_expand).performClick();
        ProverbFullPageDisplayActivity full = Robolectric.buildActivity(ProverbFullPageDisplayActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The full page receives the same text the quote page shows.
        assertEquals(content.getText().toString(), ((TextView) full.findViewById(R.id.fullpage_content)).getText().toString());

        // With no proverbs the page stops its set-up, and a touch is still dispatched.
        com.rennenor.quotes.app.App_QuoteCollection.getSQLiteOpenDatabse().delete("proverbTable", null, null);
        // The proverb table is now empty, so the page is started with no proverb to show.
        page = Robolectric.buildActivity(ProverbPageDisplayActivity.class, new Intent().putExtra("quote_id", 1)).setup().get();
        // A touch down at (10, 10) must be dispatched without throwing.
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Its error message goes by.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
    }

    @Test
    public void aFavouriteProverbOpensOnThePageWithTheFavouritesList() {
        ProverbTable.updateFavoriteQuote("Fall seven times, stand up eight.", "true");
        ProverbTable.updateFavoriteQuote("May the road rise up to meet you.", "true");
        FavoriteQuotesFragmentActivity favourites = Robolectric.buildActivity(FavoriteQuotesFragmentActivity.class).setup().get();
        ListView list = laidOut(((ListFragment) page(favourites, 1)).getListView());
        list.getChildAt(0).performClick();

        ProverbPageDisplayActivity page = Robolectric.buildActivity(ProverbPageDisplayActivity.class,
                shadowOf(favourites).getNextStartedActivity()).setup().get();
        assertEquals(2, page.pageCount);
    }
}
