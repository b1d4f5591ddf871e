/*
 * Binds the full quote list to rows showing the text, the country and a favorite check box, and
 * narrows it by a case-insensitive search. The list given to the constructor is shared with the
 * superclass and filtered in place. allQuotes keeps the complete copy, and checked mirrors the
 * favorite flag of each shown row. Ticking a box updates the row object and ProverbTable. Tapping
 * a row passes allQuotes to QuoteUtils and opens ProverbPageDisplayActivity with sender
 * "allQuotesList".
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

public class QuoteListAdapter extends ArrayAdapter<ProverbTableRowStructure> {
	/**
	 * Also the superclass's data, so clearing and refilling it in filter changes what the ListView
	 * counts and shows; AllQuotesFragment holds the same list.
	 */
	private final ArrayList<ProverbTableRowStructure> quotes ;
	private ArrayList<ProverbTableRowStructure> allQuotes ;
	private boolean expanded = false;
	boolean[] checked ;
	public QuoteListAdapter(Context context, int resource ,ArrayList<ProverbTableRowStructure> quotes) {
		super(context, resource, quotes);
		this.quotes = quotes ;

		allQuotes = new ArrayList<ProverbTableRowStructure>() ;
		// Copied before any filtering, so it keeps every row even after quotes is narrowed.
		allQuotes.addAll(quotes);
		
		if(quotes != null && quotes.size() > 0){
			// Each slot starts from the row's favorite text, compared without regard to case.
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

	/**
	 * Caches a row's child views on the row view's tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public TextView content;
		public CheckBox checkBox ;
		public TextView authorName ;
		public int quoteId ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.quotes_listitem, null) ;
			viewHolder = new ViewHolder() ;
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.authorName = (TextView) convertView.findViewById(R.id.authorName);
			viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkbox1) ;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows keep earlier text settings, so both cases are set every time.
		if (expanded) {
			viewHolder.content.setEllipsize(null);
			viewHolder.content.setMaxLines(Integer.MAX_VALUE);
		} else {
			viewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.content.setMaxLines(4);
		}
		viewHolder.checkBox.setChecked(checked[position]) ;
		final ProverbTableRowStructure item = getItem(position);
		viewHolder.content.setText(item.getMessageContent());
		// Stored on the holder so a later tap reads the index of whatever row this view now shows.
		viewHolder.quoteId = item.getdbIndex() ;
		viewHolder.authorName.setText(item.getCountry()) ;
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuoteUtils.setDisplayProverbList(allQuotes);
				Intent i = new Intent(getContext(), ProverbPageDisplayActivity.class);
				i.putExtra("sender", "allQuotesList");
				// No countryName extra is sent here, unlike the category list.
				i.putExtra("quote_id", viewHolder.quoteId);
				getContext().startActivity(i) ;				
				/*
				 * Animate screen transition between ListView and SingleQuote Display
				 */
				QuoteUtils.SetActivityTransitionAnimation(getContext());
			}
		});
		viewHolder.checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox)v ;
				if(cb.isChecked()){
					checked[position] = true ;
					// Changing the shared row object also changes it inside allQuotes, so filter's
					// rebuilt ticks keep this choice; the table update is keyed by message text.
					quotes.get(position).setisFavorite("true");
					ProverbTable.updateFavoriteQuote(quotes.get(position).getMessageContent() , "true") ;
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

	public void filter(String text) {
		String searchString = text.toString().toLowerCase() ;
		// An empty text puts every row back in allQuotes order; text "Sea" against "The sea" and
		// "Sky" keeps only "The sea", because both sides are lower-cased.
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
