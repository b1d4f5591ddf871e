/*
 * Supplies the two pages of the top quotes pager, named in pageTitles: position 0 builds a
 * TopQuotesFragment and position 1 a StaffQuotesFragment.
 */
package com.rennenor.quotes.topquotes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/*
Pager adapter for the top quotes pages
*/
class TopQuotesPagerAdapter extends FragmentPagerAdapter
{
    public static final String pageTitles[] = new String[] { "Top Rated", "Staff Picks" };
    private int pageCount = pageTitles.length;

    public TopQuotesPagerAdapter(FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            // default shares the case 0 branch, so any position other than 1 yields the top-rated
            // page.
            default:
            case 0:
                return new TopQuotesFragment();

            case 1:
                return new StaffQuotesFragment();

        }
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

}
