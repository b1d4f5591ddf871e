package com.rennenor.quotes.category;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennenor.quotes.QuoteSplashScreenActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.database.QuoteTableRowStructure;

import java.util.ArrayList;

/**
 * Every category with a tick: ticked categories are shown in the lists. A change is written to
 * the database and to the cached quote lists, as the author filter does.
 */
public class CategoryListFragment extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<QuoteTableRowStructure>(getActivity(), R.layout.filter_category_listitem,
				QuoteDatabase.getAllCategories()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_category_listitem, null);
				}
				final QuoteTableRowStructure category = getItem(position);
				((TextView) convertView.findViewById(R.id.content)).setText(category.getCategoryName());
				CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox1);
				checkBox.setChecked(!category.getisCategoryFiltered().equalsIgnoreCase("true"));
				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String filtered = ((CheckBox) v).isChecked() ? "false" : "true";
						category.setisCategoryFiltered(filtered);
						QuoteDatabase.updateFiltertoCategory(category.getCategoryName(), filtered);
						QuoteSplashScreenActivity.dataLoaded = true;
						propagateFilter(QuoteSplashScreenActivity.allQuotes, category.getCategoryName(), filtered);
						propagateFilter(QuoteSplashScreenActivity.staffQuotes, category.getCategoryName(), filtered);
						propagateFilter(QuoteSplashScreenActivity.topQuotes, category.getCategoryName(), filtered);
						propagateFilter(QuoteSplashScreenActivity.allTopQuotes, category.getCategoryName(), filtered);
						// The cached lists left out the quotes of a filtered category; read them again.
						if (filtered.equals("false")) QuoteSplashScreenActivity.clearCachedQuotes();
					}
				});
				return convertView;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.standard_listview, container, false);
	}

	/**
	 * Marks every cached quote of the category; a list that is still null is skipped.
	 */
	private static void propagateFilter(ArrayList<QuoteTableRowStructure> quotes, String categoryName, String filtered) {
		if (quotes != null) {
			for (QuoteTableRowStructure quote : quotes) {
				if (quote.getCategoryName().equalsIgnoreCase(categoryName)) {
					quote.setisCategoryFiltered(filtered);
				}
			}
		}
	}
}
