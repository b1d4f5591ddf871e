/*
 * Supplies the two pages of the category screen: position 0 is a CategoryListFragment and position
 * 1 an AuthorsListFragment, and TITLES gives the matching tab labels. The page count is the length
 * of TITLES, and any other position also yields a CategoryListFragment.
 */
package com.rennenor.quotes.allcategory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rennenor.quotes.allauthors.AuthorsListFragment;

class CategoryPagerAdapter extends FragmentPagerAdapter {
  public final static String[] TITLES = { "Category", "Authors" };
  private int count = TITLES.length;

  public CategoryPagerAdapter(FragmentManager fm) {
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
	    	result = new CategoryListFragment();
	      break;
	    case 1:
	    	result = new AuthorsListFragment();
	      break;
	    default:
	    	result = new CategoryListFragment();
	      break;
	    }
	    
	    return result;
  }
}
