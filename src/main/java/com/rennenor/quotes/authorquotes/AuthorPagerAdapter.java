package com.rennenor.quotes.authorquotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennenor.quotes.allauthors.AuthorsListFragment;

/**
 * Two pages, one per entry in TITLES. The page count follows the array length, so adding a title
 * needs a matching case in getItem.
 */
class AuthorPagerAdapter extends FragmentPagerAdapter {
	public final static String[] TITLES = { "Quotes", "Information" };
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

		// Both pages read the author from the "Author" key. Any position other than 0 or 1 gets an
		// AuthorsListFragment.
		switch (position) {
		case 0:
			Bundle args_AuthorsList = new Bundle();
			args_AuthorsList.putString("Author", author);

			Fragment fragment1_Quote = new AuthorQuotesFragment();
			fragment1_Quote.setArguments(args_AuthorsList);
			return fragment1_Quote;

		case 1:

			Bundle args_AuthorsInfo = new Bundle();
			args_AuthorsInfo.putString("Author", author);

			Fragment fragment1_Info = new AuthorInfoFragment();
			fragment1_Info.setArguments(args_AuthorsInfo);
			return fragment1_Info;

		default:
			return new AuthorsListFragment();

		}

	}

}
