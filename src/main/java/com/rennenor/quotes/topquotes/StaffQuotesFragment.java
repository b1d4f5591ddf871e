/*
 * Shows a window of up to fifty staff-picked quotes in a searchable list. Creation takes the quote
 * list from a static field shared with other screens, loading and storing it from the database
 * when empty, and drops quotes flagged as filtered by author or category when the splash screen's
 * dataLoaded flag is set. Two saved preferences choose the window: it slides ten quotes on each
 * new day and is shuffled then, while a call on the same day shows the same range in stored order.
 * Each change of search text goes to the adapter's filter, and preparing the menu applies the
 * saved expand setting and clears the filter.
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

public class StaffQuotesFragment extends ListFragment implements SearchView.OnQueryTextListener {

    public QuoteListAdapter adapter;
    /**
     * Source list for the window; it is replaced by its filtered copy when the dataLoaded flag is
     * set.
     */
    ArrayList<QuoteTableRowStructure> staffQuotes;
    ArrayList<QuoteTableRowStructure> filteredStaffQuotes;
    /**
     * The rows the adapter shows; its filter clears and refills this same list.
     */
    ArrayList<QuoteTableRowStructure> displayedQuotes;

    private SearchView searchView;

    private void setupSearchView(MenuItem searchItem) {
        searchView.setQueryHint("Search Quote");

        // isAlwaysExpanded returns true here, so the search field starts open and focused; the
        // collapsible action-view branch runs only when an override returns false.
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
            // Clearing the filter refills displayedQuotes in place, and the new adapter then
            // copies that full list as its own original rows.
            adapter.filter("");
            adapter = new QuoteListAdapter(context, R.layout.quotes_listitem, displayedQuotes);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its lists and adapter, across activity re-creation; onAttach
        // then rebinds the adapter to the new activity.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        displayedQuotes = new ArrayList<QuoteTableRowStructure>();

        staffQuotes = QuoteSplashScreenActivity.staffQuotes;

        // Loaded on the calling thread when the shared field is empty, and stored there so later
        // screens reuse it.
        if (staffQuotes == null) {
            staffQuotes = QuoteDatabase.getOnlyStaffingTopQuotes();
            QuoteSplashScreenActivity.staffQuotes = staffQuotes;
        }

        if (QuoteSplashScreenActivity.dataLoaded) {
            filteredStaffQuotes = new ArrayList<>();
            for (int i = 0; i < staffQuotes.size(); i++) {
                // A quote is skipped when either flag reads "true" in any letter case.
                if (staffQuotes.get(i).getisAuthorFiltered().equalsIgnoreCase("true") || staffQuotes.get(i).getisCategoryFiltered().equalsIgnoreCase("true")) {
                    continue;
                }
                filteredStaffQuotes.add(staffQuotes.get(i));
            }
            // Only this fragment's reference moves to the filtered copy; the shared static list
            // still holds every quote.
            staffQuotes = filteredStaffQuotes;
        }
         
        loadDisplayedQuotes();
        adapter = new QuoteListAdapter(getActivity(), R.layout.quotes_listitem, displayedQuotes);
        setListAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items added earlier, so the same menu inflated by the other page is not listed
        // twice.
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
        // Returning false leaves the search view's own handling of the event in place.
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
        // Each time the menu is prepared, the list goes back to all rows.
        onQueryTextChange("");
    }

    /**
     * Worked run: the first call stores 50 and shows rows 0 to 49; a later day stores 60 and shows
     * rows 10 to 59, shuffled; with only 55 quotes, 60 exceeds the size, so the index falls back
     * to 50 and rows 0 to 49 are shown, shuffled.
     */
    void loadDisplayedQuotes(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int lastIndexShown = prefs.getInt("last_staff_quotes_index_shown", -1);
        int lastDayQuoteShuffled = prefs.getInt("date_when_staff_quotes_shuffled", -1);

        // Year and day of the year, so the same day number in another month or year is a new day.
        Calendar now = Calendar.getInstance();
        int currentDay = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        boolean shuffleAdditionalQuotes = false;

        // Otherwise this is the first time show the quotes are shown to the user
        if (lastIndexShown != -1 && lastDayQuoteShuffled != -1) {
            if (lastDayQuoteShuffled != currentDay) {
                shuffleAdditionalQuotes = true;
                lastIndexShown += 10;

                // It can happen that all the quotes have been displayed
                if (lastIndexShown > staffQuotes.size()) {
                    lastIndexShown = 50;
                }
            }
        } else {
            lastIndexShown = 50;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_staff_quotes_index_shown", lastIndexShown);
        editor.putInt("date_when_staff_quotes_shuffled", currentDay);
        // The day is written even when unchanged, so the index moves only on the first call of a
        // new day.
        editor.commit();

        // The window always ends at the stored index and spans the fifty positions before it.
        int startIndex = (lastIndexShown - 50);
        int endIndex = lastIndexShown;

        try {
            for (int ix = startIndex; ix < endIndex; ix++) {
                if (staffQuotes != null && staffQuotes.get(ix) != null)
                    displayedQuotes.add(staffQuotes.get(ix));
            }
        } catch (Exception e) {
            // stop at the end of the list
        }

        // Shuffling happens only on the call that moved the window to a new day.
        if (shuffleAdditionalQuotes == true) {
            Collections.shuffle(displayedQuotes);
        }
    }

    protected boolean isAlwaysExpanded() {
        return true;
    }
}
