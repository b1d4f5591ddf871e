/*
 * Hosts the top-quote and staff-quote lists as pages of a swipeable pager tied to action-bar tabs,
 * with a banner ad. Creation sets up the action bar, layout, pager and tabs, and when either
 * shared quote list is empty starts a background load of both, showing a progress overlay until it
 * ends. Tabs and pages follow each other through two listeners: a swipe selects the matching tab
 * and a tab tap moves the pager. The expand menu item finds the current page's fragment by its tag
 * and toggles that page's adapter between clipped and full rows, swapping the icon. The ad view's
 * pause, resume and destroy calls follow the activity's lifecycle.
 */
package com.rennenor.quotes.topquotes;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennenor.quotes.QuoteSplashScreenActivity;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.misc.QuoteUtils;

public class TopQuotesFragmentActivity extends AppCompatActivity {

    TopQuotesPagerAdapter pagerAdapter;
    ViewPager viewPager;
    private ActionBar actionBar;
    private AdView adView;
    RelativeLayout progressLayout;

    /**
     * An AsyncTask instance can run only once, so this loader serves a single load per activity
     * instance.
     */
    private AsyncTask<Void, Void, Void> aQuoteLoader = new AsyncTask<Void, Void, Void>() {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the overlay can be shown
            // here.
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Both shared lists are replaced, even when only one was empty.
            QuoteSplashScreenActivity.topQuotes = QuoteDatabase.getOnlyTopQuotes();
            QuoteSplashScreenActivity.staffQuotes = QuoteDatabase.getOnlyStaffingTopQuotes();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread once both lists are read, hiding the overlay.
            progressLayout.setVisibility(View.GONE);
        }
    };

    private void loadQuotes() {
        aQuoteLoader.execute();
    }

    /**
     * Needs the content view in place, since the ad view is looked up in the inflated layout.
     */
    private void setupAds() {
        // Create an ad.
        adView = (AdView) this.findViewById(R.id.quotepager_adView);
        // Create an ad request. Check logcat output for the hashed device ID to
        // get test ads on a physical device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_home);
        // Has to come before the findViewById calls below, which search this layout.
        setContentView(R.layout.quotepager);

        progressLayout = (RelativeLayout) findViewById(R.id.linlaHeaderProgress);

        pagerAdapter = new TopQuotesPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.quote_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // The background load starts only when at least one shared list is still empty.
        if (QuoteSplashScreenActivity.topQuotes == null || QuoteSplashScreenActivity.staffQuotes == null)
            loadQuotes();

        // Tabs are added after the pager has its adapter; the pager then opens on its first page.
        setupTabs();
        viewPager.setCurrentItem(0);

        setupAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Destroy an AdView before it is garbage collected
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int menuItemSelected = item.getItemId();
        switch (menuItemSelected) {
            case android.R.id.home:
                Intent intent = new Intent(this, QuotesMainActivity.class);
                // CLEAR_TOP finishes the activities above an existing main activity rather than
                // stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                QuoteUtils.SetActivityTransitionAnimation(this);
                return true;
            case R.id.Home_Search:
                // The search item works through its action view, so selecting it only consumes the
                // event.
                return true;
            case R.id.ListView_TextExpand:

                int index = viewPager.getCurrentItem();
                // Built from the pager's id and the page index; page 1 gives "android:switcher:"
                // followed by the pager id, a colon and 1.
                String name = "android:switcher:" + R.id.quote_pager + ":" + index;

                Fragment page = getSupportFragmentManager().findFragmentByTag(name);

                // Page 0 is treated as the top-quote fragment and page 1 as the staff fragment; a
                // failed cast or a null page is caught and leaves the icon and rows as they were.
                switch(index)
                {
                    case 0:
                        try {
                            // An expanded list is collapsed and the icon changes to the expand
                            // symbol, and the reverse for a collapsed one.
                            if (((TopQuotesFragment) page).adapter.islistViewExpanded()) {
                                item.setIcon(R.drawable.icon_expand);
                                ((TopQuotesFragment) page).adapter.expandListViewText(false);
                            } else {
                                item.setIcon(R.drawable.icon_collapse);
                                ((TopQuotesFragment) page).adapter.expandListViewText(true);
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                    break;
                    case 1:
                        try {
                            if (((StaffQuotesFragment) page).adapter.islistViewExpanded()) {
                                item.setIcon(R.drawable.icon_expand);
                                ((StaffQuotesFragment) page).adapter.expandListViewText(false);
                            } else {
                                item.setIcon(R.drawable.icon_collapse);
                                ((StaffQuotesFragment) page).adapter.expandListViewText(true);
                            }
                        } catch (Exception e) {
                            // ignored
                        }
                        break;
                    default:
                        break;
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Pauses the ad together with the activity, before the superclass call.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resumes the ad together with the activity.
        adView.resume();
        super.onResume();
    }

    private void setupTabs() {
        actionBar = getSupportActionBar();

        // One tab per page title, in the same order, so tab positions match page indexes.
        for (String name : TopQuotesPagerAdapter.pageTitles) {
            ActionBar.Tab tab = actionBar.newTab().setText(name).setTabListener(tabListener);
            actionBar.addTab(tab);
        }
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    // ViewPager.SimpleOnPageChangeListener is used so that we do not have to implement all
    // callback methods.
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Keeps the selected tab in step with a swiped page.
            actionBar.setSelectedNavigationItem(position);
        }
    };

    // Switches the pager to the page of the selected tab.
    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // Moves the pager to the page with the same index as the tapped tab.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    };
}
