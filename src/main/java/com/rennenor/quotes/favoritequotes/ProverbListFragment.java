/*
 * Lists favourite proverbs through a ProverbListAdapter, showing all of them or, when a "Category"
 * argument is given, only those of that country. The instance is retained, so the proverbs list
 * and the adapter survive a configuration change, and onAttach then binds a fresh adapter to the
 * new activity. The fragment adds a search field to the menu whose text feeds adapter.filter, and
 * each time the menu is prepared it applies the saved expand preference and clears the filter.
 */
package com.rennenor.quotes.favoritequotes;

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
import android.widget.TextView;

import com.rennenor.quotes.R;
import com.rennenor.quotes.database.ProverbTable;
import com.rennenor.quotes.database.ProverbTableRowStructure;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;

public class ProverbListFragment extends ListFragment implements SearchView.OnQueryTextListener {

	ArrayList<ProverbTableRowStructure> proverbs;
	public ProverbListAdapter adapter;
	private SearchView searchView;
	TextView emptyView;
	/**
	 * Non-null only when the "Category" argument is present; it selects the country query and puts
	 * the adapter in country mode.
	 */
	private String category = null;

	private void setupSearchView(MenuItem searchItem) {
		searchView.setQueryHint("Search Quote");
		// isAlwaysExpanded returns true here, so the search field shows open and focused; the
		// collapsible action flags are set only if it returns false.
		if (isAlwaysExpanded()) {
			searchView.setIconifiedByDefault(false);
			searchView.requestFocus();
		} else {
			searchItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		}
		searchView.setOnQueryTextListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The empty view comes from onCreateView, which runs before this method, so it is in place
		// before the list is shown.
		getListView().setEmptyView(emptyView);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A retained fragment outlives its activity, so the adapter is built again on the new
		// one, over the whole list.
		if (adapter != null) {
			// proverbs is the list the old adapter filtered in place, so clearing the filter
			// refills it before the new adapter copies it into allItems.
			adapter.filter("");
			adapter = new ProverbListAdapter(context, R.layout.quotes_listitem, proverbs, category != null);
			setListAdapter(adapter);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			category = getArguments().getString("Category");
		}
		// A retained instance keeps proverbs across configuration changes.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		if (category == null) {
			proverbs = ProverbTable.getFavouriteQuotes();
			adapter = new ProverbListAdapter(getActivity(), R.layout.quotes_listitem, proverbs, false);
		} else {
			proverbs = ProverbTable.getFavouriteCountryQuotes(category);
			adapter = new ProverbListAdapter(getActivity(), R.layout.quotes_listitem, proverbs, true);
		}
		setListAdapter(adapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		// The menu is cleared first so that this fragment's inflated menu replaces any items
		// already in it.
		menu.clear();
		inflater.inflate(R.menu.menu_quotelistview, menu);

		final MenuItem item = menu.findItem(R.id.Home_Search);
		searchView = (SearchView) item.getActionView();
		setupSearchView(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View layout = inflater.inflate(R.layout.standard_listview, container, false);
		emptyView = (TextView) layout.findViewById(R.id.empty_list_item);
		emptyView.setText("No Favorites");
		return layout;
	}

	@Override
	public void onDestroy() {

		Crouton.cancelAllCroutons();
		super.onDestroy();

	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		if (prefs != null) {

			final boolean isExpanded = prefs.getBoolean("app_checkbox_expand_listview_content", false);
			if (isExpanded) {
				menu.findItem(R.id.ListView_TextExpand).setIcon(R.drawable.icon_collapse);
				// The preference only switches expansion on; a false value leaves the current
				// state unchanged.
				adapter.expandListViewText(true);
			}
		}
		super.onPrepareOptionsMenu(menu);
		// Each menu preparation resets the filter so that all proverbs show.
		onQueryTextChange("");
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		adapter.filter(newText);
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
