/*
 * A list fragment that shows the sorted category names from ProverbTable, with a search field in
 * the options menu that filters the list as the user types. onCreate loads and sorts the names
 * once and marks the fragment retained. onAttach rebuilds the adapter over the same list when a
 * new activity takes it over. Menu creation wires the search view back to this fragment, whose
 * onQueryTextChange passes each text change to adapter.filter.
 */
package com.rennenor.proverb;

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
import com.rennenor.quotes.database.ProverbTable;

import java.util.ArrayList;
import java.util.Collections;

public class CountryTabFragment extends ListFragment implements
		SearchView.OnQueryTextListener {

	private SearchView searchView;
	public CategoryListAdapter2 adapter;
	private ArrayList<String> countries = null;

	private void configureSearchView(MenuItem searchItem) {
		searchView.setQueryHint("Search Category");
		// isAlwaysExpanded returns true here, so the collapsible branch runs only in a subclass
		// that overrides it.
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
	public void onAttach(Context context) {
		super.onAttach(context);
		// A retained fragment outlives its activity, so the adapter is built again on the new
		// one, over the whole list.
		if (adapter != null) {
			// countries is the old adapter's visible list. Filtering with "" refills it with every
			// name, and only then does the new adapter copy it as its full list. Without this step
			// a filtered subset would become the new adapter's whole list.
			adapter.filter("");
			adapter = new CategoryListAdapter2(context, R.layout.allcategories_listitem, countries);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps the sorted list across configuration changes, so the table
		// is not read again.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		countries = ProverbTable.getCountries();
		Collections.sort(countries);

		adapter = new CategoryListAdapter2(getActivity(),
				R.layout.allcategories_listitem, countries);
		setListAdapter(adapter);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first stops the search item from being added again on top of items already in
		// the menu.
		menu.clear();
		inflater.inflate(R.menu.search_menu, menu);

		MenuItem searchItem = menu.findItem(R.id.Home_Search);

		searchView = (SearchView) searchItem.getActionView();

		configureSearchView(searchItem);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.standard_listview, container, false);
	}

	@Override
	public void onDestroy() {
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();

		super.onDestroy();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Each time the menu is prepared, the list goes back to showing every category.
		onQueryTextChange("");
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		adapter.filter(newText);
		// Returning false leaves the SearchView's own handling of the change in place.
		return false;
	}

	protected boolean isAlwaysExpanded() {
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

}
