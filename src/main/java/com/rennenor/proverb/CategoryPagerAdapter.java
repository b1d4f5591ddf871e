/*
 * Supplies the two pages of a category screen: position 0 is a CategoryQuotesFragment and position
 * 1 a ProverbListFragment, each given the category under the key "Category".
 */
package com.rennenor.proverb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennenor.quotes.favoritequotes.ProverbListFragment;

class CategoryPagerAdapter extends FragmentPagerAdapter {
	public static final String[] TAB_TITLES = new String[]{"Proverbs", "Favorite"};
	private int tabCount ;
	private String category = "" ;
	public CategoryPagerAdapter(FragmentManager fm, String category) {
		super(fm);
		this.category = category ;
		// The page count follows TAB_TITLES, so the pager asks only for positions 0 and 1.
		tabCount = TAB_TITLES.length;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment ;
		switch (i) {
		case 0:
			Bundle b = new Bundle();
			b.putString("Category", this.category);
			fragment = new CategoryQuotesFragment();
			fragment.setArguments(b);
			return fragment ;

		case 1: 
			Bundle proverbBundle = new Bundle();
			proverbBundle.putString("Category", category);
			fragment = new ProverbListFragment();
			fragment.setArguments(proverbBundle);
			return fragment ;

		default : 
		   return null ;
		}
	}

	@Override
	public int getCount() {
		return tabCount;
	}

}
