/*
 * Shows favourite quotes with their authors in a list with a search filter, an expand toggle and a
 * tick box on each row. The list passed in is kept as visibleItems and is also handed to
 * ArrayAdapter, so filtering it in place changes what is shown, while allItems holds the full copy
 * that the filter draws from. Clicking a row opens QuotePageDisplayActivity over allItems.
 * Unticking a row clears its favourite flag in QuoteDatabase and reloads both lists from all
 * favourites.
 */
package com.rennenor.quotes.favoritequotes;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennenor.quotes.R;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;

import java.util.ArrayList;

public class QuoteListAdapter extends ArrayAdapter<QuoteTableRowStructure> {

	/**
	 * This is the same object as the caller's list, which QuoteListFragment keeps as quotes.
	 */
	private final ArrayList<QuoteTableRowStructure> visibleItems;
	private ArrayList<QuoteTableRowStructure> allItems;
	private boolean expanded = false;

	public QuoteListAdapter(Context context, int textViewResourceId, ArrayList<QuoteTableRowStructure> objects) {
		super(context, textViewResourceId, objects);
		visibleItems = objects;
		allItems = new ArrayList<QuoteTableRowStructure>();
		allItems.addAll(visibleItems);
	}

	public void expandListViewText(boolean expand) {
		expanded = expand;
		notifyDataSetChanged();
	}

	/**
	 * Matches on content only, ignoring case: "WISDOM" becomes "wisdom" and keeps any quote whose
	 * lower-cased text contains it, and authors are not searched. An empty query restores
	 * allItems.
	 */
	public void filter(String charText) {
		charText = charText.toString().toLowerCase();
		visibleItems.clear();
		if (charText.length() == 0) {
			visibleItems.addAll(allItems);
		} else {
			for (final QuoteTableRowStructure quote : allItems) {
				if (quote.getMessageContent().toLowerCase().contains(charText)) {
					visibleItems.add(quote);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.quotes_listitem, null);
			viewHolder = new ViewHolder();

			viewHolder.contentText = (TextView) convertView.findViewById(R.id.content);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox1);
			viewHolder.authorText = (TextView) convertView.findViewById(R.id.authorName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (expanded) {

			viewHolder.contentText.setEllipsize(null);
			viewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
		} else {
			viewHolder.contentText.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.contentText.setMaxLines(4);
		}
		// Every listed quote is a favourite, so its box starts ticked, and a reused view is ticked
		// again here.
		viewHolder.checkBox.setChecked(true);

		final QuoteTableRowStructure quote = getItem(position);
		viewHolder.contentText.setText(quote.getMessageContent());
		viewHolder.authorText.setText(quote.getAuthorName());
		viewHolder.quoteId = quote.getdbIndex();

		final ViewHolder capturedHolder = viewHolder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The display activity gets the full favourites list rather than the filtered one,
				// along with the row's database index.
				QuoteUtils.setDisplayQuoteList(allItems);
				final Intent intent = new Intent(getContext(), QuotePageDisplayActivity.class);
				intent.putExtra("sender", "favoriteList");
				intent.putExtra("quote_id", capturedHolder.quoteId);
				getContext().startActivity(intent);
				QuoteUtils.SetActivityTransitionAnimation(getContext());

			}
		});

		viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final CheckBox cb = (CheckBox) v;
				if (cb.isChecked() == false) {
					// The row is found by its position in the filtered list and updated by its
					// text; the reload then replaces any search result with all favourites.
					QuoteDatabase.updateFavoriteQuote(visibleItems.get(position).getMessageContent(), "false");
					visibleItems.clear();
					visibleItems.addAll(QuoteDatabase.getFavouriteQuotes());
					allItems.clear();
					allItems.addAll(visibleItems);
					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	public boolean islistViewExpanded() {
		return expanded;
	}

	@Override
	public QuoteTableRowStructure getItem(final int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	private static class ViewHolder {
		public TextView contentText;
		public CheckBox checkBox;
		public TextView authorText;
		public int quoteId;
	}
}
