/*
 * Shows a daily window of top quotes in a searchable list, kept apart from the staff list by its
 * own shared field and preference keys. Creation reads the shared static top-quote list, falling
 * back to a database load that is then stored back, and leaves out quotes flagged by author or
 * category when the splash screen's dataLoaded flag is set. A window of
 * MINIMUM_VIEWABLE_QUOTES_INITIALLY rows is taken from that list, moving ten rows on each new day
 * and shuffled when it moves. Search text goes to the adapter's filter on every change, and
 * preparing the menu applies the saved expand setting and then passes an empty query to the
 * adapter.
 */
package com.rennenor.quotes.topquotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rennenor.quotes.QuoteSplashScreenActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.database.QuoteTableRowStructure;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class TopQuotesFragment extends ListFragment implements SearchView.OnQueryTextListener {

    /**
     * Built over displayedQuotes and used through its filter, expandListViewText and
     * islistViewExpanded methods.
     */
    public QuoteListAdapter2 adapter;
    ArrayList<QuoteTableRowStructure> topQuotes;
    ArrayList<QuoteTableRowStructure> filteredTopQuotes;
    /**
     * The list handed to the adapter; onAttach builds the replacement adapter over this same list.
     */
    ArrayList<QuoteTableRowStructure> displayedQuotes;

    private SearchView searchView;

    private void setupSearchView(MenuItem searchItem) {
        searchView.setQueryHint("Search Quote");

        // True in this class, so the search field starts open and focused; the collapsible branch
        // is reached only through an override.
        if (isAlwaysExpanded()) {
            searchView.setIconifiedByDefault(false);
            searchView.requestFocus();
        } else {
            searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained fragment outlives its activity, so the adapter is built again on the new
        // one, over the whole list.
        if (adapter != null) {
            // An empty query goes to the old adapter before a new one is built on the new context
            // over displayedQuotes.
            adapter.filter("");
            adapter = new QuoteListAdapter2(context, R.layout.quotes_listitem, displayedQuotes);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, its lists and its adapter survive activity re-creation, which is why
        // onAttach rebuilds the adapter.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        displayedQuotes = new ArrayList<QuoteTableRowStructure>();

        topQuotes = QuoteSplashScreenActivity.topQuotes;

        // Empty when neither the splash screen nor the activity's background load has filled it
        // yet; the load then runs here, on the calling thread.
        if (topQuotes == null) {
            topQuotes = QuoteDatabase.getOnlyTopQuotes();
            QuoteSplashScreenActivity.topQuotes = topQuotes;
        }
        
        if (QuoteSplashScreenActivity.dataLoaded) {
            filteredTopQuotes = new ArrayList<>();
            for (int i = 0; i < topQuotes.size(); i++) {

                // Either flag reading "true" in any letter case keeps the quote out of this
                // screen's list.
                if (topQuotes.get(i).getisAuthorFiltered().equalsIgnoreCase("true") || topQuotes.get(i).getisCategoryFiltered().equalsIgnoreCase("true")) {
                    continue;
                }
                filteredTopQuotes.add(topQuotes.get(i));
            }
            topQuotes = filteredTopQuotes;
        }
    
        loadDisplayedQuotes();
        adapter = new QuoteListAdapter2(getActivity(), R.layout.quotes_listitem, displayedQuotes);
        setListAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added earlier so that both pages inflating the same menu do not produce
        // duplicates.
        menu.clear();
        inflater.inflate(R.menu.menu_quotelistview, menu);

        MenuItem searchItem = menu.findItem(R.id.Home_Search);
        searchView = (SearchView) searchItem.getActionView();
        setupSearchView(searchItem);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.standard_listview, container, false);
    }

    @Override
    public void onDestroy() {
        Crouton.cancelAllCroutons();
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filter(newText);
        // Returning false lets the search view carry on with its own handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (prefs != null && prefs.getBoolean("app_checkbox_expand_listview_content", false)) {
            MenuItem item = menu.findItem(R.id.ListView_TextExpand);
            item.setIcon(R.drawable.icon_collapse);
            adapter.expandListViewText(true);
        }
        super.onPrepareOptionsMenu(menu);
        // Runs after the menu is prepared, so the adapter receives an empty query each time.
        onQueryTextChange("");
    }

    void loadDisplayedQuotes(){
        // Both the window length and the index the window end restarts at once the list runs out.
        int MINIMUM_VIEWABLE_QUOTES_INITIALLY = 50;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int lastIndexShown = prefs.getInt("last_top_quote_index_shown", -1);
        int lastDayQuoteShuffled = prefs.getInt("date_when_quote_shuffled", -1);

        // Year and day of the year, so the same day number in another month or year is a new day.
        Calendar now = Calendar.getInstance();
        int currentDay = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        boolean shuffleAdditionalQuotes = false;

        // Otherwise this is the first time show the quotes are shown to the user
        if( lastIndexShown != -1 && lastDayQuoteShuffled != -1 ) {
            if (lastDayQuoteShuffled != currentDay) {
                shuffleAdditionalQuotes = true;
                // Worked run: a stored 50 becomes 60, and the window below then covers rows 10 to
                // 59.
                lastIndexShown += 10;

                // It can happen that all the quotes have been displayed
                if (lastIndexShown > topQuotes.size()) {
                    // With 58 quotes, a stored 50 becomes 60, which exceeds the size, so the end
                    // returns to 50 and rows 0 to 49 are shown, shuffled.
                    lastIndexShown = MINIMUM_VIEWABLE_QUOTES_INITIALLY;
                }
            }
        }
        else {
            lastIndexShown = MINIMUM_VIEWABLE_QUOTES_INITIALLY;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_top_quote_index_shown", lastIndexShown);
        editor.putInt("date_when_quote_shuffled", currentDay);
        // Same preference store as the staff list but different keys, so each list keeps its own
        // index and day.
        editor.commit();

        // The window ends at the stored index and starts fifty positions before it.
        int startIndex = (lastIndexShown - MINIMUM_VIEWABLE_QUOTES_INITIALLY);
        int endIndex = lastIndexShown;

        try {
            for (int ix = startIndex; ix < endIndex; ix++) {
                if (topQuotes != null && topQuotes.get(ix) != null)
                    displayedQuotes.add(topQuotes.get(ix));
            }
        }
        catch (Exception e){
            // stop at the end of the list
        }

        // Only the call that moved the window to a new day shuffles it; later calls that day keep
        // list order.
        if (shuffleAdditionalQuotes == true){
            Collections.shuffle(displayedQuotes);
        }
    }

    /**
     * Protected so a subclass can return false and get a collapsible search action instead.
     */
    protected boolean isAlwaysExpanded() {
        return true;
    }
}
