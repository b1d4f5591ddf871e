/*
 * Binds a category's quotes to list rows, each showing the text, the country and a favorite check
 * box, and narrows them by a search string. The list passed in is the shown list and also the
 * superclass's data. filter clears and refills it in place from allQuotes, a copy taken at
 * construction, then rebuilds checked to match. Ticking a box writes the flag to the row object
 * and to ProverbTable. Tapping a row hands the full unfiltered list to QuoteUtils and opens
 * ProverbPageDisplayActivity on that quote.
 */
package com.rennenor.proverb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennenor.quotes.R;
import com.rennenor.quotes.database.ProverbTable;
import com.rennenor.quotes.database.ProverbTableRowStructure;
import com.rennenor.quotes.misc.QuoteUtils;

import java.util.ArrayList;

/**
 *
 *
 * Used in CategoryQuotesFragment for displaying all quotes of specific category in LIstView
 */
public class CategoryListAdapter extends ArrayAdapter<ProverbTableRowStructure> {
	/**
	 * Same list object the caller passed and the superclass holds, so filter changes what both the
	 * caller and the ListView see.
	 */
	private final ArrayList<ProverbTableRowStructure> quotes ;
	/**
	 * Snapshot of every row at construction, in the caller's order; filter only reads it and it is
	 * never cleared, so the full set survives any search.
	 */
	private ArrayList<ProverbTableRowStructure> allQuotes ;
	private boolean expanded = false;
	/**
	 * One tick per shown row, indexed like quotes; the constructor and filter both size it to
	 * quotes.
	 */
	boolean[] checked ;
	public CategoryListAdapter(Context context, int resource ,ArrayList<ProverbTableRowStructure> quotes) {
		super(context, resource, quotes);
		this.quotes = quotes ;

		allQuotes = new ArrayList<ProverbTableRowStructure>() ;
		allQuotes.addAll(quotes);
		
		// An empty list gives a zero-length array, matching a getCount of zero.
		if(quotes != null && quotes.size() > 0){
			checked = new boolean[quotes.size()] ;
			for(int i=0 ; i< quotes.size() ; ++i){
				if(quotes.get(i).getisFavorite().equalsIgnoreCase("true"))
					checked[i] = true ;
				else
					checked[i] = false ;
			}
		}
		else
			checked = new boolean[0] ;
	}

	public void expandListViewText(boolean expand) {
		expanded = expand;
		notifyDataSetChanged();
	}
	private static class ViewHolder {
		public TextView content;
		public TextView authorName ;
		public CheckBox checkBox ;
		public int quoteId ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.quotes_listitem, null);
			viewHolder = new ViewHolder();
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.content);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox1);
			viewHolder.authorName = (TextView) convertView
					.findViewById(R.id.authorName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set both properties because a recycled row view keeps the last row's
		// settings; expanded shows the whole text, otherwise at most four lines ending in an
		// ellipsis.
		if (expanded ) {
			viewHolder.content.setEllipsize(null);
			viewHolder.content.setMaxLines(Integer.MAX_VALUE);
		} else {
			viewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.content.setMaxLines(4);
		}
		viewHolder.checkBox.setChecked(checked[position]);
		final ProverbTableRowStructure item = getItem(position);
		viewHolder.content.setText(item.getMessageContent());
		viewHolder.authorName.setText(item.getCountry()) ;
		// Kept on the holder so the click handler below reads the database index of the row this
		// view currently shows.
		viewHolder.quoteId = item.getdbIndex() ;
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The full list, not the filtered one, is handed over, along with the tapped
				// quote's database index.
				QuoteUtils.setDisplayProverbList(allQuotes);
				Intent i = new Intent(getContext(), ProverbPageDisplayActivity.class);
				i.putExtra("sender","categoryList") ;
				// Reads the static field that the most recent CategoryQuotesFragment onCreate set.
				i.putExtra("countryName", CategoryQuotesFragment.category) ;
				i.putExtra("quote_id" , viewHolder.quoteId) ;
				getContext().startActivity(i);
				/*
				 * Animate screen transition between ListView and SingleQuote Display
				 */
				QuoteUtils.SetActivityTransitionAnimation(getContext());
			}
		});
		viewHolder.checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row object is the same one held in allQuotes, so the new flag survives later
				// filtering; the table row is matched by its message text.
				if(((CheckBox)v).isChecked()){
					checked[position] = true ;
					quotes.get(position).setisFavorite("true");
					ProverbTable.updateFavoriteQuote(quotes.get(position).getMessageContent()  , "true") ;
				}else{
					checked[position] = false ;
					quotes.get(position).setisFavorite("false");
					ProverbTable.updateFavoriteQuote(quotes.get(position).getMessageContent() , "false") ;
				}
			}
		});
		return convertView;
	}
	
	public boolean islistViewExpanded(){
		return expanded ;
	}
	/* Search function */
	public void filter(String text) {
		String searchString = text.toString().toLowerCase() ;
		// Matching ignores case by lowering both sides: for allQuotes "Love all", "Hate", "LOVE
		// is" and text "love", quotes becomes the first and third rows, and checked gets their two
		// favorite flags.
		quotes.clear() ;
		if (searchString.length() == 0)
			quotes.addAll(allQuotes);
		else 
			for (ProverbTableRowStructure p : allQuotes)
				if(p.getMessageContent().toLowerCase().contains(searchString))
					quotes.add(p);

		// Ticks follow the rows now shown.
		checked = new boolean[quotes.size()];
		for (int i = 0; i < quotes.size(); i++)
			checked[i] = quotes.get(i).getisFavorite().equalsIgnoreCase("true");
		notifyDataSetChanged() ;
	}

	@Override
	public int getCount() {
		return quotes.size();
	}

	@Override
	public ProverbTableRowStructure getItem(int position) {
		return quotes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
