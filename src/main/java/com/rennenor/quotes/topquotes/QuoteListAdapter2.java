/*
 * Feeds a list view with quote rows, each showing the quote text, its author and a favourite
 * checkbox. The constructor keeps the caller's list as the shown rows and copies it into a full
 * list. filter refills the shown list from that copy by case-insensitive substring match on the
 * quote text, then rebuilds the per-row tick array to match. getView reuses row views through a
 * holder and truncates text to four lines unless expanded is set. A row click hands the full list
 * to QuoteUtils and opens the page display activity, and a checkbox click writes the change to the
 * row object and to QuoteDatabase.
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

public class QuoteListAdapter2 extends ArrayAdapter<QuoteTableRowStructure>
{
    /**
     * The caller's list, the same object handed to the ArrayAdapter constructor; filter clears and
     * refills it in place, so the caller's list changes too.
     */
    private final ArrayList<QuoteTableRowStructure> displayedQuotes;
    /**
     * Copy of every row taken at construction; filter always draws from it, so rows dropped from
     * the shown list come back when the query is cleared.
     */
    private ArrayList<QuoteTableRowStructure> allQuotes;
    private boolean expanded = false; // For expanding/shrinking the description text in the list
    /**
     * One tick per shown row, indexed like displayedQuotes; a row is ticked only when its
     * isFavorite string equals "true" ignoring case, e.g. "TRUE" ticks and "yes" does not.
     */
    boolean[] checkedStates;

    public QuoteListAdapter2(Context context, int resourceId, ArrayList<QuoteTableRowStructure> collection)
    {
        super(context, resourceId, collection);
        this.displayedQuotes = collection;
        allQuotes = new ArrayList<>();
        allQuotes.addAll(displayedQuotes);
        
        // With no rows the array is made empty rather than left null, so later code never meets a
        // null array.
        if(displayedQuotes != null && displayedQuotes.size()>0)
        {
            checkedStates = new boolean[displayedQuotes.size()];
            for(int i = 0; i<displayedQuotes.size(); i++)
            {
                if(displayedQuotes.get(i).getisFavorite().equalsIgnoreCase("true"))
                    checkedStates[i] = true;
                else checkedStates[i] = false;
            }
        }
        else
        {
            // Empty array
            checkedStates = new boolean[0];
        }
    }

    // Just expand the text in the list
    public void expandListViewText(boolean state)
    {
        expanded = state;
        notifyDataSetChanged();
    }

    public void filter(String charText)
    {
        // Lowercasing both the query and each quote text makes the match case-insensitive, e.g.
        // "love" matches "Love is patient".
        charText = charText.toString().toLowerCase();
        displayedQuotes.clear();
        // An empty query restores every row in its original order.
        if (charText.length() == 0)
        {
            displayedQuotes.addAll(allQuotes);
        }
        else
        {
            for (QuoteTableRowStructure obj : allQuotes)
            {
                if (obj.getMessageContent().toLowerCase().contains(charText))
                {
                    displayedQuotes.add(obj);
                }
            }
        }
        // Ticks follow the rows now shown.
        checkedStates = new boolean[displayedQuotes.size()];
        for (int i = 0; i < displayedQuotes.size(); i++)
            checkedStates[i] = displayedQuotes.get(i).getisFavorite().equalsIgnoreCase("true");
        // Redraws the list so getCount and getView read the refilled list and the rebuilt ticks.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedQuotes.size();
    }

    @Override
    public QuoteTableRowStructure getItem(int position) {
        return displayedQuotes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only when no recycled row is given; a recycled row
        // carries its ViewHolder in its tag.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.quotes_listitem, null);
            holder = new ViewHolder();
            holder.contentView = (TextView)view.findViewById(R.id.content);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox1);
            holder.authorView = (TextView) view.findViewById(R.id.authorName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Both branches set the text mode because a recycled row may still carry the other mode's
        // settings.
        if (expanded) {
            holder.contentView.setEllipsize(null);
            holder.contentView.setMaxLines(Integer.MAX_VALUE);
        } else {
            holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
            holder.contentView.setMaxLines(4);
        }

        // The tick comes from checkedStates, not from the recycled checkbox, so a reused row never
        // shows the tick of the row it showed before.
        holder.checkBox.setChecked(checkedStates[position]); // checked state stored for this position

        QuoteTableRowStructure currentQuote = getItem(position);
        holder.contentView.setText(currentQuote.getMessageContent());
        holder.authorView.setText(currentQuote.getAuthorName());
        // Kept in the holder so the click listener below reads the id of the row this view now
        // shows.
        holder.quoteId = currentQuote.getdbIndex();

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Need to set the display quote list (to pass as many quotes as possible, for the swipe page display activity)
                QuoteUtils.setDisplayQuoteList(allQuotes); // Use all the quotes

                Intent openpagedisplay = new Intent(getContext(), QuotePageDisplayActivity.class);
                openpagedisplay.putExtra("sender", "topQuotesList");
                openpagedisplay.putExtra("quote_id", holder.quoteId);
                getContext().startActivity(openpagedisplay);
                QuoteUtils.SetActivityTransitionAnimation(getContext());
            }
        });

        // The listener is replaced on every bind, so position is the row currently shown; the tick
        // array, the row object and the database row keyed by quote text are updated together.
        holder.checkBox.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CheckBox cb = (CheckBox) v ;
                if(cb.isChecked())
                {
                    checkedStates[position] = true;
                    displayedQuotes.get(position).setisFavorite("true");
                    QuoteDatabase.updateFavoriteQuote(displayedQuotes.get(position).getMessageContent(), "true");
                }
                else
                {
                    checkedStates[position] = false ;
                    displayedQuotes.get(position).setisFavorite("false");
                    QuoteDatabase.updateFavoriteQuote(displayedQuotes.get(position).getMessageContent(), "false");
                }
            }
        });

        return view;
    }

    public boolean islistViewExpanded()
    {
        return expanded;
    }

    /**
     * Caches one row's child views and the quote id it currently shows; stored as the row view's
     * tag.
     */
    private static class ViewHolder {
        public TextView contentView;
        public CheckBox checkBox;
        public TextView authorView;
        public int quoteId;
    }
}
