/*
 * Shows the quotes of one category in a two-page ViewPager with matching action bar tabs and a
 * banner ad. onCreate reads the category from the intent extras, hands it to CategoryPagerAdapter
 * and then builds the tabs. Swiping the pager selects the matching tab through pageChangeListener,
 * and selecting a tab moves the pager through tabListener. The expand menu item finds the fragment
 * on the current page and toggles whether its rows show the full quote text. The ad view follows
 * the activity's pause, resume and destroy calls.
 */
package com.rennenor.quotes.categoryquotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import de.keyboardsurfer.android.widget.crouton.Style;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.favoritequotes.QuoteListFragment;
import com.rennenor.quotes.misc.QuoteUtils;

public class CategoryQuotesFragmentActivity extends AppCompatActivity {

    /**
     * Assigned in setupTabs and read by pageChangeListener, so the tabs must exist before any page
     * change is reported.
     */
    private ActionBar actionBar;
    CategoryPagerAdapter pagerAdapter;
    ViewPager pager;
    private AdView adView;


    /**
     * Keeps the selected tab in step when the user swipes between pages.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            actionBar.setSelectedNavigationItem(position);

        }

    };

    private void loadAdView() {

        // The view comes from the quotepager layout, so this must run after setContentView in
        // onCreate.
        adView = (AdView) findViewById(R.id.quotepager_adView);
        // ---request for an ad---
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(
                        "YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
    }


    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Shows the up arrow, whose click reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_home);

        Bundle bd = this.getIntent().getExtras();

        // Without extras, setup stops here. No layout, pager or ad view is created. onResume,
        // onPause and onDestroy therefore check adView for null.
        if (bd == null) {

            de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, "Author Name is not received", Style.ALERT).show();
            return;
        }
        String category = bd.getString("Category");


        setContentView(R.layout.quotepager);

        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), category);
        pager = (ViewPager) findViewById(R.id.quote_pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);

        // Tabs are added only after the pager has its adapter. Adding the first tab selects it,
        // and tabListener then calls pager.setCurrentItem, which needs the pager to be set up.
        setupTabs();
        pager.setCurrentItem(0);

        loadAdView();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The page fragments inflate the menu items in their own onCreateOptionsMenu; returning
        // true lets the menu show.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * Here we handle the click events of the options items in the menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {

                Intent i = new Intent(this, QuotesMainActivity.class);
                // CLEAR_TOP returns to an existing QuotesMainActivity in the task and closes the
                // activities above it, instead of stacking a new instance.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(i);
                QuoteUtils.SetActivityTransitionAnimation(CategoryQuotesFragmentActivity.this);
                return true;
            }
            case R.id.ListView_TextExpand: {
                Fragment returnedFragment;
                int currentIndex = pager.getCurrentItem();

                // FragmentPagerAdapter tags each fragment it adds as "android:switcher:" plus the
                // pager id and the item id. The item id defaults to the position, so the current
                // index finds the fragment on screen.
                returnedFragment = getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.quote_pager + ":" + currentIndex);

                CategoryQuotesListFragment categoryQuotesListFragment;

                switch (currentIndex) {
                    case 0:
                        // If the fragment has not been created yet or the cast fails, the
                        // exception is swallowed and the icon and rows stay as they were.
                        try {
                            categoryQuotesListFragment = (CategoryQuotesListFragment) returnedFragment;

                            // The icon shows what the next tap will do: rows that are expanded get
                            // collapsed and the icon becomes expand, and the reverse.
                            if (categoryQuotesListFragment.adapter.islistViewExpanded()) {
                                item.setIcon(R.drawable.icon_expand);

                                categoryQuotesListFragment.adapter.expandListViewText(false);
                            } else {
                                item.setIcon(R.drawable.icon_collapse);

                                categoryQuotesListFragment.adapter.expandListViewText(true);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 1:
                        try {
                            QuoteListFragment quoteListFragment = (QuoteListFragment) returnedFragment;

                            if (quoteListFragment.adapter.islistViewExpanded()) {
                                item.setIcon(R.drawable.icon_expand);

                                quoteListFragment.adapter.expandListViewText(false);
                            } else {
                                item.setIcon(R.drawable.icon_collapse);

                                quoteListFragment.adapter.expandListViewText(true);
                            }
                        } catch (Exception e) {
                        }
                }

                return true;
            }
            case R.id.Home_Search: {

                // Consumed with no action; the SearchView listener set up in
                // CategoryQuotesListFragment does the searching.
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Switches the pager to the page of the selected tab.
     */
    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

            // Moves the pager when a tab is picked; this is the other half of the sync done by
            // pageChangeListener.
            pager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

    };

    @Override
    protected void onDestroy() {

        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {

        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {

        if (adView != null)
            adView.resume();
        super.onResume();
    }

    private void setupTabs() {

        actionBar = getSupportActionBar();

        // We add a tab for each of the pages of our view pager.
        for (String tab_name : CategoryPagerAdapter.TITLES) {
            ActionBar.Tab tab = actionBar.newTab().setText(tab_name)
                    .setTabListener(tabListener);
            actionBar.addTab(tab);
        }

        // Tab navigation is switched on after every title in CategoryPagerAdapter.TITLES has its
        // tab.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

}
