/*
 * Lists every author, sorted by name, in a sticky-header list filtered by a search view in the
 * options menu. onCreate loads the authors and builds an AuthorsListAdapter over them. The
 * fragment is retained, and onAttach rebuilds the adapter for each new activity. Each query change
 * calls adapter.filter, and preparing the menu resets the filter to an empty query.
 */
package com.rennenor.quotes.allauthors;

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

import de.keyboardsurfer.android.widget.crouton.Crouton;

import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.AuthorTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AuthorsListFragment extends ListFragment implements SearchView.OnQueryTextListener {
	
	private SearchView searchView;
	
	public AuthorsListAdapter adapter;
	
	ArrayList<AuthorInformation> authors;
	
	/**
	 * isAlwaysExpanded returns true here, so the view starts expanded and focused; the collapsible
	 * branch runs only in a subclass that overrides it.
	 */
	private void setupSearchView(MenuItem searchItem) {
		searchView.setQueryHint("Search Author");
        if (isAlwaysExpanded()) {
        	searchView.setIconifiedByDefault(false);
       	    searchView.requestFocus();
        } else {
             // To collapse it on click we need to OR the flags SHOW_AS_ACTION_IF_ROOM and SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
             searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM |
                     MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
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
			adapter = new AuthorsListAdapter(context, R.layout.allauthors_listitem, authors);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A retained instance skips onCreate on configuration changes, so the list built here
		// survives rotation without a reload.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		
        // Sorting must come before the adapter is built, because the adapter's section grouping
        // assumes names are in order.
        authors = AuthorTable.getAllNonFilteredAuthorsInfo();
		Collections.sort(authors, new NameComparator());
		adapter = new AuthorsListAdapter(getActivity(), R.layout.allauthors_listitem, authors);
		setListAdapter(adapter);
		
	}
	
	/**
	 * The menu is cleared first so only the search menu is shown, not items added by the activity.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		inflater.inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.Home_Search);
        searchView = (SearchView) searchItem.getActionView();
        setupSearchView(searchItem);    
		
	}

	/**
	 * String.compareTo is case-sensitive, so names starting with capitals sort before lowercase
	 * ones.
	 */
	static public class NameComparator implements Comparator<AuthorInformation> {
	    @Override
	    public int compare(AuthorInformation a, AuthorInformation b) {
	    	
	        return a.getName().compareTo(b.getName());
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.stickylistview, container, false);

	}

	@Override
	public void onDestroy() {
		Crouton.cancelAllCroutons();
		super.onDestroy();
	}

	/**
	 * Each time the menu is prepared, the list goes back to showing every author.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		onQueryTextChange("");
        
	}
	
	protected boolean isAlwaysExpanded() {
        return true;
    }

	/**
	 * Returning false leaves the query to the search view's default handling.
	 */
	@Override
	public boolean onQueryTextChange(String query) {
		adapter.filter(query);
		
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}
	
}
