/*
 * Supplies the pager's two pages: favourite quotes at position 0 and favourite proverbs at
 * position 1. tabTitles gives both the page count and the tab labels.
 */
package com.rennenor.quotes.favoritequotes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class FavoritesPagerAdapter extends FragmentPagerAdapter {
	public static final String[] tabTitles = { "Quotes", "Proverbs" };
	private int tabCount;

	public FavoritesPagerAdapter(FragmentManager fm) {
		super(fm);
		tabCount = tabTitles.length;
	}

	@Override
	public int getCount() {
		return tabCount;
	}

	@Override
	public Fragment getItem(int arg) {
		switch (arg) {
		case 1:
			return new ProverbListFragment();
		case 0:
			return new QuoteListFragment();
		// Any other position also yields a quote list.
		default:
			return new QuoteListFragment();
		}
	}
}
