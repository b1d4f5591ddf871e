/*
 * Hosts the author and category pager under action bar tabs and keeps the two in step: swiping a
 * page selects the matching tab, and selecting a tab moves the pager. onCreate inflates the
 * layout, attaches the pager, builds the tabs, then loads a banner ad, which is then paused,
 * resumed and destroyed along with the activity. The home button returns to the main quotes
 * screen.
 */
package com.rennenor.quotes.filterauthors;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.misc.QuoteUtils;

public class FilterAuthorFragmentActivity extends AppCompatActivity {
    AuthorPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private ActionBar actionBar;
    private AdView adView;

    private ViewPager.SimpleOnPageChangeListener pageChangeListener
            = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Selects the tab with the page's index, which is valid because setupTabs adds one tab
            // per page in the same order.
            actionBar.setSelectedNavigationItem(position);
        }
    };
    private ActionBar.TabListener tabListener
            = new ActionBar.TabListener() {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Uses viewPager, so the pager must be assigned before setupTabs adds the tabs.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    };

    private void loadAds() {
        // Builds a request with one registered test device and loads it into the banner from the
        // quotepager layout.
        adView = (AdView) findViewById(R.id.quotepager_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_home);
        // The layout must be set before findViewById can find the pager and the ad view.
        setContentView(R.layout.quotepager);
        pagerAdapter = new AuthorPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.quote_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        setupTabs();
        viewPager.setCurrentItem(0);
        loadAds();
    }

    @Override
    protected void onDestroy() {
        // adView is assigned by loadAds at the end of onCreate.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent upIntent = new Intent(FilterAuthorFragmentActivity.this, QuotesMainActivity.class);
                // With CLEAR_TOP, if the main activity is already in the task, the activities
                // above it are finished instead of a second copy being stacked on top.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                QuoteUtils.SetActivityTransitionAnimation(FilterAuthorFragmentActivity.this);
                return true;
        }
        return super.onOptionsItemSelected(item);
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

    private void setupTabs() {
        actionBar = getSupportActionBar();

        // One tab per title in tabTitles order, so a tab's index equals its page's index in
        // AuthorPagerAdapter.
        for (String t : AuthorPagerAdapter.tabTitles) {
            ActionBar.Tab tab = actionBar.newTab()
                    .setText(t)
                    .setTabListener(tabListener);
            actionBar.addTab(tab);
        }
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }
}
