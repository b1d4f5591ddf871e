package com.rennenor.quotes.categoryquotes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennenor.quotes.allauthors.AuthorsListFragment;
import com.rennenor.quotes.favoritequotes.QuoteListFragment;

/**
 * The pages are the category's quotes and the favorites. The favorites page gets no arguments.
 */
class CategoryPagerAdapter extends FragmentPagerAdapter {
    public final static String[] TITLES = {"Quotes", "Favorite"};
    private int pageCount = TITLES.length;
    private String category = "";

    /**
     * Despite its name, author holds the category name.
     */
    public CategoryPagerAdapter(FragmentManager fm, String author) {
        super(fm);
        this.category = author;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                Bundle args_AuthorsList = new Bundle();
                // "Category" is the key CategoryQuotesListFragment reads in onCreate.
                args_AuthorsList.putString("Category", category);

                Fragment fragment1_Quote = new CategoryQuotesListFragment();
                fragment1_Quote.setArguments(args_AuthorsList);
                return fragment1_Quote;

            case 1:

                Fragment fragmentFavorite = new QuoteListFragment();
                return fragmentFavorite;

            default:
                return new AuthorsListFragment();

        }

    }

}
