/*
 * Hosts a two-page swipe screen whose pages are kept in step with action bar tabs, plus a banner
 * ad. onCreate builds a CategoryPagerAdapter, attaches it to the ViewPager, adds one tab per
 * CategoryPagerAdapter.TITLES entry and loads the ad. After that, the ad view follows the
 * activity's pause, resume and destroy calls. Swiping a page selects the tab at the same index,
 * and tapping a tab moves the pager to that index, so tab order must match the adapter's page
 * order. The Up button returns to QuotesMainActivity.
 */
package com.rennenor.quotes.allcategory;

import android.content.Intent;
import android.os.Bundle;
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

public class AllCategoryFragmentActivity extends AppCompatActivity {

    //Declare ad view
    private AdView adView;

    //Declare pager adapter
    CategoryPagerAdapter pagerAdapter;

    //Declare view pager
    ViewPager viewPager;

    /**
     * Set only in setupTabs, and pageChangeListener relies on it, so it stays null until onCreate
     * has run setupTabs.
     */
    private ActionBar actionBar;

    //Sync view pager with action bar tabs
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Page n is tab n because setupTabs adds tabs in TITLES order, which is also the order
            // in which getItem hands out pages.
            actionBar.setSelectedNavigationItem(position);
        }
    };

    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

    };

    /**
     * Must run after setContentView, since it looks the ad view up in the inflated layout.
     * onPause, onResume and onDestroy all use adView afterwards.
     */
    private void initAdView() {
        //Initialize ad view
        adView = (AdView) findViewById(R.id.quotepager_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_home);
        setContentView(R.layout.quotepager);
        
        //Initialize adapter and view pager
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.quote_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        setupTabs();
        // Starts on the first page, the category list.
        viewPager.setCurrentItem(0);
        
        initAdView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
    
    @Override
    protected void onDestroy() {
        // The ad is released before super.onDestroy, the same order pause and resume use.
        adView.destroy();
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home: // Respond to the action bar's Up/Home button
            Intent upIntent = new Intent(this, QuotesMainActivity.class);
            // With CLEAR_TOP, an existing QuotesMainActivity in the task is brought forward and
            // the activities above it, this one included, are finished instead of a second copy
            // being stacked.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(upIntent);
            QuoteUtils.SetActivityTransitionAnimation(this);
            return true;
        // Returning true ends dispatch at the activity, so fragment handlers never see this item.
        // Typing in the search box is handled by the SearchView that CategoryListFragment attaches
        // to this item.
        case R.id.Home_Search:
            //Represents search  action bar menu button click.
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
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

    private void setupTabs()
    {
        // Add one action bar tab per pager page
        actionBar = getSupportActionBar();

        for (String tab_name : CategoryPagerAdapter.TITLES) {
            // Every tab shares tabListener, and the tab's position, not its text, decides which
            // page is shown.
            ActionBar.Tab tab = actionBar.newTab().setText(tab_name).setTabListener(tabListener);
            actionBar.addTab(tab);
        }

        // Set the tab navigation mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }
}
