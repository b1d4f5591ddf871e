/*
 * Supplies the two pages of a category screen to a ViewPager: position 0 builds a
 * CategoryQuotesListFragment given the category name under the "Category" argument key, and
 * position 1 builds a QuoteListFragment with no arguments. CategoryQuotesFragmentActivity reads
 * TITLES to add one tab per page.
 */
package com.rennenor.quotes.categoryquotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennenor.quotes.allauthors.AuthorsListFragment;
import com.rennenor.quotes.favoritequotes.QuoteListFragment;

class CategoryPagerAdapter extends FragmentPagerAdapter {
    public final static String[] TITLES = {"Quotes", "Favorite"};
    /**
     * Tied to TITLES so that each page has exactly one tab title.
     */
    private int pageCount = TITLES.length;
    private String category = "";

    public CategoryPagerAdapter(FragmentManager fm, String category) {
        super(fm);
        this.category = category;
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
                quotesArgs.putString("Category", category);

                Fragment quotesFragment = new CategoryQuotesListFragment();
                quotesFragment.setArguments(quotesArgs);
                return quotesFragment;

            case 1:

                return new QuoteListFragment();

            default:
                return new AuthorsListFragment();

        }

    }

}
