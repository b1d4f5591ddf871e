package com.rennenor.quotes.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.rennenor.quotes.R;
import com.rennenor.quotes.allquotes.QuoteListAdapter;
import com.rennenor.quotes.allquotes.QuoteListFragment;

/**
 * Quote search: the list of all quotes, narrowed by its search box.
 */
public class SearchFragmentActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.search_container);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.search_container, new QuoteListFragment()).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		if (item.getItemId() == R.id.ListView_TextExpand) {
			// The icon shows what the next tap will do, as on the All quotes screen.
			QuoteListAdapter adapter = ((QuoteListFragment) getSupportFragmentManager()
					.findFragmentById(R.id.search_container)).adapter;
			boolean expand = !adapter.islistViewExpanded();
			item.setIcon(expand ? R.drawable.icon_collapse : R.drawable.icon_expand);
			adapter.expandListViewText(expand);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
