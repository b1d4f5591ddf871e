/*
 * Lists one author's quotes, with a search box in the action bar. onCreate loads the quotes once,
 * shuffles them if the setting asks for it and builds an AuthorQuotesAdapter over them. Each text
 * change in the search box goes to the adapter's filter. The instance is retained, so onAttach
 * rebuilds the adapter for the new activity after rotation. The author's name is also kept in a
 * static field that the adapter's row clicks read.
 */
package com.rennenor.quotes.authorquotes;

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

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.rennenor.quotes.R;
import com.rennenor.quotes.database.AuthorTable;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.database.QuoteTableRowStructure;

import java.util.ArrayList;
import java.util.Collections;

public class AuthorQuotesFragment extends ListFragment implements SearchView.OnQueryTextListener  {
    /**
     * Process-wide and overwritten by each instance's onCreate, so it names the author of the most
     * recently created list.
     */
    public static String currentAuthor = "";
    ArrayList<QuoteTableRowStructure> quotes;
    public AuthorQuotesAdapter adapter;
    private SearchView searchView;
    private void configureSearch(MenuItem item) {


        searchView.setQueryHint("Search Quote");

        // isAlwaysExpanded returns true here, so the box is open and focused at once; the
        // collapsible setup applies only to a subclass that overrides it to return false.
        if (isAlwaysExpanded()) {

            searchView.setIconifiedByDefault(false);

            searchView.requestFocus();

        }
        else {

            item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM
                    | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        }

        searchView.setOnQueryTextListener(this);

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained fragment outlives its activity, so the adapter is built again on the new
        // one, over the whole list.
        if (adapter != null) {
            // adapter is null on the first attach, since onAttach runs before onCreate. filter('')
            // first refills quotes, the list the old adapter shares, so the new adapter starts
            // from every quote.
            adapter.filter("");
            adapter = new AuthorQuotesAdapter(context, R.layout.author_quotes_listitem, quotes);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        currentAuthor = args.getString("Author");
        if (currentAuthor == null) {
            Crouton.makeText(getActivity(), "Author Name is not received", Style.ALERT).show();
        }
        // Retained across rotation, so quotes are loaded once per fragment.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        String authorId = AuthorTable.getAuthorInfoByName(currentAuthor).getId();
        quotes = QuoteDatabase.getAllquotesOfAuthorById(authorId);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Shuffling defaults to on when the setting has never been stored.
        boolean shuffle_each_time = preferences.getBoolean("app_checkbox_shuffle_quotes_each_time", true);
        if (shuffle_each_time) {
            Collections.shuffle(quotes);
        }
        adapter = new AuthorQuotesAdapter(getActivity(), R.layout.author_quotes_listitem, quotes);
        setListAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes any items already in the menu before this fragment's own are added.
        menu.clear();

        inflater.inflate(R.menu.menu_quotelistview, menu);

        final MenuItem item = menu.findItem(R.id.Home_Search);
        searchView = (SearchView) item.getActionView();
        configureSearch(item);

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.standard_listview, container,
                false);

    }

    @Override
    public void onDestroy() {
        Crouton.cancelAllCroutons();
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (preferences != null) {
            // Only a stored 'true' changes anything here; this method never sets the adapter or
            // the icon back to collapsed.
            boolean expandable = preferences.getBoolean("app_checkbox_expand_listview_content", false);
            if (expandable == true) {
                menu.findItem(R.id.ListView_TextExpand).setIcon(R.drawable.icon_collapse);
                adapter.expandListViewText(true);
            }
        }
        super.onPrepareOptionsMenu(menu);

        // Each menu preparation resets the filter to the full list.
        this.onQueryTextChange("");
    }

    @Override
    public boolean onQueryTextChange(String text) {

        adapter.filter(text);

        // Returning false lets the SearchView carry on with its default handling.
        return false;

    }
    @Override
    public boolean onQueryTextSubmit(String arg0) {

        return false;

    }
    protected boolean isAlwaysExpanded() {
        return (true);
    }
}
