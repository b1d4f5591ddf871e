/*
 * Shows every quote of one category in a list, with a search box that filters it as the user
 * types. onCreate reads the category from the arguments, loads that category's rows from
 * ProverbTable, optionally shuffles them and hands the same list to a CategoryListAdapter, which
 * then filters it in place. The category is also kept in a static field that CategoryListAdapter
 * reads when a row is tapped, so the most recently created instance decides it.
 * onPrepareOptionsMenu applies the expand preference and clears any search.
 */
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

import com.rennenor.quotes.R;
import com.rennenor.quotes.database.ProverbTable;
import com.rennenor.quotes.database.ProverbTableRowStructure;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 *
 * Controller class which manages displays quotes in ListView
 * Quotes is of specific category
 */
public class CategoryQuotesFragment extends ListFragment implements
		OnQueryTextListener {
	private SearchView searchView;
	ArrayList<ProverbTableRowStructure> quotes;
	public CategoryListAdapter adapter;
	/**
	 * Shared by all instances and read by CategoryListAdapter; each onCreate overwrites it.
	 */
	public static String category = "";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A retained fragment outlives its activity, so the adapter is built again on the new
		// one, over the whole list.
		if (adapter != null) {
			// Restores the full list into quotes first, because the new adapter copies quotes as
			// its unfiltered set; without this a search in progress would become the whole list.
			adapter.filter("");
			adapter = new CategoryListAdapter(context, R.layout.quotes_listitem, quotes);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Boolean shuffleQuotes;

		// getArguments must be non-null here; CategoryPagerAdapter supplies a bundle with this
		// key.
		category = getArguments().getString("Category");
		// A missing category only raises an alert; loading still goes ahead with null.
		if (category == null) {
			de.keyboardsurfer.android.widget.crouton.Crouton.makeText(getActivity(), "Author Name is not received",
					de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
		}
		this.setRetainInstance(true);
		this.setHasOptionsMenu(true);
		quotes = ProverbTable.getAllquotesOfCountry(category);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Shuffling is on when the preference was never saved.
		shuffleQuotes = sharedPreferences.getBoolean(
				"app_checkbox_shuffle_quotes_each_time", true);
		if (shuffleQuotes)
			Collections.shuffle(quotes);
		/*
		 * Create quote list adapter and set It.
		 */
		adapter = new CategoryListAdapter(getActivity(),
				R.layout.quotes_listitem, quotes);
		setListAdapter(adapter);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes items already in the menu so that inflating does not add a second set.
		menu.clear();
		inflater.inflate(R.menu.menu_quotelistview, menu);
		MenuItem searchItem = menu.findItem(R.id.Home_Search);

		searchView = (SearchView) searchItem.getActionView();
		setupSearchItem(searchItem);
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void setupSearchItem(MenuItem searchItem) {
		searchView.setQueryHint("Search Quote");
		// isAlwaysExpanded returns true here, so the search field is shown open and focused rather
		// than as a collapsible icon.
		if (isAlwaysExpanded()) {
			searchView.setIconifiedByDefault(false);
			searchView.requestFocus();
		} else {
			searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
							| MenuItem.SHOW_AS_ACTION_IF_ROOM);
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
	 * Implemented from OnQueryTextListener Not implemented here - return false
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.standard_listview, container,
				false);
	}

	@Override
	public void onDestroy() {
		// Removes pending Crouton messages, such as the missing-category alert, so they do not
		// appear after the fragment is gone.
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
		super.onDestroy();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Text is expanded only when the preference exists and is true; otherwise the adapter
		// keeps its current state.
		if (sharedPreferences != null
				&& sharedPreferences
						.contains("app_checkbox_expand_listview_content")) {
			if (sharedPreferences.getBoolean(
					"app_checkbox_expand_listview_content", false)) {
				menu.findItem(R.id.ListView_TextExpand).setIcon(
						R.drawable.icon_collapse);
				adapter.expandListViewText(true);
			}
		}
		super.onPrepareOptionsMenu(menu);
		// Each time the menu is prepared, the filter is reset to the full list, so an earlier
		// search result is dropped.
		onQueryTextChange("");

	}
}
