/*
 * Covers the user's own quotes: submitting through the form, listing them, opening a quote's page
 * and deleting. It also checks that blank text is refused, that an empty list shows its empty
 * view, and that search narrows and expands the quotes. Each test starts from the state that setUp
 * leaves. submit fills the three form fields and clicks save, and lists are laid out before their
 * rows are read.
 */
package com.rennenor.quotes.myquotes;

import static com.rennenor.quotes.AppLauncher.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenor.quotes.AppLauncher;
import com.rennenor.quotes.QuoteSubmitMessageActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.allquotes.QuoteListFragment;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;
import com.rennenor.quotes.search.SearchFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyQuotesTest {

    @Before
    public void setUp() throws Exception {
        AppLauncher.resetCaches();
        AppLauncher.runSplash();
    }

    /**
     * Returns the form so the caller can check whether saving closed it.
     */
    private static QuoteSubmitMessageActivity submit(String name, String category, String text) {
        QuoteSubmitMessageActivity form = Robolectric.buildActivity(QuoteSubmitMessageActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.submit_name)).setText(name);
        ((EditText) form.findViewById(R.id.submit_category)).setText(category);
        ((EditText) form.findViewById(R.id.submit_message)).setText(text);
        form.findViewById(R.id.submit_save).performClick();
        return form;
    }

    /**
     * Reads by child index, which means the visible row, so it only works on a list that has been
     * laid out.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void submittedQuotesAreListedOnceOpenAndDelete() {
        // A successful save finishes the form.
        assertTrue(submit("Ann", "Life", "Every day is a fresh start.").isFinishing());
        // The same quote is submitted twice with no name, yet the list ends up with two entries,
        // so the duplicate is stored only once; the empty name is shown as "Anonymous".
        submit("", "Hope", "Tomorrow will be kinder.");
        submit("", "Hope", "Tomorrow will be kinder.");

        MyQuotesFragmentActivity mine = Robolectric.buildActivity(MyQuotesFragmentActivity.class).setup().get();
        ListView list = laidOut((ListView) mine.findViewById(android.R.id.list));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Every day is a fresh start.", text(list, 0, R.id.content));
        assertEquals("Ann", text(list, 0, R.id.authorName));
        assertEquals("Anonymous", text(list, 1, R.id.authorName));

        // Clicking row 1 starts the quote page, and the page built from that intent shows the
        // quote that was clicked.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        QuotePageDisplayActivity page = Robolectric.buildActivity(QuotePageDisplayActivity.class, opened).setup().get();
        assertEquals("Tomorrow will be kinder.", ((TextView) page.findViewById(R.id.content)).getText().toString());

        // The delete button in row 0 removes the first quote from both the adapter and the
        // database; the list is laid out again so the new count is read.
        list.getChildAt(0).findViewById(R.id.myquotes_delete).performClick();
        assertEquals(1, laidOut(list).getAdapter().getCount());
        assertEquals(1, QuoteDatabase.getMyQuotes().size());
        assertEquals("Tomorrow will be kinder.", QuoteDatabase.getMyQuotes().get(0).getMessageContent());
    }

    @Test
    public void emptyQuoteTextIsRefusedAndAnEmptyListSaysSo() {
        // Text made only of spaces is refused: the form stays open, a toast asks for a quote and
        // nothing is stored.
        QuoteSubmitMessageActivity form = submit("Ann", "Life", "   ");
        assertFalse(form.isFinishing());
        assertEquals("Please enter a quote", ShadowToast.getTextOfLatestToast());
        assertEquals(0, QuoteDatabase.getMyQuotes().size());

        MyQuotesFragmentActivity mine = Robolectric.buildActivity(MyQuotesFragmentActivity.class).setup().get();
        laidOut((ListView) mine.findViewById(android.R.id.list));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.empty_list_item).getVisibility());
    }

    @Test
    public void searchNarrowsTheQuotes() {
        SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class).setup().get();
        // Runs the work posted during setup before the search fragment is looked up in its
        // container.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        QuoteListFragment quotes = (QuoteListFragment) search.getSupportFragmentManager().findFragmentById(R.id.search_container);
        // With no query, all 28 quotes are listed.
        assertEquals(28, quotes.getListAdapter().getCount());
        android.support.v7.widget.SearchView box = AppLauncher.viewsOf(search.getWindow().getDecorView(),
                android.support.v7.widget.SearchView.class).get(0);
        // Passing false filters on the text change without submitting; 3 of the 28 quotes contain
        // "life" when case is ignored.
        box.setQuery("life", false);
        assertEquals(3, quotes.getListAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(quotes.adapter.getItem(i).getMessageContent().toLowerCase().contains("life"));
        }
        // The expand menu item switches the adapter into its expanded row mode.
        shadowOf(search).clickMenuItem(R.id.ListView_TextExpand);
        assertTrue(quotes.adapter.islistViewExpanded());
    }
}
