/*
 * Backs the sticky-header author list: it holds the visible authors, groups them by the first
 * character of each name, and serves rows, letter headers and fast-scroll sections. The
 * constructor keeps the given list as authors and copies it into allAuthors. filter rebuilds
 * authors from that copy and recomputes sectionPositions and sectionLabels, so all four fields
 * stay consistent after each change. Section grouping assumes the list is sorted by name. Each row
 * opens the author's quotes, and its image opens the author's info screen.
 */
package com.rennenor.quotes.allauthors;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.R;
import com.rennenor.quotes.authorquotes.AuthorQuotesFragmentActivity;
import com.rennenor.quotes.misc.QuoteUtils;

import java.util.ArrayList;

public class AuthorsListAdapter extends ArrayAdapter<AuthorInformation> implements
		StickyListHeadersAdapter, SectionIndexer {

	/**
	 * Order matters: authors must be set before the positions are computed, and the labels are
	 * read from those positions. authors is the caller's list itself, so filtering changes that
	 * list too; allAuthors is the separate full copy.
	 */
	public AuthorsListAdapter(Context mContext, int resource,
			ArrayList<AuthorInformation> items) {
		super(mContext, resource, items);
		context = mContext;
		authors = items;
		sectionPositions = computeSectionPositions();
		sectionLabels = computeSectionLabels();
		allAuthors = new ArrayList<AuthorInformation>();
		allAuthors.addAll(authors);
	}

	private static class ItemHolder {
		public TextView contentView;
		public ImageButton imageButton;
	}

	Context context;
	private int[] sectionPositions;
	private Character[] sectionLabels;
	private ArrayList<AuthorInformation> authors;
	private ArrayList<AuthorInformation> allAuthors;

	/**
	 * Records the index where each run of same first characters begins, so for "Adams", "Austen",
	 * "Byron" it returns [0, 2]. An empty or null list gives an empty array. An empty name would
	 * throw on charAt(0).
	 */
	private int[] computeSectionPositions() {

		ArrayList<Integer> tmpSections = new ArrayList<Integer>();

		if (authors != null && authors.size() > 0) {

			char currentSectionLabel = authors.get(0).getName().charAt(0);
			tmpSections.add(0);

			for (int i = 1; i < authors.size(); i++) {

				if (authors.get(i).getName().charAt(0) != currentSectionLabel) {
					currentSectionLabel = authors.get(i).getName().charAt(0);
					tmpSections.add(i);
				}
			}
		}

		int[] sections = new int[tmpSections.size()];
		for (int i = 0; i < tmpSections.size(); i++) {
			sections[i] = tmpSections.get(i);
		}

		return sections;
	}

	/**
	 * Takes the first character at each section start, so [0, 2] above gives ['A', 'B'].
	 */
	private Character[] computeSectionLabels() {

		Character[] sectionLetters = new Character[sectionPositions.length];
		for (int i = 0; i < sectionPositions.length; i++) {

			sectionLetters[i] = authors.get(sectionPositions[i]).getName()
					.charAt(0);
		}

		return sectionLetters;
	}

	/**
	 * Empties the visible list and its sections but keeps allAuthors, so a later filter can refill
	 * it.
	 */
	@Override
	public void clear() {
		sectionPositions = new int[0];
		sectionLabels = new Character[0];
		authors = new ArrayList<AuthorInformation>();
		notifyDataSetChanged();
	}

	/**
	 * Case-insensitive substring match on names, so "by" keeps "Byron". An empty query restores
	 * every author from allAuthors, in their original order.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase();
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
		// Sections follow the authors now shown.
		sectionPositions = computeSectionPositions();
		sectionLabels = computeSectionLabels();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return authors.size();
	}

	/**
	 * The header id is the character code of the first letter, e.g. 65 for 'A', so names sharing a
	 * first character share a header; the match is case-sensitive.
	 */
	@Override
	public long getHeaderId(int position) {

		return authors.get(position).getName().subSequence(0, 1).charAt(0);
	}

	/**
	 * Out-of-range sections are clamped to the first or last one before lookup.
	 */
	@Override
	public int getPositionForSection(int section) {

		if (section >= sectionPositions.length) {
			section = sectionPositions.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionPositions[section];
	}

	/**
	 * Returns the last section that starts at or before the position: with starts [0, 2], position
	 * 1 gives 0 and position 3 gives 1.
	 */
	@Override
	public int getSectionForPosition(int position) {

		for (int i = 0; i < sectionPositions.length; i++) {

			if (position < sectionPositions[i])
				return i - 1;
		}
		return sectionPositions.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionLabels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ItemHolder holder;
		// Recycled rows reuse their ItemHolder from the tag instead of looking the views up again.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.allauthors_listitem, null);
			holder = new ItemHolder();

			holder.contentView = (TextView) convertView
					.findViewById(R.id.content);

			holder.imageButton = (ImageButton) convertView
					.findViewById(R.id.author_listview_image);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		AuthorInformation author = getItem(position);
		holder.contentView.setText(author.getName());

		final String pkgName = context.getPackageName();
		int id;

		// Clearing the image when there is no name stops a recycled row from showing the previous
		// author's picture.
		if (author.getImgName() != null) {			
			
			id = context.getResources().getIdentifier(author.getImgName(), "drawable", pkgName);

			holder.imageButton.setImageResource(id);
		} else
			holder.imageButton.setImageDrawable(null);


		// Listeners are set on every bind and read the name from the row's text view, so a
		// recycled row opens the author it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String auth = (String) holder.contentView.getText();
				Intent intent = new Intent(getContext(), AuthorQuotesFragmentActivity.class);
				intent.putExtra("Author", auth);
				getContext().startActivity(intent);
				QuoteUtils.SetActivityTransitionAnimation(getContext());

			}
		});

		// The image opens the author's info screen, while the rest of the row opens the quotes.
		holder.imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String auth = (String) holder.contentView.getText();
				Intent intent2 = new Intent(getContext(), AuthorInfoActivity.class);
				intent2.putExtra("Author", auth);
				getContext().startActivity(intent2);
				QuoteUtils.SetActivityTransitionAnimation(getContext());

			}
		});

		return convertView;
	}

	@Override
	public AuthorInformation getItem(int position) {
		return authors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Headers are recycled through HeaderHolder and show the first character of the name at that
	 * position.
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderHolder holder;
		if (convertView == null) {
			holder = new HeaderHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.listviewsectionheader, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}
		// set header text as first char in name
		CharSequence headerChar = authors.get(position).getName()
				.subSequence(0, 1);
		String finalString = "" + headerChar.charAt(0);
		holder.label.setText(finalString);
		return convertView;
	}

	class HeaderHolder {
		TextView label;
	}
}
