/*
 * Shows every author in a sticky-header, letter-indexed list where a ticked checkbox means the
 * author's quotes are shown. authors holds the rows on screen and allAuthors a full copy that
 * filter() draws from; each time authors changes, sectionPositions, sectionLabels and
 * checkedStates are rebuilt from it, in that order. Ticking or unticking a row writes the author's
 * flag through AuthorTable and QuoteDatabase, marks the same author in allAuthors and updates the
 * matching rows in the quote lists cached on QuoteSplashScreenActivity. Tapping the thumbnail
 * opens that author's info screen.
 */
package com.rennenor.quotes.filterauthors;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.QuoteSplashScreenActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.allauthors.AuthorInfoActivity;
import com.rennenor.quotes.database.AuthorTable;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.misc.QuoteUtils;

import java.util.ArrayList;

public class AuthorListAdapter extends ArrayAdapter<AuthorInformation> implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Rows now shown; this is the same list given to the superclass, so filter() changes it in
     * place.
     */
    private ArrayList<AuthorInformation> authors;
    /**
     * Full set of authors, copied once in the constructor; it is the source that filter() rebuilds
     * from.
     */
    private ArrayList<AuthorInformation> allAuthors;

    /**
     * First letter of each section, one per entry of sectionPositions and in the same order.
     */
    private Character[] sectionLabels;
    /**
     * Index in authors where each section starts, in ascending order.
     */
    private int[] sectionPositions;
    Context context;
    /**
     * One flag per entry of authors: true when the author is shown, that is, when their filter
     * flag is not "true".
     */
    boolean[] checkedStates;

    public AuthorListAdapter(Context context, int resourceId, ArrayList<AuthorInformation> data) {
        super(context, resourceId, data);
        this.authors = data;
        this.context = context;

        // Positions must be computed before labels, because computeSectionLabels reads
        // sectionPositions.
        this.sectionPositions = computeSectionPositions();
        this.sectionLabels = computeSectionLabels();
        allAuthors = new ArrayList<AuthorInformation>();
        allAuthors.addAll(authors);
        //set the checkbox values
        if (authors != null && authors.size() > 0) {
            checkedStates = new boolean[authors.size()];
            for (int i = 0; i < authors.size(); i++) {
                if (authors.get(i).getisAuthorFiltered().equalsIgnoreCase("true")) {
                    checkedStates[i] = false;
                } else {
                    checkedStates[i] = true;
                }
            }
        } else {
            checkedStates = new boolean[0];
        }
    }

    @Override
    public void clear() {
        sectionPositions = new int[0];
        sectionLabels = new Character[0];
        authors = new ArrayList<AuthorInformation>();
        notifyDataSetChanged();
    }

    // Filters the shown authors by name
    public void filter(String charText) {
        // Lower-casing both the query and each name makes the match case-insensitive, so "aus"
        // finds "Austen".
        charText = charText.toString().toLowerCase();
        authors.clear();
        if (charText.length() == 0) {
            authors.addAll(allAuthors);
        } else {
            for (AuthorInformation author : allAuthors) {
                if (author.getName().toLowerCase().contains(charText)) {
                    authors.add(author);
                }
            }
        }
        // Sections follow the authors now shown; an empty result has none, as after clear().
        sectionPositions = authors.isEmpty() ? new int[0] : computeSectionPositions();
        sectionLabels = computeSectionLabels();

        //set the checkbox values
        if (authors != null && authors.size() > 0) {
            // Rebuilt because positions have moved; each flag is read again from the author, so
            // ticks made before the filter show up under the new positions.
            checkedStates = new boolean[authors.size()];
            for (int i = 0; i < authors.size(); i++) {
                if (authors.get(i).getisAuthorFiltered().equalsIgnoreCase("true")) {
                    checkedStates[i] = false;
                } else {
                    checkedStates[i] = true;
                }
            }
        } else {
            checkedStates = new boolean[0];
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return authors.size();
    }

    @Override
    public long getHeaderId(int i) {
        // The header id is the char code of the name's first letter, so "Austen" gives 65 and
        // every following row that starts with 'A' shares one header; 'a' (97) would start a
        // different header.
        return authors.get(i).getName().subSequence(0, 1).charAt(0);
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listviewsectionheader, parent, false);
            holder.headerTitle = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        String headerText = "" + authors.get(i).getName().subSequence(0, 1).charAt(0);
        holder.headerTitle.setText(headerText);
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        View rowView = convertView;
        // The holder is stored as the row's tag, so the view lookups happen only when a row is
        // inflated; recycled rows reuse them.
        if (rowView == null) {
            /* There is no view at this position, we create a new one.
               In this case by inflating an xml layout */
            rowView = LayoutInflater.from(getContext()).inflate(
                    R.layout.filter_author_listitem, null);
            holder = new ItemHolder();
            holder.contentText = (TextView) rowView
                    .findViewById(R.id.content);
            holder.checkBox = (CheckBox) rowView
                    .findViewById(R.id.checkbox1);
            holder.thumbnail = (ImageButton) rowView.findViewById(R.id.author_listview_image);
            rowView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ItemHolder) rowView.getTag();
        }
        // The checkbox is set from checkedStates on each bind, because a recycled row still shows
        // the state of the author it showed before.
        holder.checkBox.setChecked(checkedStates[position]);
        // Get the current author.
        AuthorInformation item = this.getItem(position);
        holder.contentText.setText(item.getName());
        String packageName = context.getPackageName();
        // The image name is looked up as a drawable in this package; rows with no name get an
        // empty thumbnail so a recycled row does not keep another author's picture.
        if (item.getImgName() != null) {
            int resourceId = context.getResources().getIdentifier(item.getImgName(), "drawable", packageName);
            holder.thumbnail.setImageResource(resourceId);
        } else {
            holder.thumbnail.setImageDrawable(null);
        }
        // A new listener is attached on each bind, so it captures the position this row now shows
        // rather than the one it was inflated for.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuoteSplashScreenActivity.dataLoaded = true;

                // Checked means shown, so "false" is written. Both tables, the allAuthors copy and
                // the four cached quote lists are updated. The cached lists left out the quotes of
                // a filtered author, so a re-ticked author drops them and they are read again.
                if (((CheckBox) v).isChecked()) {
                    //set the values
                    checkedStates[position] = true;


                    //update the db
                    AuthorTable.updateFiltertoAuthor(authors.get(position).getId(), "false");
                    QuoteDatabase.updateFiltertoAuthor(authors.get(position).getId(), "false");


                    //update the selected author in the unfiltered list

                    for (int i = 0; i < allAuthors.size(); i++) {
                        // Marking the author in allAuthors as well makes a later filter() rebuild
                        // checkedStates with the new flag.
                        if (allAuthors.get(i).getId() == authors.get(position).getId()) {
                            allAuthors.get(i).setisAuthorFiltered("false");
                        }
                    }
                    //update all rows in Lists
                    propagateFilterToAllQuotes("false", position);
                    propagateFilterToTopQuotes("false", position);
                    propagateFilterToStaffQuotes("false", position);
                    propagateFilterToAllTopQuotes("false", position);
                    QuoteSplashScreenActivity.clearCachedQuotes();


                } else {

                    checkedStates[position] = false;
                    AuthorTable.updateFiltertoAuthor(authors.get(position).getId(), "true");
                    QuoteDatabase.updateFiltertoAuthor(authors.get(position).getId(), "true");


                    for (int i = 0; i < allAuthors.size(); i++) {
                        if (allAuthors.get(i).getId() == authors.get(position).getId()) {
                            allAuthors.get(i).setisAuthorFiltered("true");
                        }
                    }

                    //update all rows in Lists
                    propagateFilterToAllQuotes("true", position);
                    propagateFilterToTopQuotes("true", position);
                    propagateFilterToStaffQuotes("true", position);
                    propagateFilterToAllTopQuotes("true", position);

                }
            }
        });
        
        // Passes the name shown in the row as the "Author" extra.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AuthorInfoActivity.class);
                intent.putExtra("Author", (String) holder.contentText.getText());
                getContext().startActivity(intent);
                QuoteUtils.SetActivityTransitionAnimation(getContext());
            }
        });
        return rowView;
    }

    /**
     * Staff quotes: each cached row whose author id matches this row's author, ignoring case, gets
     * the new flag; a null list is skipped.
     */
    private void propagateFilterToStaffQuotes(String isFiltered, int position) {
        ArrayList<QuoteTableRowStructure> quotes = QuoteSplashScreenActivity.staffQuotes;
        if (quotes != null) {
            for (int index = 0; index < quotes.size(); index++) {
                if (quotes.get(index).getAuthorId().equalsIgnoreCase(authors.get(position).getId())) {
                    quotes.get(index).setisAuthorFiltered(isFiltered);
                }
            }
        }
    }


    /**
     * Same update for the cached top quotes.
     */
    private void propagateFilterToTopQuotes(String isFiltered, int position) {
        ArrayList<QuoteTableRowStructure> quotes = QuoteSplashScreenActivity.topQuotes;
        if (quotes != null) {
            for (int index = 0; index < quotes.size(); index++) {
                if (quotes.get(index).getAuthorId().equalsIgnoreCase(authors.get(position).getId())) {
                    quotes.get(index).setisAuthorFiltered(isFiltered);
                }
            }
        }
    }


    @Override
    public AuthorInformation getItem(int position) {
        return authors.get(position);
    }

    /**
     * Walks authors in order and starts a new section wherever the first letter changes, so the
     * list must already be sorted by name: "Adams", "Austen", "Byron", "Camus" give {0, 2, 3}. If
     * the first name is null, currentChar stays 0, every later row is skipped and only section 0
     * exists.
     */
    private int[] computeSectionPositions() {
        ArrayList<Integer> sections = new ArrayList<Integer>();
        char currentChar = 0;
        if (authors.get(0).getName() != null) {
            currentChar = authors.get(0).getName().charAt(0);
        }
        sections.add(0);
        for (int i = 1; i < authors.size(); i++) {
            if (currentChar == 0) {
                continue;
            }

            if (authors.get(i).getName().charAt(0) != currentChar) {
                currentChar = authors.get(i).getName().charAt(0);
                sections.add(i);
            }
        }
        int[] sectionsArr = new int[sections.size()];
        for (int i = 0; i < sections.size(); i++) {
            sectionsArr[i] = sections.get(i);
        }
        return sectionsArr;
    }

    private Character[] computeSectionLabels() {
        // Takes the first letter of the author at each section start, so {0, 2, 3} above gives
        // {'A', 'B', 'C'}.
        Character[] labels = new Character[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            labels[i] = authors.get(sectionPositions[i]).getName().charAt(0);
        }
        return labels;
    }

    /**
     * Caches the header's title view, stored as the header view's tag.
     */
    class HeaderHolder {
        TextView headerTitle;
    }

    /**
     * Caches a row's name, checkbox and thumbnail views, stored as the row's tag.
     */
    private static class ItemHolder {
        public TextView contentText;
        public CheckBox checkBox;
        public ImageView thumbnail;
    }

    /**
     * Same update for the cached list of all top quotes.
     */
    private void propagateFilterToAllTopQuotes(String isFiltered, int position) {
        ArrayList<QuoteTableRowStructure> quotes = QuoteSplashScreenActivity.allTopQuotes;
        if (quotes != null) {
            for (int index = 0; index < quotes.size(); index++) {
                if (quotes.get(index).getAuthorId().equalsIgnoreCase(authors.get(position).getId())) {
                    quotes.get(index).setisAuthorFiltered(isFiltered);
                }
            }
        }

    }


    /**
     * Same update for the cached list of all quotes.
     */
    private void propagateFilterToAllQuotes(String isFiltered, int position) {
        ArrayList<QuoteTableRowStructure> allQuotes = QuoteSplashScreenActivity.allQuotes;
        if (allQuotes != null) {
            for (int index = 0; index < allQuotes.size(); index++) {
                if (allQuotes.get(index).getAuthorId().equalsIgnoreCase(authors.get(position).getId())) {
                    allQuotes.get(index).setisAuthorFiltered(isFiltered);
                }
            }
        }
    }


}
