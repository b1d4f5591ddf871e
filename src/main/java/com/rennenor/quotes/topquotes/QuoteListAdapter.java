/*
 * Shows quotes as list rows with a favourite checkbox, narrows them by a text search and switches
 * between clipped and full text. The adapter keeps two lists: the caller's list, which it clears
 * and refills when filtering, and a private copy of the rows it was built with, from which every
 * filter starts. A boolean array holds one tick per shown row and is rebuilt whenever the rows
 * change. Ticking a row writes the favourite flag to the row object and to the database, and
 * tapping a row opens the quote page over the whole unfiltered list.
 */
package com.rennenor.quotes.topquotes;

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
     * One entry per row now in items, at the same position; getView reads it by position, so its
     * length has to match items after every change.
     */
    boolean[] checkedStates;
    /**
     * The very list passed in by the caller, so filtering here also changes the caller's list.
     */
    private final ArrayList<QuoteTableRowStructure> items;
    /**
     * Snapshot taken at construction; later clearing and refilling of items never reaches it.
     */
    private ArrayList<QuoteTableRowStructure> originalItems;
    private boolean expanded = false;

    public QuoteListAdapter(Context context, int textViewResourceId, ArrayList<QuoteTableRowStructure> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        originalItems = new ArrayList<QuoteTableRowStructure>();
        originalItems.addAll(items);

        if (items == null || items.size() <= 0) {
            checkedStates = new boolean[0];
        } else {
            checkedStates = new boolean[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // A row counts as favourite only when its flag string is "true" in any letter
                // case; any other value leaves the box clear.
                if (items.get(i).getisFavorite().equalsIgnoreCase("true"))
                    checkedStates[i] = true;
                else
                    checkedStates[i] = false;
            }
        }
    }

    public void expandListViewText(boolean value) {
        expanded = value;
        notifyDataSetChanged();
    }

    /**
     * Matching is a case-insensitive substring test on the message text, so the query "LOVE" keeps
     * a quote containing "lovely". An empty query puts back every original row in its first order.
     */
    public void filter(String charText) {
        charText = charText.toString().toLowerCase();
        items.clear();
        if (charText.length() == 0) {
            items.addAll(originalItems);
        } else {
            for (QuoteTableRowStructure text : originalItems) {
                if (text.getMessageContent().toLowerCase().contains(charText)) {
                    items.add(text);
                }
            }
        }
        // Ticks follow the rows now shown.
        checkedStates = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++)
            checkedStates[i] = items.get(i).getisFavorite().equalsIgnoreCase("true");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public QuoteTableRowStructure getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.quotes_listitem, null);

            holder = new ViewHolder();
            holder.content = (TextView) v.findViewById(R.id.content);
            holder.checkBox = (CheckBox) v.findViewById(R.id.checkbox1);
            holder.authorName = (TextView) v.findViewById(R.id.authorName);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        
        // Both branches set both properties because a recycled row view may still carry the other
        // mode's settings.
        if (expanded) {
            holder.content.setEllipsize(null);
            holder.content.setMaxLines(Integer.MAX_VALUE);
        }
        else {
            holder.content.setEllipsize(TextUtils.TruncateAt.END);
            // Collapsed rows show at most four lines, cut with an ellipsis at the end.
            holder.content.setMaxLines(4);
        }

        holder.checkBox.setChecked(checkedStates[position]);

        final QuoteTableRowStructure q = getItem(position);
        holder.content.setText(q.getMessageContent());
        holder.authorName.setText(q.getAuthorName());
        // Stored on the holder so the row click reads the quote the view shows at the moment it is
        // tapped.
        holder.quoteId = q.getdbIndex();

        // Listeners are replaced on every bind, so a recycled view acts on the row it now shows,
        // not on its earlier one.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The original list is handed over rather than the filtered one, and the tapped
                // quote is picked out by its database index.
                QuoteUtils.setDisplayQuoteList(originalItems);
                Intent intent = new Intent(getContext(), QuotePageDisplayActivity.class);
                intent.putExtra("sender", "staffingQuotesList");
                intent.putExtra("quote_id", holder.quoteId);
                getContext().startActivity(intent);
                QuoteUtils.SetActivityTransitionAnimation(getContext());
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // The new state is recorded in three places: the tick array, the row object, and
                // the database, where the quote is matched by its message text.
                if (cb.isChecked() == true) {
                    checkedStates[position] = true;
                    items.get(position).setisFavorite("true");
                    QuoteDatabase.updateFavoriteQuote(items.get(position).getMessageContent(), "true");
                } else {
                    checkedStates[position] = false;
                    items.get(position).setisFavorite("false");
                    QuoteDatabase.updateFavoriteQuote(items.get(position).getMessageContent(), "false");
                }
            }
        });

        return v;
    }

    public boolean islistViewExpanded() {
        return expanded;
    }

    private static class ViewHolder {
        public TextView content;
        public CheckBox checkBox;
        public TextView authorName;
        public int quoteId;
    }
}
