/*
 * Supplies the two pages of an author screen to a ViewPager: position 0 builds an
 * AuthorQuotesFragment and position 1 an AuthorInfoFragment, each given the author name under the
 * "Author" argument key.
 */
package com.rennenor.quotes.authorquotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennenor.quotes.allauthors.AuthorsListFragment;

class AuthorPagerAdapter extends FragmentPagerAdapter {
	public final static String[] TITLES = { "Quotes", "Information" };
	/**
	 * The page count follows TITLES, so the number of pages always matches the number of tab
	 * titles.
	 */
	private int pageCount = TITLES.length;
	private String author = "";

	public AuthorPagerAdapter(FragmentManager fm, String author) {
		super(fm);
		this.author = author;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {
		case 0:
			Bundle quotesArgs = new Bundle();
			quotesArgs.putString("Author", author);

			Fragment quotesFragment = new AuthorQuotesFragment();
			quotesFragment.setArguments(quotesArgs);
			return quotesFragment;

		case 1:

			Bundle infoArgs = new Bundle();
			infoArgs.putString("Author", author);

			Fragment infoFragment = new AuthorInfoFragment();
			infoFragment.setArguments(infoArgs);
			return infoFragment;

		// Fallback for any position beyond the two titled pages.
		default:
			return new AuthorsListFragment();

		}

	}

}
