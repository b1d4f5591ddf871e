package com.rennenor.quotes.allcategory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rennenor.quotes.R;
import com.rennenor.quotes.database.QuoteDatabase;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows every category name in alphabetical order, with a search box that narrows the list by
 * case-insensitive substring.
 */
public class CategoryListFragment extends ListFragment implements SearchView.OnQueryTextListener {

	//Declare Categories variable
	private ArrayList<String> categories = null;
	
	//Declare array adapter
	public CategoryListAdapter adapter;
	
	//Declare search view
	private SearchView searchView;
	
	//Configure Search View method
	private void configureSearchView(MenuItem searchItem)
    {
        searchView.setQueryHint("Search Category");

        // Always true here, so the show-as-action flags from the menu resource are left unchanged.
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
			adapter = new CategoryListAdapter(context, R.layout.allcategories_listitem, categories);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As a retained fragment, onCreate does not run again on rotation, so the database is not
		// re-read.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		
		//Get categories as array list
		categories = QuoteDatabase.getAllNonFilteredCategories();

		// Sort before building the adapter, which copies this order into its unfiltered snapshot.
		Collections.sort(categories);

        //Initialize adapter
		adapter = new CategoryListAdapter(getActivity(), R.layout.allcategories_listitem,
				categories);
		setListAdapter(adapter);
	}
	
	@Override
    public void onDestroy() {
        Crouton.cancelAllCroutons();
        super.onDestroy();
    }
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Clear any menu items first before creating the SearchView
        menu.clear();

        inflater.inflate(R.menu.search_menu, menu);
        
        MenuItem searchItem = menu.findItem(R.id.Home_Search);
        searchView = (SearchView)searchItem.getActionView();
        
        configureSearchView(searchItem);
	}
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The empty query below resets the adapter to the full list every time the menu is
        // prepared, dropping any earlier search text.
        super.onPrepareOptionsMenu(menu);
        
        //Clear search view after menu creation and display all items
        onQueryTextChange("");
    }
    
    //Used to expand the action view by default
    //Override this and return false to make the action view work the
    //regular way (collapsed by default)
	protected boolean isAlwaysExpanded() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.standard_listview, container,
				false);
	}

    @Override
    public boolean onQueryTextChange(String searchText) {
    	// adapter is created in onCreate, which runs before the options menu exists, so it is set
    	// by the time a query arrives.
    	adapter.filter(searchText);
    	
        // Returning false leaves the search view's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
