/*
 * Supplies the pager with two pages, an author list and a category list, in the order of TITLES.
 * The same TITLES array also names the activity's tabs, so page count and tab count stay equal.
 */
package com.rennenor.quotes.allauthors;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennenor.quotes.allcategory.CategoryListFragment;

class AuthorsPagerAdapter extends FragmentPagerAdapter {
	
	public static final String[] TITLES = {
		"Authors",
		"Category",

	};
	
	/**
	 * The page count follows the title array, so adding a title adds a page.
	 */
	private int count = TITLES.length;

	public AuthorsPagerAdapter(FragmentManager fm) {
		super(fm);

	}

	@Override
	public int getCount() {

		return count;

	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {
		case 0:
			return new AuthorsListFragment();
		case 1:
			return new CategoryListFragment();
		// Positions past 1 fall back to another author list.
		default:
			return new AuthorsListFragment();
		}

	}

}
