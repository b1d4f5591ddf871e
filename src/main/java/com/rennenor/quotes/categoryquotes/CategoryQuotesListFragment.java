/*
 * Lists the quotes of one category from QuoteDatabase, shuffled when the user's setting allows,
 * and filters them live from a search field in the action bar. The fragment is retained across
 * configuration changes, so onCreate loads the list once while onAttach rebuilds the adapter for
 * each new activity. Every change to the search text goes to QuoteListAdapter.filter. The static
 * categoryName is read by that adapter when a tapped row opens the quote page.
 */
package com.rennenor.quotes.categoryquotes;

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

import de.keyboardsurfer.android.widget.crouton.Style;

import com.rennenor.quotes.R;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.database.QuoteDatabase;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryQuotesListFragment extends ListFragment implements
        SearchView.OnQueryTextListener {

    ArrayList<QuoteTableRowStructure> quotes;

    public QuoteListAdapter adapter;
    private SearchView searchView;
    /**
     * Static so that QuoteListAdapter can put it in the intent that opens a quote; it holds the
     * category of the instance created most recently.
     */
    public static String categoryName = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained fragment outlives its activity, so the adapter is built again on the new
        // one, over the whole list.
        if (adapter != null) {
            // Restores the full list first. The new adapter copies quotes as its unfiltered set,
            // so a still-filtered list here would leave the other quotes out of reach of every
            // later search.
            adapter.filter("");
            adapter = new QuoteListAdapter(context, R.layout.quotes_listitem, quotes);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bd = getArguments();
        categoryName = bd.getString("Category");

        if (categoryName == null) {

            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), "Author Name is not received", Style.ALERT).show();
        }

        // Because the instance is retained, onCreate runs only once, and the loaded list and its
        // shuffle order survive when the activity is recreated.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        quotes = QuoteDatabase.getAllquotesOfCategory(categoryName);

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Shuffling is on unless the user has turned it off. The resulting order holds for the
        // life of the retained fragment.
        boolean shuffleQuotes = sharedPref.getBoolean(
                "app_checkbox_shuffle_quotes_each_time", true);

        if (shuffleQuotes)
            Collections.shuffle(quotes);

        adapter = new QuoteListAdapter(getActivity(), R.layout.quotes_listitem, quotes);
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.standard_listview, container, false);
    }


    /**
     * Here we inflate the menu to the ActionBar.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears any items already in the menu, such as those added by another fragment, so items
        // are not duplicated when this page inflates its own.
        menu.clear();
        inflater.inflate(R.menu.menu_quotelistview, menu);
        MenuItem item = menu.findItem(R.id.Home_Search);
        searchView = (SearchView) item.getActionView();
        setupSearchView(item);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Returns true here, so the search field opens expanded. A subclass can override this to get a
     * collapsible action view instead.
     */
    protected boolean isAlwaysExpanded() {
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        adapter.filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    private void setupSearchView(MenuItem searchItem) {

        searchView.setQueryHint("Search Quote");

        if (isAlwaysExpanded()) {
            searchView.setIconifiedByDefault(false);
            searchView.requestFocus();
        } else {
            searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
                    | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        }

        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onDestroy() {
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        if (sharedPref != null) {

            // When the setting to expand list text is on, rows start expanded and the expand item
            // shows the collapse icon to match.
            if (sharedPref.getBoolean("app_checkbox_expand_listview_content",
                    false)) {
                MenuItem item = menu.findItem(R.id.ListView_TextExpand);
                item.setIcon(R.drawable.icon_collapse);
                adapter.expandListViewText(true);
            }
        }
        super.onPrepareOptionsMenu(menu);
        // Clears any search filter each time the menu is prepared, so the whole list shows again.
        onQueryTextChange("");
    }

}
