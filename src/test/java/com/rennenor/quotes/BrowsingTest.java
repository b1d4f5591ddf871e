/*
 * Drives the app's list screens under Robolectric after a splash run has filled the database. It
 * checks what each list shows, how a search narrows it, how favourite ticks reach the database,
 * and which intents one screen hands to the next. Every test starts from setUp, which clears
 * static caches and then runs the splash, so each test sees freshly loaded data. Screens are built
 * through their full start-up by open, pager pages are fetched with AppLauncher.page, and the
 * helpers read rows as QuoteTableRowStructure or query quoteTable directly, so the assertions
 * compare what the UI holds with what is stored.
 */
package com.rennenor.quotes;

import static com.rennenor.quotes.AppLauncher.laidOut;
import static com.rennenor.quotes.AppLauncher.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenor.quotes.allauthors.AllAuthorsFragmentActivity;
import com.rennenor.quotes.allauthors.AuthorInfoActivity;
import com.rennenor.quotes.allauthors.AuthorsListFragment;
import com.rennenor.quotes.allcategory.AllCategoryFragmentActivity;
import com.rennenor.quotes.allcategory.CategoryListFragment;
import com.rennenor.quotes.allquotes.AllQuotesFragmentActivity;
import com.rennenor.quotes.allquotes.QuoteListFragment;
import com.rennenor.quotes.app.App_QuoteCollection;
import com.rennenor.quotes.authorquotes.AuthorQuotesFragmentActivity;
import com.rennenor.quotes.categoryquotes.CategoryQuotesFragmentActivity;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.favoritequotes.FavoriteQuotesFragmentActivity;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;
import com.rennenor.quotes.topquotes.TopQuotesFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /**
     * The caches must be cleared before the splash runs, so the splash starts with no cached lists
     * and no loaded flag. The intent runSplash returns is not needed here, only the loading it
     * waits for.
     */
    @Before
    public void setUp() throws Exception {
        AppLauncher.resetCaches();
        AppLauncher.runSplash();
    }

    /**
     * Runs create, start and resume on the screen and returns it. Tests pass a null intent for
     * screens that read no extras, and pass on the intent a clicked row started when the screen
     * reads its extras.
     */
    private static <T extends AppCompatActivity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The cast holds only for adapters whose items are QuoteTableRowStructure. Any other adapter
     * throws ClassCastException here.
     */
    private static QuoteTableRowStructure quote(ListAdapter adapter, int i) {
        return (QuoteTableRowStructure) adapter.getItem(i);
    }

    /**
     * Matches the row on its message text and reads the rating column as a string, which the tests
     * compare with "5" or "6". The result of moveToFirst is not checked, so a quote missing from
     * quoteTable makes getString fail rather than return null.
     */
    private static String rating(QuoteTableRowStructure quote) {
        Cursor c = App_QuoteCollection.getSQLiteOpenDatabse().rawQuery(
                "SELECT rating FROM quoteTable WHERE messageContent=?", new String[] {quote.getMessageContent()});
        c.moveToFirst();
        String rating = c.getString(0);
        c.close();
        return rating;
    }

    /**
     * Scans the adapter as it stands now, so a search still in force limits what it can find. It
     * returns the first row whose text matches exactly, or null if none does.
     */
    private static QuoteTableRowStructure rowQuote(ListFragment list, String text) {
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            if (quote(list.getListAdapter(), i).getMessageContent().equals(text)) return quote(list.getListAdapter(), i);
        }
        return null;
    }

    @Test
    public void topQuotesShowTopRatedAndStaffPicks() {
        TopQuotesFragmentActivity top = open(TopQuotesFragmentActivity.class, null);
        assertEquals(2, top.getSupportActionBar().getTabCount());
        ListAdapter rated = ((ListFragment) page(top, 0)).getListAdapter();
        ListAdapter staff = ((ListFragment) page(top, 1)).getListAdapter();
        // Page 0 holds the eight rated-5 quotes and page 1 the six rated-6 quotes, so the rating
        // column alone decides the tab a quote lands in.
        assertEquals(8, rated.getCount());
        for (int i = 0; i < rated.getCount(); i++) assertEquals("5", rating(quote(rated, i)));
        assertEquals(6, staff.getCount());
        for (int i = 0; i < staff.getCount(); i++) assertEquals("6", rating(quote(staff, i)));
    }

    @Test
    public void authorsListHasLetterHeadersSearchAndOpensAnAuthor() {
        AllAuthorsFragmentActivity authors = open(AllAuthorsFragmentActivity.class, null);
        AuthorsListFragment fragment = (AuthorsListFragment) page(authors, 0);
        ListView list = laidOut(fragment.getListView());
        // Albert Einstein, Confucius, Mahatma Gandhi, Mark Twain, Oscar Wilde: M has one header.
        String[] headers = {"A", "C", "M", null, "O"};
        // A row whose text1 view is missing yields null, which matches the fourth expected entry,
        // the second author under M, whose header is not repeated.
        for (int i = 0; i < headers.length; i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.text1);
            assertEquals(headers[i], header == null ? null : header.getText().toString());
        }
        TextView name = list.getChildAt(3).findViewById(R.id.content);
        assertEquals("Mark Twain", name.getText().toString());
        ((View) name.getParent()).performClick();
        // This intent carries the author on to the next screen. It is reused at the open call
        // further down, so the author quotes screen gets the same extras a real tap would give it.
        Intent opened = shadowOf(authors).getNextStartedActivity();
        assertEquals(AuthorQuotesFragmentActivity.class.getName(), opened.getComponent().getClassName());

        // The query goes straight into the fragment's listener without a SearchView. Matching is
        // on part of the name: "wil" leaves one author.
        fragment.onQueryTextChange("wil");
        assertEquals(1, fragment.adapter.getCount());
        assertEquals("Oscar Wilde", fragment.adapter.getItem(0).getName());

        AuthorQuotesFragmentActivity authorQuotes = open(AuthorQuotesFragmentActivity.class, opened);
        ListAdapter quotes = ((ListFragment) page(authorQuotes, 0)).getListAdapter();
        // Page 0 of the author screen lists seven quotes, each with the author from the intent.
        // Page 1 is the author's info page, whose button starts a view intent carrying the
        // author's encyclopedia page as data.
        assertEquals(7, quotes.getCount());
        for (int i = 0; i < quotes.getCount(); i++) assertEquals("Mark Twain", quote(quotes, i).getAuthorName());
        View info = page(authorQuotes, 1).getView();
        assertEquals("Mark Twain", ((TextView) info.findViewById(R.id.authorName)).getText().toString());
        info.findViewById(R.id.moreInfoButton).performClick();
        assertEquals("https://en.wikipedia.org/wiki/Mark_Twain", shadowOf(authorQuotes).getNextStartedActivity().getDataString());
    }

    @Test
    public void authorInfoShowsTheAuthor() {
        // The screen takes the author's name from the "Author" extra and fills the name, birth,
        // occupation and description fields. The portrait is checked by the drawable resource it
        // was created from.
        AuthorInfoActivity info = open(AuthorInfoActivity.class,
                new Intent().putExtra("Author", "Confucius"));
        assertEquals("Confucius", ((TextView) info.findViewById(R.id.authorName)).getText().toString());
        assertEquals("Born: 551 BC", ((TextView) info.findViewById(R.id.authorBorn)).getText().toString());
        assertEquals("Occupation: Philosopher, teacher", ((TextView) info.findViewById(R.id.authorOccupation)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.authorDes)).getText().toString().startsWith("Confucius was"));
        assertEquals(R.drawable.author_confucius,
                shadowOf(((ImageView) info.findViewById(R.id.authorImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void categoriesSearchAndOpenTheirQuotes() {
        AllCategoryFragmentActivity categories = open(AllCategoryFragmentActivity.class, null);
        CategoryListFragment fragment = (CategoryListFragment) page(categories, 0);
        // The search runs before layout, so the rows laid out are the filtered ones. "love" leaves
        // one category, and a click on it passes the category name in the "Category" extra.
        fragment.onQueryTextChange("love");
        ListView list = laidOut(fragment.getListView());
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(categories).getNextStartedActivity();
        assertEquals("Love & Romance", opened.getStringExtra("Category"));

        CategoryQuotesFragmentActivity categoryQuotes = open(CategoryQuotesFragmentActivity.class, opened);
        ListAdapter quotes = ((ListFragment) page(categoryQuotes, 0)).getListAdapter();
        // Both quotes listed for the category carry the same category name as the extra the screen
        // was opened with.
        assertEquals(2, quotes.getCount());
        for (int i = 0; i < quotes.getCount(); i++) assertEquals("Love & Romance", quote(quotes, i).getCategoryName());
    }

    @Test
    public void allQuotesHasQuoteAndProverbTabsSearchAndExpand() {
        AllQuotesFragmentActivity all = open(AllQuotesFragmentActivity.class, null);
        assertEquals("Proverbs", all.getSupportActionBar().getTabAt(1).getText());
        QuoteListFragment quotes = (QuoteListFragment) page(all, 0);
        // The 28 quotes and 12 proverbs are the counts the splash test shows being loaded into
        // quoteTable and proverbTable.
        assertEquals(28, quotes.adapter.getCount());
        assertEquals(12, ((ListFragment) page(all, 1)).getListAdapter().getCount());

        quotes.onQueryTextChange("imagination");
        assertEquals(1, quotes.adapter.getCount());
        assertEquals("Imagination is more important than knowledge.", quotes.adapter.getItem(0).getMessageContent());

        assertFalse(quotes.adapter.islistViewExpanded());
        // The expand menu item flips the adapter's flag. Rows laid out after that have no line
        // limit, which TextView reports as Integer.MAX_VALUE.
        shadowOf(all).clickMenuItem(R.id.ListView_TextExpand);
        assertTrue(quotes.adapter.islistViewExpanded());
        TextView text = laidOut(quotes.getListView()).getChildAt(0).findViewById(R.id.content);
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
    }

    @Test
    public void favouriteTickInAListIsSavedAndUntickInFavouritesRemovesItForGood() {
        FavoriteQuotesFragmentActivity favourites = open(FavoriteQuotesFragmentActivity.class, null);
        ListFragment favouriteQuotes = (ListFragment) page(favourites, 0);
        TextView empty = favourites.findViewById(R.id.empty_list_item);
        // Layout runs before the empty view's visibility is read, and with no favourites yet the
        // "No Favorites" view is shown.
        laidOut(favouriteQuotes.getListView());
        assertEquals("No Favorites", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Tick two quotes found by search in All quotes.
        AllQuotesFragmentActivity all = open(AllQuotesFragmentActivity.class, null);
        QuoteListFragment quotes = (QuoteListFragment) page(all, 0);
        // Each word narrows the list to the quote wanted, so ticking the checkbox in row 0 ticks
        // that quote. The database then holds two favourites.
        for (String word : new String[] {"bicycle", "temptation"}) {
            quotes.onQueryTextChange(word);
            ((CheckBox) laidOut(quotes.getListView()).getChildAt(0).findViewById(R.id.checkbox1)).performClick();
        }
        assertEquals(2, QuoteDatabase.getFavouriteQuotes().size());

        // A new favourites screen is opened so its list is read from the database again rather
        // than taken from the first instance.
        favourites = open(FavoriteQuotesFragmentActivity.class, null);
        favouriteQuotes = (ListFragment) page(favourites, 0);
        ListView list = laidOut(favouriteQuotes.getListView());
        assertEquals(2, list.getAdapter().getCount());
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox1)).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // Preparing the menu again runs an empty search; the removed row stays away.
        ((com.rennenor.quotes.favoritequotes.QuoteListFragment) favouriteQuotes).adapter.filter("");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, QuoteDatabase.getFavouriteQuotes().size());
    }

    @Test
    public void favouriteTicksDuringSearchBelongToTheRowsShown() {
        AllQuotesFragmentActivity all = open(AllQuotesFragmentActivity.class, null);
        QuoteListFragment quotes = (QuoteListFragment) page(all, 0);
        // The row to tick is found by its text and not by its position, because positions in a
        // filtered list differ from those in the whole list.
        String target = "If you tell the truth, you don't have to remember anything.";
        quotes.onQueryTextChange("truth");
        ListView list = laidOut(quotes.getListView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString().equals(target)) {
                ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox1)).performClick();
            }
        }
        assertEquals(target, QuoteDatabase.getFavouriteQuotes().get(0).getMessageContent());

        // Back to the whole list: only that quote's row is ticked.
        quotes.onQueryTextChange("");
        list = laidOut(quotes.getListView());
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString();
            // The row text serves as the assertion message. Each row's tick must equal whether
            // that row is the target, so the tick given while searching did not move to whatever
            // row now sits in the same position.
            assertEquals(text, text.equals(target), ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox1)).isChecked());
        }
        // The flag is kept as the string "true" on the row item, not as a boolean.
        assertEquals("true", rowQuote(quotes, target).getisFavorite());
    }

    @Test
    public void aSearchLeavesTheListsWholeForTheNextVisit() {
        AllQuotesFragmentActivity all = open(AllQuotesFragmentActivity.class, null);
        ((QuoteListFragment) page(all, 0)).onQueryTextChange("nation");
        ((com.rennenor.proverb.AllQuotesFragment) page(all, 1)).onQueryTextChange("tree");
        // The searches ran on the first instance only. A fresh instance shows the full counts, so
        // filtering there did not shrink the data the next screen starts from.
        all = open(AllQuotesFragmentActivity.class, null);
        assertEquals(28, ((QuoteListFragment) page(all, 0)).adapter.getCount());
        assertEquals(12, ((ListFragment) page(all, 1)).getListAdapter().getCount());
    }

    @Test
    public void aFavouriteStarredOnTheQuotePageIsTickedInTheListOpenedNext() {
        AllQuotesFragmentActivity all = open(AllQuotesFragmentActivity.class, null);
        QuoteListFragment quotes = (QuoteListFragment) page(all, 0);
        View row = laidOut(quotes.getListView()).getChildAt(0);
        String text = ((TextView) row.findViewById(R.id.content)).getText().toString();
        row.performClick();
        QuotePageDisplayActivity quotePage = open(QuotePageDisplayActivity.class, shadowOf(all).getNextStartedActivity());
        ((CheckBox) quotePage.findViewById(R.id.quotespage_button_favorite)).performClick();
        all = open(AllQuotesFragmentActivity.class, null);
        assertEquals("true", rowQuote((QuoteListFragment) page(all, 0), text).getisFavorite());
    }

    @Test
    public void aRotatedListShowsItsWholeListFromTheNewScreen() {
        Class<?>[] screens = {AllAuthorsFragmentActivity.class, AllCategoryFragmentActivity.class, AllQuotesFragmentActivity.class,
                TopQuotesFragmentActivity.class, FavoriteQuotesFragmentActivity.class, com.rennenor.proverb.AllProverbsFragmentActivity.class};
        // Each screen's pages are collected until page returns something other than a
        // ListFragment, including null at the end of the pager. Every list page must implement
        // SearchView.OnQueryTextListener for the cast that follows.
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            ActivityController<AppCompatActivity> controller =
                    Robolectric.buildActivity((Class<AppCompatActivity>) screen).setup();
            java.util.List<ListFragment> lists = new java.util.ArrayList<>();
            java.util.List<Integer> rows = new java.util.ArrayList<>();
            for (int position = 0; page(controller.get(), position) instanceof ListFragment; position++) {
                ListFragment list = (ListFragment) page(controller.get(), position);
                lists.add(list);
                rows.add(list.getListAdapter().getCount());
                ((SearchView.OnQueryTextListener) list).onQueryTextChange("zz");
            }

            // After recreate, each list fragment must be the same instance, its adapter must take
            // its context from the new activity, and it must show the pre-search row count, so the
            // "zz" search does not survive rotation. The fragment's toString names the failing
            // list in the message.
            controller.recreate();
            for (int position = 0; position < lists.size(); position++) {
                ListFragment list = lists.get(position);
                assertSame(list, page(controller.get(), position));
                assertSame(list.toString(), controller.get(), ((ArrayAdapter<?>) list.getListAdapter()).getContext());
                assertEquals(list.toString(), (int) rows.get(position), list.getListAdapter().getCount());
            }
        }
    }

    @Test
    public void authorAndCategoryQuotesWithNoExtrasOpenAndCloseWithoutAList() {
        for (Class<? extends AppCompatActivity> screen : java.util.Arrays.asList(
                AuthorQuotesFragmentActivity.class, CategoryQuotesFragmentActivity.class)) {
            // With no extras these screens get no author or category, so the test only drives them
            // through pause, resume, stop and destroy. It passes if no step throws.
            Robolectric.buildActivity(screen).setup().pause().resume().pause().stop().destroy();
            // Its error message goes by.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        }
    }
}
