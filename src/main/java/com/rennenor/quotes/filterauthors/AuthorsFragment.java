/*
 * Loads every author from AuthorTable, sorts them, and shows them through AuthorListAdapter in a
 * sticky-header list layout. The options menu is replaced by a search box whose every text change
 * is handed to the adapter's filter, so the list narrows as the user types. The adapter is made in
 * onCreate, before the menu and its listener exist.
 */
package com.rennenor.quotes.filterauthors;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.R;
import com.rennenor.quotes.allauthors.AuthorsListFragment;
import com.rennenor.quotes.database.AuthorTable;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every author, hidden ones too, with a tick each: ticked authors are shown in the lists.
 */
public class AuthorsFragment extends ListFragment implements SearchView.OnQueryTextListener {

	/**
	 * Shared by onCreate, which fills it, and the query callbacks, which filter it.
	 */
	AuthorListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu is never called and no search box
		// appears.
		setHasOptionsMenu(true);

		ArrayList<AuthorInformation> authors = AuthorTable.getAllAuthorsInfo();
		// Sorted as the author list is, because sections run over consecutive first letters.
		Collections.sort(authors, new AuthorsListFragment.NameComparator());
		adapter = new AuthorListAdapter(getActivity(), R.layout.filter_author_listitem, authors);
		setListAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.stickylistview, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing drops the items the activity put in, so only the search menu shows on this
		// page.
		menu.clear();
		inflater.inflate(R.menu.search_menu, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.Home_Search).getActionView();
		searchView.setQueryHint("Search Author");
		// The search field is shown open rather than as an icon.
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);
	}

	@Override
	public boolean onQueryTextChange(String query) {
		adapter.filter(query);
		// False leaves the SearchView's default handling in place after filtering.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting adds nothing, as the text was already applied on change; false lets the
		// SearchView do its default action.
		return false;
	}
}
