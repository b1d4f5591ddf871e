/*
 * Shows favourite proverbs in a list with a search filter, an expand toggle and a tick box on each
 * row. The list passed in is kept as visibleItems and is also given to ArrayAdapter, so filtering
 * it in place changes what the list shows, while allItems holds the full set that the filter draws
 * from. Clicking a row opens ProverbPageDisplayActivity over allItems. Unticking a row clears its
 * favourite flag in ProverbTable and reloads both lists, either with all favourites or with those
 * of the row's country.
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

import com.rennenor.proverb.ProverbPageDisplayActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.ProverbTable;
import com.rennenor.quotes.database.ProverbTableRowStructure;
import com.rennenor.quotes.misc.QuoteUtils;

import java.util.ArrayList;

public class ProverbListAdapter extends ArrayAdapter<ProverbTableRowStructure> {

	/**
	 * This is the same object as the caller's list, which the owning fragment also keeps; filter
	 * and the untick handler clear and refill it.
	 */
	private final ArrayList<ProverbTableRowStructure> visibleItems;
	private ArrayList<ProverbTableRowStructure> allItems;
	private boolean expanded = false;
	/**
	 * True when the list shows one country's favourites, so an untick reloads that country rather
	 * than all favourites.
	 */
	private final boolean isCountryFilter;

	public ProverbListAdapter(Context context, int textViewResourceId, ArrayList<ProverbTableRowStructure> objects, boolean isCountryFilter) {
		super(context, textViewResourceId, objects);
		visibleItems = objects;
		allItems = new ArrayList<ProverbTableRowStructure>();
		// allItems is filled here and again after an un-tick; filter builds its results from it.
		allItems.addAll(visibleItems);
		this.isCountryFilter = isCountryFilter;
	}

	public void expandListViewText(boolean expand) {
		expanded = expand;
		notifyDataSetChanged();
	}

	/**
	 * Lower-cases the query and keeps the items whose lower-cased content contains it, so "Love"
	 * matches "Love is blind"; an empty query restores all of allItems.
	 */
	public void filter(String charText) {
		charText = charText.toString().toLowerCase();
		visibleItems.clear();
		if (charText.length() == 0) {
			visibleItems.addAll(allItems);
		} else {
			for (final ProverbTableRowStructure proverb : allItems) {
				if (proverb.getMessageContent().toLowerCase().contains(charText)) {
					visibleItems.add(proverb);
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
			viewHolder.countryText = (TextView) convertView.findViewById(R.id.authorName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Expanded rows show every line; otherwise the text stops at four lines with an ellipsis.
		if (expanded) {

			viewHolder.contentText.setEllipsize(null);
			viewHolder.contentText.setMaxLines(Integer.MAX_VALUE);
		} else {
			viewHolder.contentText.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.contentText.setMaxLines(4);
		}
		// Every listed row is a favourite, so its box is ticked again whenever a reused view is
		// rebound.
		viewHolder.checkBox.setChecked(true);

		final ProverbTableRowStructure quote = getItem(position);
		viewHolder.contentText.setText(quote.getMessageContent());

		viewHolder.quoteId = quote.getdbIndex();
		viewHolder.countryText.setText(quote.getCountry());

		// The click reads the holder's quoteId when it happens; each bind rewrites that value, so
		// it is the id of the row the view currently shows.
		final ViewHolder capturedHolder = viewHolder;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				QuoteUtils.setDisplayProverbList(allItems);
				final Intent intent = new Intent(getContext(), ProverbPageDisplayActivity.class);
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
				// position is the one bound into this view and indexes visibleItems as currently
				// filtered; the reload that follows drops any search filter.
				if (cb.isChecked() == false) {
					final String country = visibleItems.get(position).getCountry();
					ProverbTable.updateFavoriteQuote(visibleItems.get(position).getMessageContent(), "false");
					visibleItems.clear();
					if (isCountryFilter) {
						visibleItems.addAll(ProverbTable.getFavouriteCountryQuotes(country));
					} else {
						visibleItems.addAll(ProverbTable.getFavouriteQuotes());
					}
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
	public ProverbTableRowStructure getItem(final int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	private static class ViewHolder {
		public TextView contentText;
		public CheckBox checkBox;
		public int quoteId;
		public TextView countryText;
	}
}
