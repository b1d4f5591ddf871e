package com.rennenor.quotes.allquotes;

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
import java.util.Collections;

/**
 * Lists quotes, optionally shuffled, with text search, an expand toggle and favourite checkboxes.
 */
public class QuoteListFragment extends ListFragment implements SearchView.OnQueryTextListener {

    //Declare Quotes variable
    ArrayList<QuoteTableRowStructure> quotes;
    
    //Declare filtered quotes array variable
    //Used to store the filtered quotes list in case
    //user has used the author or category filter
    ArrayList<QuoteTableRowStructure> filteredQuotes;
    
    //Declare array adapter
    public QuoteListAdapter adapter;
    
    //Declare search view
    private SearchView searchView;
    
    //Configure Search View method
    private void configureSearchView(MenuItem searchItem)
    {
        searchView.setQueryHint("Search Quote");

        if (isAlwaysExpanded()) {
            searchView.setIconifiedByDefault(false);
            searchView.requestFocus();
        } else {
            int flags = MenuItem.SHOW_AS_ACTION_IF_ROOM |
                    MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW;
            searchItem.setShowAsActionFlags(flags);
        }
        
        searchView.setOnQueryTextListener(this);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A retained fragment outlives its activity, so the adapter is built again on the new
        // one, over the whole list.
        if (adapter != null) {
            adapter.filter("");
            adapter = new QuoteListAdapter(context, R.layout.quotes_listitem, quotes);
            setListAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);

        ArrayList<QuoteTableRowStructure> loadedQuotes = QuoteSplashScreenActivity.allQuotes;
        if(loadedQuotes != null)
        {
            //Get quotes as array list.
            quotes = new ArrayList<QuoteTableRowStructure>(loadedQuotes);

            // Author and category exclusions apply only once dataLoaded is set; before that, every
            // quote is shown.
            if(QuoteSplashScreenActivity.dataLoaded)
            {
                filteredQuotes = new ArrayList<QuoteTableRowStructure>();
                //Filter any quotes from authors or categories that have been deselected.
                for (int i=0; i<quotes.size(); i++) {
                    // The flags are strings, and "true" in any case marks a quote as excluded. A
                    // null flag throws here.
                    if (!quotes.get(i).getisAuthorFiltered().equalsIgnoreCase("true")
                            && !quotes.get(i).getisCategoryFiltered().equalsIgnoreCase("true")) {
                        filteredQuotes.add(quotes.get(i));
                    }
                }
                //Set the quotes to the filtered quotes
                quotes = filteredQuotes;
            }
        }
        else
        {
            // Read on the main thread and published for other screens; this path applies no author
            // or category filter.
            quotes = QuoteDatabase.getAllQuotes();
            QuoteSplashScreenActivity.allQuotes = new ArrayList<QuoteTableRowStructure>(quotes);
        }
        
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Shuffling is on when the preference was never set. The order is kept across rotation
        // because the instance is retained.
        if(sharedPref.getBoolean("app_checkbox_shuffle_quotes_each_time", true))
        {
        	//Shuffle list before displaying
            Collections.shuffle(quotes);
        }

        //Configure adapter
          adapter = new QuoteListAdapter(getActivity(), R.layout.quotes_listitem, quotes);
          setListAdapter(adapter);

    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clear any menu items first before creating the SearchView
        menu.clear();
        
        inflater.inflate(R.menu.menu_quotelistview, menu);
        MenuItem searchItem = menu.findItem(R.id.Home_Search);
      
        
        searchView = (SearchView)searchItem.getActionView();
        
        configureSearchView(searchItem);
        
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    //Used to expand the action view by default
    //Override this and return false to make the action view work the
    //regular way (collapsed by default)
    protected boolean isAlwaysExpanded() {
        return true;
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
    public void onPrepareOptionsMenu(Menu menu) {
    	//Setup checkbox for list view textview ellipsization state
    	SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

    	if (sharedPref != null) {
    		// This only turns expansion on. When the preference is false, the adapter state and
    		// icon are left as they are.
    		if (sharedPref.getBoolean("app_checkbox_expand_listview_content", false)) {
    			// ListView_TextExpand must exist in menu_quotelistview, or item is null here.
    			MenuItem item = menu.findItem(R.id.ListView_TextExpand);
    			item.setIcon(R.drawable.icon_collapse);
    			adapter.expandListViewText(true);
    		}
    	}

    	// The empty query that follows resets the search to the full list every time the menu is
    	// prepared.
    	super.onPrepareOptionsMenu(menu);

    	//Clear search view after menu creation and display all items
        onQueryTextChange("");
    }

	@Override
	public boolean onQueryTextChange(String searchText) {
		adapter.filter(searchText);
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String arg0) {
		return false;
	}
}
