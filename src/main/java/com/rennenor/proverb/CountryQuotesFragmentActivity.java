package com.rennenor.proverb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.rennenor.quotes.favoritequotes.ProverbListFragment;
import com.rennenor.quotes.misc.QuoteUtils;

/**
 * One country's proverbs and its favourites in a two-page pager with action-bar tabs. The country
 * comes from the "Category" intent extra.
 */
public class CountryQuotesFragmentActivity extends AppCompatActivity {

    private ActionBar actionBar;
    CategoryPagerAdapter pagerAdapter;
    ViewPager pager;
    private AdView adView;

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            actionBar.setSelectedNavigationItem(position);
        }
    };

    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            pager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_home);
        setContentView(R.layout.quotepager);

        String category = getIntent().getStringExtra("Category");
        setTitle(category);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), category);
        pager = (ViewPager) findViewById(R.id.quote_pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);

        // The pager must be set up first, because selecting a tab calls pager.setCurrentItem.
        actionBar = getSupportActionBar();
        for (String tabName : CategoryPagerAdapter.TAB_TITLES) {
            actionBar.addTab(actionBar.newTab().setText(tabName).setTabListener(tabListener));
        }
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        pager.setCurrentItem(0);

        adView = (AdView) findViewById(R.id.quotepager_adView);
        adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(this, QuotesMainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                QuoteUtils.SetActivityTransitionAnimation(this);
                return true;
            case R.id.Home_Search:
                return true;
            case R.id.ListView_TextExpand:
                Fragment f = getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:" + R.id.quote_pager + ":" + pager.getCurrentItem());
                // The icon shows what the next tap will do.
                if (f instanceof CategoryQuotesFragment) {
                    CategoryListAdapter adapter = ((CategoryQuotesFragment) f).adapter;
                    boolean expand = !adapter.islistViewExpanded();
                    item.setIcon(expand ? R.drawable.icon_collapse : R.drawable.icon_expand);
                    adapter.expandListViewText(expand);
                } else if (f instanceof ProverbListFragment) {
                    boolean expand = !((ProverbListFragment) f).adapter.islistViewExpanded();
                    item.setIcon(expand ? R.drawable.icon_collapse : R.drawable.icon_expand);
                    ((ProverbListFragment) f).adapter.expandListViewText(expand);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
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
