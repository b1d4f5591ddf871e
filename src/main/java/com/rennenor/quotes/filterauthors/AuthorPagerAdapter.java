/*
 * Builds the pages for a two-tab pager: the author list at position 0 and the category list at
 * position 1, with any other position falling back to the author list. The page count follows
 * tabTitles, which the hosting activity also uses to build its tabs.
 */
package com.rennenor.quotes.filterauthors;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennenor.quotes.category.CategoryListFragment;

class AuthorPagerAdapter extends FragmentPagerAdapter {
    public static final String[] tabTitles = new String[]{"Authors", "Category"};
    private int tabCount = tabTitles.length;

    public AuthorPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AuthorsFragment();
            case 1:
                return new CategoryListFragment();

            default:
                return new AuthorsFragment();
        }
    }
}
