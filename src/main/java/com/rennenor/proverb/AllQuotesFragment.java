package com.rennenor.proverb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.rennenor.quotes.QuoteSplashScreenActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.ProverbTable;
import com.rennenor.quotes.database.ProverbTableRowStructure;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * Fragment class for All Quote. 
 *
 */
public class AllQuotesFragment extends ListFragment implements OnQueryTextListener  {
	private SearchView searchView;
	ArrayList<ProverbTableRowStructure> quotes;
	public QuoteListAdapter adapter ;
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
		// Retaining the instance keeps the loaded list across configuration changes, so onCreate
		// does not run again and the list is not reloaded or reshuffled on rotation.
		this.setRetainInstance(true) ;
		this.setHasOptionsMenu(true);
		Boolean shuffleQuotes ;
		/*
		 * Get ArrayList of all Quotes from Database to be displayed in this Fragment
		 */
		if(QuoteSplashScreenActivity.proverbList != null)
			quotes = new ArrayList<ProverbTableRowStructure>(QuoteSplashScreenActivity.proverbList);
		else{
			// The table is read only when the static list is empty; later creations copy the
			// stored list, so the shuffle below and the adapter's in-place filtering change only this copy.
			quotes = ProverbTable.getAllQuotes();
			QuoteSplashScreenActivity.proverbList = new ArrayList<ProverbTableRowStructure>(quotes);
		}
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Shuffling is on when the preference has never been set.
		shuffleQuotes = sharedPreferences.getBoolean("app_checkbox_shuffle_quotes_each_time", true);
		if(shuffleQuotes)
			Collections.shuffle(quotes);
		/*
		 * Create quote list adapter and set It.
		 */
		adapter = new QuoteListAdapter(getActivity(), R.layout.quotes_listitem ,quotes);
		setListAdapter(adapter);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops any items the host already added, so only this fragment's menu is
		// shown.
		menu.clear();
		inflater.inflate(R.menu.menu_quotelistview, menu);
		MenuItem searchItem = menu.findItem(R.id.Home_Search);
		searchView = (SearchView) searchItem.getActionView();
		setupSearchItem(searchItem);
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void setupSearchItem(MenuItem searchItem) {
		searchView.setQueryHint("Search Quote") ;
		if (isAlwaysExpanded())
		{
			searchView.setIconifiedByDefault(false);
			searchView.requestFocus();
		}
		else
		{
			// Only reached when isAlwaysExpanded is overridden to return false; the view then
			// collapses to an icon.
			searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW|MenuItem.SHOW_AS_ACTION_IF_ROOM);
		}
		/*
		 * Set listener for search menu item
		 */
		searchView.setOnQueryTextListener(this);
	}

	/**
	 * Whether the search view is shown expanded instead of as an icon.
	 */
	protected boolean isAlwaysExpanded() {
			// Returning true shows the search field open and focused. A subclass can return false
			// to get a collapsible icon.
			return true;
	}

	/**
	 * Implemented from OnQueryTextListener
	 */
	@Override
	public boolean onQueryTextChange(String query) {
		adapter.filter(query);
		// Returning false leaves the SearchView's default handling in place.
		return false;
	}
	/**
	 * Implemented from OnQueryTextListener
	 * Not implemented here - return false
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.standard_listview, container, false);
	}
	
	@Override
	public void onDestroy() {
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons() ;
		super.onDestroy();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		SharedPreferences sharedPreferences	= PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The text is expanded only when the user has saved the preference as true. Nothing here
		// collapses the text again.
		if(sharedPreferences != null && sharedPreferences.contains("app_checkbox_expand_listview_content")){
			if (sharedPreferences.getBoolean("app_checkbox_expand_listview_content", false)){
				menu.findItem(R.id.ListView_TextExpand).setIcon(R.drawable.icon_collapse);
				adapter.expandListViewText(true);
			}
		}
		super.onPrepareOptionsMenu(menu);
		// An empty query restores the full list each time the menu is prepared, which clears any
		// earlier filter.
		onQueryTextChange("") ;
	}
}
