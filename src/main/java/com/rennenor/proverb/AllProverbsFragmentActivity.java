/*
 * Builds a ViewPager whose pages come from newPagerAdapter and shows one action-bar tab per entry
 * of tabTitles. A swipe selects the matching tab and a tab tap moves the pager, so the two stay in
 * step. The expand menu item finds the fragment of the page shown by the tag FragmentPagerAdapter
 * gives it and passes it to toggleExpand. A subclass swaps pages by overriding those three hooks;
 * the first two are called from this onCreate, so they run before any code the subclass puts after
 * super.onCreate. A banner ad is loaded at creation and paused, resumed and destroyed with the
 * activity.
 */
package com.rennenor.proverb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.misc.QuoteUtils;

/**
 * Pager of proverbs with action bar tabs: the countries, and all proverbs. A subclass shows other
 * pages by overriding newPagerAdapter, tabTitles and toggleExpand.
 */
public class AllProverbsFragmentActivity extends AppCompatActivity {

    private AdView adView;
    FragmentPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private ActionBar actionBar;

    //Sync view pager with action bar tabs
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Selecting the tab fires tabListener, which asks the pager for the page it already
            // shows.
            actionBar.setSelectedNavigationItem(position);
        }
    };

    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Tab positions equal page positions only while tabTitles lists the adapter's pages in
            // the same order and number.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_home);
        setContentView(R.layout.quotepager);

        // Adapter and pager come first because a tab added below can be selected at once and its
        // listener calls viewPager.
        pagerAdapter = newPagerAdapter();
        viewPager = (ViewPager) findViewById(R.id.quote_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // viewPager must be assigned before setupTabs, because the tab listener calls into it.
        actionBar = getSupportActionBar();
        // Tabs get the index they are added at, 0 first, which onTabSelected uses as the page
        // number.
        for (String tabName : tabTitles()) {
            actionBar.addTab(actionBar.newTab().setText(tabName).setTabListener(tabListener));
        }
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Creation always starts on the first page.
        viewPager.setCurrentItem(0);

        adView = (AdView) findViewById(R.id.quotepager_adView);
        adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; returning true lets the menu be shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(this, QuotesMainActivity.class);
                // CLEAR_TOP closes the activities above a running main screen instead of stacking
                // a second one on it.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                QuoteUtils.SetActivityTransitionAnimation(this);
                return true;
            // The search item is consumed without further action here.
            case R.id.Home_Search:
                return true;
            case R.id.ListView_TextExpand:
                // For page 1 the tag is "android:switcher:" plus the pager id plus ":1"; a page
                // not created yet gives null, which the instanceof check in toggleExpand turns
                // into no action.
                toggleExpand(getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:" + R.id.quote_pager + ":" + viewPager.getCurrentItem()), item);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected FragmentPagerAdapter newPagerAdapter() {
        return new CountryAllPagerAdapter(getSupportFragmentManager());
    }

    protected String[] tabTitles() {
        return CountryAllPagerAdapter.TAB_TITLES;
    }

    /** Expands or collapses the rows of the page shown; the icon shows what the next tap will do. */
    protected void toggleExpand(Fragment f, MenuItem item) {
        // Only the All page (position 1) has expandable rows.
        if (f instanceof AllQuotesFragment) {
            QuoteListAdapter adapter = ((AllQuotesFragment) f).adapter;
            // Rows collapsed now gives expand true, so the icon becomes the collapse one and the
            // rows open.
            boolean expand = !adapter.islistViewExpanded();
            item.setIcon(expand ? R.drawable.icon_collapse : R.drawable.icon_expand);
            adapter.expandListViewText(expand);
        }
    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }
}
