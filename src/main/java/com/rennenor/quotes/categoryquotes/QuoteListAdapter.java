/*
 * Backs a ListView of quotes with two views of the same data: quotes is the list shown, which the
 * ArrayAdapter base also holds, and allQuotes is a copy of everything given at construction.
 * filter rebuilds quotes from allQuotes and recomputes checkedStates, which holds the favorite
 * tick of each shown row by position. getView binds a row: tapping the row opens
 * QuotePageDisplayActivity, and the checkbox writes the favorite flag to the row object and to
 * QuoteDatabase.
 */
package com.rennenor.quotes.categoryquotes;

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
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;

import java.util.ArrayList;

public class QuoteListAdapter extends ArrayAdapter<QuoteTableRowStructure> {

    /**
     * This is the same list object the caller passed in and the base ArrayAdapter holds. Clearing
     * and refilling it in filter therefore changes both what the list shows and the caller's list.
     */
    private final ArrayList<QuoteTableRowStructure> quotes;
    private ArrayList<QuoteTableRowStructure> allQuotes;
    private boolean expanded = false;
    /**
     * Indexed like quotes, not like allQuotes; filter rebuilds it whenever quotes changes.
     */
    boolean[] checkedStates;

    public QuoteListAdapter(Context context, int userRowResId, ArrayList<QuoteTableRowStructure> quotes) {
        super(context, userRowResId, quotes);
        this.quotes = quotes;
        allQuotes = new ArrayList<QuoteTableRowStructure>();
        allQuotes.addAll(quotes);
        if (quotes != null && quotes.size() > 0) {
            checkedStates = new boolean[quotes.size()];
            for (int i = 0; i < quotes.size(); i++) {
                // The favorite flag is stored as text; "true" in any letter case counts as ticked,
                // and anything else counts as not ticked.
                if (quotes.get(i).getisFavorite().equalsIgnoreCase("true")) {
                    checkedStates[i] = true;
                } else {
                    checkedStates[i] = false;
                }
            }
        } else {
            checkedStates = new boolean[0];
        }
    }


    public void expandListViewText(boolean expand) {

        expanded = expand;
        notifyDataSetChanged();
    }

    // Filter Class
    public void filter(String charText) {

        // Matching is a case-insensitive substring test on the quote text. For example, "Love"
        // becomes "love", which keeps "All you need is love" and drops "Carpe diem". An empty
        // string restores every quote.
        charText = charText.toString().toLowerCase();
        quotes.clear();
        if (charText.length() == 0) {
            quotes.addAll(allQuotes);
        } else {
            for (QuoteTableRowStructure quote : allQuotes) {
                if (quote.getMessageContent().toLowerCase()
                        .contains(charText)) {
                    quotes.add(quote);
                }
            }
        }
        // Ticks follow the rows now shown.
        checkedStates = new boolean[quotes.size()];
        for (int i = 0; i < quotes.size(); i++)
            checkedStates[i] = quotes.get(i).getisFavorite().equalsIgnoreCase("true");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return quotes.size();
    }

    @Override
    public QuoteTableRowStructure getItem(int position) {
        return quotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.quotes_listitem, null);
            viewHolder = new ViewHolder();

            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox1);
            viewHolder.authorView = (TextView) convertView.findViewById(R.id.authorName);

            // Store the holder with the view.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Collapsed rows show at most four lines and end in an ellipsis; expanded rows show the
        // whole quote.
        if (expanded) {
            viewHolder.contentView.setEllipsize(null);
            viewHolder.contentView.setMaxLines(Integer.MAX_VALUE);
        } else {
            viewHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.contentView.setMaxLines(4);
        }


        // A recycled view still carries the previous row's tick, so the tick is set from
        // checkedStates on every bind.
        viewHolder.checkBox.setChecked(checkedStates[position]);

        QuoteTableRowStructure item = getItem(position);

        // load the data to the holder objects
        viewHolder.contentView.setText(item.getMessageContent());
        viewHolder.authorView.setText(item.getAuthorName());
        viewHolder.quoteId = item.getdbIndex();


        // The listeners are replaced on every bind, so a recycled view acts on its new position
        // and quote.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands over allQuotes, the unfiltered list, even when a search has narrowed the
                // rows. The opened quote is identified by its database index under quote_id.
                QuoteUtils.setDisplayQuoteList(allQuotes);

                Intent intent = new Intent(getContext(), QuotePageDisplayActivity.class);
                intent.putExtra("sender", "categoryList");
                intent.putExtra("categoryName", CategoryQuotesListFragment.categoryName);
                intent.putExtra("quote_id", viewHolder.quoteId);
                getContext().startActivity(intent);
                QuoteUtils.SetActivityTransitionAnimation(getContext());
            }
        });

        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // By the time of the click the box has already flipped, so isChecked is the new
                // state. That state is copied to checkedStates, to the row object and to the
                // database, which matches the quote by its text.
                if (((CheckBox) v).isChecked()) {
                    checkedStates[position] = true;
                    quotes.get(position).setisFavorite("true");
                    QuoteDatabase.updateFavoriteQuote(quotes.get(position).getMessageContent(), "true");
                } else {
                    checkedStates[position] = false;
                    quotes.get(position).setisFavorite("false");
                    QuoteDatabase.updateFavoriteQuote(quotes.get(position).getMessageContent(), "false");
                }
            }

        });

        return convertView;
    }

    /**
     * Holds a row's views in the view's tag, so findViewById runs only when a view is first
     * inflated.
     */
    private static class ViewHolder {
        public TextView contentView;
        public CheckBox checkBox;
        public TextView authorView;
        public int quoteId;
    }

    public boolean islistViewExpanded() {
        return expanded;
    }


}
