/*
 * Reads the user's quotes once from QuoteDatabase into myQuotes and shows them through an inline
 * ArrayAdapter built on that same list, with a message when it is empty. A row tap publishes
 * myQuotes as the display list and opens QuotePageDisplayActivity at that quote's database index,
 * marked with sender "myQuotesList". Delete removes the quote from the database by author and
 * text, then from the adapter, which redraws the list.
 */
package com.rennenor.quotes.myquotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenor.quotes.R;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;

import java.util.ArrayList;

/**
 * The user's own quotes: a tap opens one on the quote page, Delete removes it.
 */
public class MyQuotesFragmentActivity extends AppCompatActivity {

	/**
	 * The adapter wraps this list, so rows removed through the adapter leave it too and later taps
	 * publish the shortened list.
	 */
	ArrayList<QuoteTableRowStructure> myQuotes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.standard_listview);
		myQuotes = QuoteDatabase.getMyQuotes();

		ListView listView = (ListView) findViewById(android.R.id.list);
		TextView emptyView = (TextView) findViewById(R.id.empty_list_item);
		emptyView.setText("No quotes of your own yet");
		// The empty view replaces the list whenever the adapter has no rows, including after the
		// last delete.
		listView.setEmptyView(emptyView);
		listView.setAdapter(new ArrayAdapter<QuoteTableRowStructure>(this, R.layout.myquotes_listitem, myQuotes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.myquotes_listitem, null);
				}
				final QuoteTableRowStructure quote = getItem(position);
				((TextView) convertView.findViewById(R.id.content)).setText(quote.getMessageContent());
				((TextView) convertView.findViewById(R.id.authorName)).setText(quote.getAuthorName());
				// Listeners are set at every bind so a recycled row acts on the quote it now
				// shows, captured in the final quote.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Must run before startActivity, as the quote page reads the list
						// published here.
						QuoteUtils.setDisplayQuoteList(myQuotes);
						Intent intent = new Intent(getContext(), QuotePageDisplayActivity.class);
						intent.putExtra("sender", "myQuotesList");
						intent.putExtra("quote_id", quote.getdbIndex());
						startActivity(intent);
						QuoteUtils.SetActivityTransitionAnimation(MyQuotesFragmentActivity.this);
					}
				});
				convertView.findViewById(R.id.myquotes_delete).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The database row is matched by author name and text, not by index.
						QuoteDatabase.deleteMyQuote(quote.getAuthorName(), quote.getMessageContent());
						// remove takes the first equal element out of the adapter's list and
						// redraws.
						remove(quote);
					}
				});
				return convertView;
			}
		});
	}
}
