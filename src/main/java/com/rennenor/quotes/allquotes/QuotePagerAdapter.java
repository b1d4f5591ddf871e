/*
 * Supplies the two pages of the quotes screen: position 0 is a QuoteListFragment and position 1 an
 * AllQuotesFragment, and TITLES labels the matching tabs. The count is the length of TITLES, and
 * any other position yields a QuoteListFragment. AllQuotesFragmentActivity's text-expand menu
 * action relies on page 0 being the QuoteListFragment.
 */
package com.rennenor.quotes.allquotes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennenor.proverb.AllQuotesFragment;

class QuotePagerAdapter extends FragmentPagerAdapter {
    public final static String[] TITLES = { "Quotes", "Proverbs" };
    private int count = TITLES.length;

    public QuotePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        switch (position) {
            case 0:
                result = new QuoteListFragment();
                break;
            case 1:
                result = new AllQuotesFragment();
                break;
            default:
                result = new QuoteListFragment();
                break;
        }

        return result;
    }
}
