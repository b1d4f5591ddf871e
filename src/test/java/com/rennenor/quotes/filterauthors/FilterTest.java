/*
 * Exercises the author and category filter screen. Unticking an author or category hides it from
 * All quotes, both Top quotes pages and the quote of the day, and ticking it again brings it back.
 * Search on the screen narrows the author list together with its fast-scroll index. The helpers
 * build fresh activities on every call, so each read picks up the filter state left by earlier
 * clicks.
 */
package com.rennenor.quotes.filterauthors;

import static com.rennenor.quotes.AppLauncher.laidOut;
import static com.rennenor.quotes.AppLauncher.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.ListFragment;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenor.quotes.AppLauncher;
import com.rennenor.quotes.QuoteSplashScreenActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.allquotes.AllQuotesFragmentActivity;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.topquotes.TopQuotesFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Before
    public void setUp() throws Exception {
        AppLauncher.resetCaches();
        AppLauncher.runSplash();
    }

    /** Clicks the tick of the row showing name on the filter screen's page. */
    private static void tick(int page, String name) {
        // A new filter activity on each call reflects the current ticks; clicking a checkbox
        // toggles it, so ticking the same row twice restores it.
        FilterAuthorFragmentActivity filter = Robolectric.buildActivity(FilterAuthorFragmentActivity.class).setup().get();
        // The list has to be laid out before its rows exist as child views that can be searched.
        ListView list = laidOut(((ListFragment) page(filter, page)).getListView());
        for (TextView row : AppLauncher.viewsOf(list, TextView.class)) {
            if (row.getId() == R.id.content && row.getText().toString().equals(name)) {
                ((CheckBox) ((android.view.View) row.getParent()).findViewById(R.id.checkbox1)).performClick();
                return;
            }
        }
        // Fails the test when no row shows that name, for example a misspelt author.
        throw new AssertionError("no row " + name);
    }

    /** What the All quotes and Top quotes lists and the quote of the day show, by author or category. */
    private static Set<String> shown(boolean byAuthor) {
        Set<String> seen = new HashSet<>();
        AllQuotesFragmentActivity all = Robolectric.buildActivity(AllQuotesFragmentActivity.class).setup().get();
        TopQuotesFragmentActivity top = Robolectric.buildActivity(TopQuotesFragmentActivity.class).setup().get();
        // Reads three adapters: All quotes page 0, and Top quotes pages 0 and 1.
        for (ListAdapter list : new ListAdapter[] {((ListFragment) page(all, 0)).getListAdapter(),
                ((ListFragment) page(top, 0)).getListAdapter(), ((ListFragment) page(top, 1)).getListAdapter()}) {
            for (int i = 0; i < list.getCount(); i++) {
                QuoteTableRowStructure q = (QuoteTableRowStructure) list.getItem(i);
                seen.add(byAuthor ? q.getAuthorName() : q.getCategoryName());
            }
        }
        // The quote of the day is sampled 40 times so the set covers more than one pick; a hidden
        // entry turning up in any pick fails the test.
        for (int i = 0; i < 40; i++) {
            QuoteTableRowStructure q = QuoteUtils.GetQuoteOfTheDay(null);
            seen.add(byAuthor ? q.getAuthorName() : q.getCategoryName());
        }
        return seen;
    }

    @Test
    public void untickedAuthorIsHiddenAndTickedAgainIsShown() {
        assertTrue(shown(true).contains("Mark Twain"));
        tick(0, "Mark Twain");
        Set<String> seen = shown(true);
        assertFalse(seen.contains("Mark Twain"));
        // A second author stays visible, which shows that the filter hides only the unticked one
        // and not the whole list.
        assertTrue(seen.contains("Confucius"));
        tick(0, "Mark Twain");
        assertTrue(shown(true).contains("Mark Twain"));
    }

    @Test
    public void untickedCategoryIsHiddenAndTickedAgainIsShown() {
        assertTrue(shown(false).contains("Humour & Fun"));
        tick(1, "Humour & Fun");
        Set<String> seen = shown(false);
        assertFalse(seen.contains("Humour & Fun"));
        assertTrue(seen.contains("Life & Truth"));
        tick(1, "Humour & Fun");
        assertTrue(shown(false).contains("Humour & Fun"));
    }

    @Test
    public void reTickedAuthorAndCategoryComeBackInListsReadWhileHidden() {
        tick(0, "Mark Twain");
        tick(1, "Humour & Fun");
        assertFalse(shown(true).contains("Mark Twain"));
        tick(0, "Mark Twain");
        assertTrue(shown(true).contains("Mark Twain"));
        tick(1, "Humour & Fun");
        assertTrue(shown(false).contains("Humour & Fun"));
        AllQuotesFragmentActivity all = Robolectric.buildActivity(AllQuotesFragmentActivity.class).setup().get();
        // Once both ticks are restored, All quotes lists all 28 quotes again, so lists read while
        // entries were hidden keep no smaller set.
        assertEquals(28, ((ListFragment) page(all, 0)).getListAdapter().getCount());
    }

    @Test
    public void filterSearchNarrowsAuthorsByName() {
        FilterAuthorFragmentActivity filter = Robolectric.buildActivity(FilterAuthorFragmentActivity.class).setup().get();
        AuthorsFragment authors = (AuthorsFragment) page(filter, 0);
        // Five authors show without a query; "MA" leaves the two names beginning "Ma", so matching
        // ignores case and keeps the alphabetical order.
        assertEquals(5, authors.adapter.getCount());
        authors.onQueryTextChange("MA");
        assertEquals(2, authors.adapter.getCount());
        assertEquals("Mahatma Gandhi", authors.adapter.getItem(0).getName());
        assertEquals("Mark Twain", authors.adapter.getItem(1).getName());
        // The fast-scroll index follows the authors shown: one section, M, at row 0.
        assertEquals(1, authors.adapter.getSections().length);
        assertEquals('M', authors.adapter.getSections()[0]);
        // With only one section, the index 2 lies past the last section and still maps to row 0.
        assertEquals(0, authors.adapter.getPositionForSection(2));
    }

    @Test
    public void quoteOfTheDayAfterAFilterChangeWithNoCachedList() {
        // Fakes a loaded state with no cached top-quotes list, then checks that a quote of the day
        // can still be produced, and that passing the current message id returns a different
        // quote.
        QuoteSplashScreenActivity.dataLoaded = true;
        QuoteSplashScreenActivity.allTopQuotes = null;
        QuoteTableRowStructure first = QuoteUtils.GetQuoteOfTheDay(null);
        assertNotNull(first);
        assertNotEquals(first.getMessageId(), QuoteUtils.GetQuoteOfTheDay(first.getMessageId()).getMessageId());
    }
}
