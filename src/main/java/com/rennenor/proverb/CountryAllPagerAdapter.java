/*
 * Supplies a two-page pager: position 0 is a CountryTabFragment and position 1 an
 * AllQuotesFragment, each created new when requested.
 */
package com.rennenor.proverb;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class CountryAllPagerAdapter extends FragmentPagerAdapter {
	public static final String[] TAB_TITLES = new String[]{"Country", "All"};
	private int tabCount ;
	public CountryAllPagerAdapter(FragmentManager fm) {
		super(fm);
		tabCount = TAB_TITLES.length;
	}

	@Override
	public Fragment getItem(int i) {
		/*
		 * Returns corresponding fragment to display based on the position on view pager
		 */

		switch(i){
		case 0:
			return new CountryTabFragment();

		case 1:
			return new AllQuotesFragment();

		// Any other position falls back to the country page, though getCount limits positions to 0
		// and 1.
		default:
			return new CountryTabFragment();
		}
	}

	@Override
	public int getCount() {
		return tabCount;
	}

}
