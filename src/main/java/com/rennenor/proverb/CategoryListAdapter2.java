/*
 * An array adapter for category names that narrows its rows by case-insensitive substring search
 * and opens the quotes screen for a tapped row. The constructor keeps the caller's list as the
 * visible list and copies it into a full list. filter rebuilds the visible list in place from that
 * copy, and getCount, getItem and getView all read the visible list. Each row shows its category
 * with an "s" appended, and the click handler strips that last character before sending the name
 * on.
 */
package com.rennenor.proverb;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennenor.quotes.R;
import com.rennenor.quotes.misc.QuoteUtils;

import java.util.ArrayList;

public class CategoryListAdapter2 extends ArrayAdapter<String> {

	private ArrayList<String> allItems;
	private final ArrayList<String> visibleItems;

	public CategoryListAdapter2(Context context, int textViewResourceId,
			ArrayList<String> listOfStrings) {
		super(context, textViewResourceId, listOfStrings);
		// This is the same list object handed to super, so filter's in-place changes are what the
		// base adapter and the caller's list see.
		this.visibleItems = listOfStrings;
		this.allItems = new ArrayList<String>();
		// The copy is the source filter draws from, so it must hold every item before any
		// filtering happens.
		this.allItems.addAll(visibleItems);
	}

	public void filter(String charText) {
		// For example, "AS" becomes "as" and keeps both "Asia" and "Caspian". A null argument
		// throws here.
		charText = charText.toString().toLowerCase();
		visibleItems.clear();
		if (charText.length() == 0) {
			visibleItems.addAll(allItems);
		} else {
			for (String s : allItems) {
				if (s.toLowerCase().contains(charText)) {
					visibleItems.add(s);
				}
			}
		}
		notifyDataSetChanged();
	}

	private static class CategoryViewHolder {
		public TextView titleView;

	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public View getView(int i, View row, ViewGroup parent) {

		final CategoryViewHolder holder;

		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(
					R.layout.allcategories_listitem, null);
			holder = new CategoryViewHolder();

			holder.titleView = (TextView) row.findViewById(R.id.content);

			row.setTag(holder);
		}

		else
			holder = (CategoryViewHolder) row.getTag();

		String category = getItem(i);

		// A category "Proverb" is shown as "Proverbs".
		holder.titleView.setText(category + "s");


		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The title is read back from the row's view when the row is tapped, so a recycled
				// row sends whatever it shows now.
				String title = holder.titleView.getText().toString();

				// drop the plural "s" added for display
				title = QuoteUtils.removeLastChar(title);

				Intent intent = new Intent(getContext(),
						CountryQuotesFragmentActivity.class);
				intent.putExtra("Category", title);
				getContext().startActivity(intent);

				QuoteUtils.SetActivityTransitionAnimation(getContext());
			}
		});
		return row;

	}

	@Override
	public String getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
