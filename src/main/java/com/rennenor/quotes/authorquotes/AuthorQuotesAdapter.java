/*
 * Lists one author's quotes with text search and favourite ticks. It keeps two lists:
 * visibleQuotes is the very list passed in and shown, and allQuotes is a copy taken at
 * construction that filter searches. A boolean array parallel to visibleQuotes holds each row's
 * tick; filter rebuilds it, and a tick click updates the array, the row object and the database
 * together. Tapping a row opens the quote pager over the full list.
 */
package com.rennenor.quotes.authorquotes;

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

public class AuthorQuotesAdapter extends ArrayAdapter<QuoteTableRowStructure> {
    /**
     * This is the same list object the caller passed, so filter also changes the caller's list in
     * place.
     */
    private final ArrayList<QuoteTableRowStructure> visibleQuotes;
    /**
     * Unfiltered snapshot; filter always searches this, never the visible list.
     */
    private ArrayList<QuoteTableRowStructure> allQuotes;
    /**
     * favorites[i] mirrors the favourite flag of visibleQuotes[i], so it must be rebuilt whenever
     * the visible list changes length or order.
     */
    boolean[] favorites;
    private boolean expanded = false;

    public AuthorQuotesAdapter(Context context, int textViewResourceId,
                               ArrayList<QuoteTableRowStructure> quotes) {
        super(context, textViewResourceId, quotes);
        visibleQuotes = quotes;
        allQuotes = new ArrayList<QuoteTableRowStructure>();
        allQuotes.addAll(visibleQuotes);

        //Load the favorites as well
        if (visibleQuotes != null && visibleQuotes.size() > 0) {
            int size = visibleQuotes.size();
            favorites = new boolean[size];
            for (int i = 0; i < visibleQuotes.size(); i++) {
                // Only a flag equal to 'true', ignoring case, counts as a favourite; any other
                // string gives false.
                if (visibleQuotes.get(i).getisFavorite().equalsIgnoreCase("true")) {
                    favorites[i] = true;
                } else {
                    favorites[i] = false;
                }
            }
        } else {
            //ArrayList is null or empty
            favorites = new boolean[0];
        }
    }

    /*
     * we are overriding the getView method here - this is what defines how each
     * list item will look.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        // assign the view we are converting to a local variable
        View v = convertView;

        final ViewHolder holder;
        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.author_quotes_listitem, null);
            holder = new ViewHolder();
            holder.contentView = (TextView) v.findViewById(R.id.content);
            if (expanded) {
                holder.contentView.setMaxLines(Integer.MAX_VALUE);
                holder.contentView.setEllipsize(null);
            } else {
                holder.contentView.setMaxLines(2);
                holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
            }
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkbox1);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // This runs for new and recycled rows alike, so it decides the final look: unlimited lines
        // when expanded, otherwise four lines ending in an ellipsis.
        if (expanded) {
            holder.contentView.setEllipsize(null);
            holder.contentView.setMaxLines(Integer.MAX_VALUE);
        } else {
            holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
            holder.contentView.setMaxLines(4);
        }

        // Indexed by position, so favorites must have as many entries as visibleQuotes.
        holder.checkBox.setChecked(favorites[position]);
        final QuoteTableRowStructure one_quote = this.getItem(position);
        holder.contentView.setText(one_quote.getMessageContent());
        holder.quoteId = one_quote.getdbIndex();


        // Listeners are set again on each bind, so a recycled row's handlers use the position and
        // quote it shows now.
        v.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View view) {
                                     // The pager receives the unfiltered list, not the filtered
                                     // rows, and opens at the tapped quote's database index.
                                     QuoteUtils.setDisplayQuoteList(allQuotes);
                                     // launch the detail view passing quote id as an extra
                                     Intent intent = new Intent(getContext(),
                                             QuotePageDisplayActivity.class);
                                     //Saving the sender
                                     intent.putExtra("sender", "authorList");
                                     intent.putExtra("authorName", AuthorQuotesFragment.currentAuthor);
                                     intent.putExtra("quote_id", holder.quoteId);
                                     getContext().startActivity(intent);
                                     QuoteUtils.SetActivityTransitionAnimation(getContext());
                                 }
                             }

        );
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CheckBox cb = (CheckBox) v;
                if (cb.isChecked() == true) {
                    favorites[position] = true;
                    visibleQuotes.get(position).setisFavorite("true");
                    // The database row is matched by the quote's text. The row object is updated
                    // too, so a later filter keeps the tick.
                    QuoteDatabase.updateFavoriteQuote(visibleQuotes.get(position).getMessageContent(), "true");
                } else {
                    favorites[position] = false;
                    visibleQuotes.get(position).setisFavorite("false");
                    QuoteDatabase.updateFavoriteQuote(visibleQuotes.get(position).getMessageContent(), "false");
                }
            }
        });

        // the view must be returned to our activity
        return v;
    }

    public void filter(String charText) {
        // Lower-cases the query with the default locale and matches by substring: 'life' keeps
        // 'Life is short' and drops 'Be kind'. An empty query restores every quote.
        charText = charText.toString().toLowerCase();
        visibleQuotes.clear();
        if (charText.length() == 0) {
            visibleQuotes.addAll(allQuotes);
        }
        else {
            for (QuoteTableRowStructure quote : allQuotes) {
                if (quote.getMessageContent().toLowerCase().contains(charText)) {
                    visibleQuotes.add(quote);
                }
            }
        }
        // Ticks follow the rows now shown.
        favorites = new boolean[visibleQuotes.size()];
        // Ticks are read back from the row objects, which the checkbox handler updates, so a tick
        // made under one filter still shows under the next.
        for (int i = 0; i < visibleQuotes.size(); i++)
            favorites[i] = visibleQuotes.get(i).getisFavorite().equalsIgnoreCase("true");
        notifyDataSetChanged();

    }

    public void expandListViewText(boolean doIt) {
        expanded = doIt;
        // Rebinding every row applies the new line limit.
        notifyDataSetChanged();
    }
    public boolean islistViewExpanded() {
        return expanded;
    }

    private static class ViewHolder {
        public TextView contentView;
        public CheckBox checkBox;
        /**
         * Database index of the bound quote, read when the row is tapped.
         */
        public int quoteId;
    }


    @Override
    public QuoteTableRowStructure getItem(int position) {
        return visibleQuotes.get(position);
    }
    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;

    }
    public int getCount() {
        return visibleQuotes.size();
    }

}
