/*
 * List adapter for quote rows that supports case-insensitive text search, a switch between
 * four-line and full-length quote text, and ticking quotes as favourites. It keeps the caller's
 * list as the live rows, copies it once into allQuotes, and filter rebuilds the live rows from
 * that copy. A boolean array parallel to the live rows holds each row's tick. Ticking a row writes
 * through to the row object and to QuoteDatabase. Tapping a row hands the full list to QuoteUtils
 * and opens QuotePageDisplayActivity at that quote's database index.
 */
package com.rennenor.quotes.allquotes;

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

    private final ArrayList<QuoteTableRowStructure> quotes;
    /**
     * Snapshot of every quote, taken once. Search results and the list handed to the page display
     * both come from it, whatever the current filter.
     */
    private ArrayList<QuoteTableRowStructure> allQuotes;
    /**
     * One flag per shown quote, in list order, true when the favourite field equals "true" in any
     * case.
     */
    boolean checked[];

    /**
     * False cuts each quote to four lines with an ellipsis, and true shows it whole. It changes
     * only through expandListViewText.
     */
    private boolean expanded = false;

    public QuoteListAdapter(Context context, int textViewResourceId, ArrayList<QuoteTableRowStructure> quotesList) {
        super(context, textViewResourceId, quotesList);
        this.quotes = quotesList;

        allQuotes = new ArrayList<QuoteTableRowStructure>();
        allQuotes.addAll(quotes);

        // With an empty list, checked becomes a zero-length array, so its length still equals the
        // row count.
        if (quotes != null && quotes.size() > 0) {
            checked = new boolean[quotes.size()];
            for (int i = 0; i < quotes.size(); i++) {
                if (quotes.get(i).getisFavorite().equalsIgnoreCase("true")) {
                    checked[i] = true;
                } else {
                    checked[i] = false;
                }
            }

        } else {
            checked = new boolean[0];
        }

    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, and getView applies the new line limit
     * as each row is bound.
     */
    public void expandListViewText(boolean toggle) {
        expanded = toggle;
        notifyDataSetChanged();
    }

    /**
     * text must be non-null, and it is matched against the quote text only, not the author.
     * Example: if only one of three quotes contains "hope", filter("Hope") keeps that one and
     * checked is rebuilt with length 1.
     */
    public void filter(String text) {
        text = text.toString().toLowerCase();
        quotes.clear();
        if (text.length() == 0) {
            quotes.addAll(allQuotes);
        } else {
            for (QuoteTableRowStructure quote : allQuotes) {
                if (quote.getMessageContent().toLowerCase().contains(text)) {
                    quotes.add(quote);
                }
            }
        }

        // Ticks follow the rows now shown.
        checked = new boolean[quotes.size()];
        for (int i = 0; i < quotes.size(); i++)
            checked[i] = quotes.get(i).getisFavorite().equalsIgnoreCase("true");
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
        // Every row reports id 0.
        return 0;
    }

    private static class QuoteViewHolder {
        public TextView content;
        public CheckBox checkBox;
        public TextView authorName;
        public int quoteId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QuoteViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(R.layout.quotes_listitem, null);
            viewHolder = new QuoteViewHolder();
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox1);
            viewHolder.authorName = (TextView) convertView.findViewById(R.id.authorName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuoteViewHolder) convertView.getTag();
        }

        // Every bind resets both ellipsize and max lines, because a recycled row may still carry
        // the other mode's settings.
        if (expanded) {
            viewHolder.content.setEllipsize(null);
            viewHolder.content.setMaxLines(Integer.MAX_VALUE);
        } else {
            viewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.content.setMaxLines(4);
        }

        // Indexed by position in the live rows, which is why filter rebuilds checked whenever the
        // rows change.
        viewHolder.checkBox.setChecked(checked[position]);

        QuoteTableRowStructure quote = getItem(position);

        viewHolder.content.setText(quote.getMessageContent());
        viewHolder.authorName.setText(quote.getAuthorName());
        // Kept in the holder so the row's click listener reads the id of the quote last bound to
        // this view.
        viewHolder.quoteId = quote.getdbIndex();


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The whole allQuotes snapshot is passed, so the page display receives every
                // quote, not only the filtered rows.
                QuoteUtils.setDisplayQuoteList(allQuotes);

                //Fires intent to start the activity to display quotes
                //starting at the selected quote
                Intent intent = new Intent(getContext(), QuotePageDisplayActivity.class);
                intent.putExtra("sender", "allQuotesList");
                // The tapped quote is identified by its database index rather than its list
                // position.
                intent.putExtra("quote_id", viewHolder.quoteId);
                getContext().startActivity(intent);
                QuoteUtils.SetActivityTransitionAnimation(getContext());
            }
        });

        // Replaced on each bind, so the captured position refers to the row currently bound to
        // this view.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tick is kept in step in three places: checked for redraws, the row object so
                // filter recomputes the same tick, and the database row matched by quote text.
                if (((CheckBox) v).isChecked()) {
                    checked[position] = true;
                    quotes.get(position).setisFavorite("true");

                    QuoteDatabase.updateFavoriteQuote(quotes.get(position).getMessageContent(), "true");
                } else {
                    checked[position] = false;
                    quotes.get(position).setisFavorite("false");

                    QuoteDatabase.updateFavoriteQuote(quotes.get(position).getMessageContent(), "false");
                }

            }
        });

        return convertView;
    }

    public boolean islistViewExpanded() {
        return expanded;
    }
}
