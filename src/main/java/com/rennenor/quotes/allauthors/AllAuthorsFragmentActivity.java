/*
 * Hosts a two-page pager of author and category lists, with action-bar tabs kept in step with it
 * and a banner ad below. onCreate inflates the layout, attaches an AuthorsPagerAdapter, then
 * builds one tab per title in AuthorsPagerAdapter.TITLES. Swiping a page selects the matching tab
 * through pageChangeListener, and picking a tab moves the pager through tabListener. The ad view
 * found in loadAdView is paused, resumed and destroyed along with the activity.
 */
package com.rennenor.quotes.allauthors;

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

public class AllAuthorsFragmentActivity extends AppCompatActivity {

	private AdView adView;
	AuthorsPagerAdapter pagerAdapter;
	ViewPager pager;
	private ActionBar actionBar;

	/**
	 * Selecting a page selects the tab at the same index; it relies on actionBar, which is
	 * assigned in setupTabs.
	 */
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			actionBar.setSelectedNavigationItem(position);
		}
	};

	/**
	 * Only selection matters: the chosen tab's index becomes the pager's current page, so tab
	 * order must match page order.
	 */
	private ActionBar.TabListener tabListener = new ActionBar.TabListener() {

		@Override
		public void onTabUnselected(ActionBar.Tab tab,
				FragmentTransaction ft) {

		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			pager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

		}
	};

	/**
	 * Looks up the banner in the inflated layout and requests an ad with one registered test
	 * device id.
	 */
	private void loadAdView() {
		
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

		// The layout must be set before any findViewById call, including the one in loadAdView.
		setContentView(R.layout.quotepager);
		pagerAdapter = new AuthorsPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.quote_pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);
		// Tabs are built before the first page is selected so that actionBar is assigned when
		// pageChangeListener fires.
		setupTabs();
		pager.setCurrentItem(0);
		
		loadAdView();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * adView is assigned in onCreate, so every later lifecycle call can use it without a null
	 * check.
	 */
	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		// Up returns to the main activity; FLAG_ACTIVITY_CLEAR_TOP clears activities above an
		// existing instance rather than stacking a new one.
		case android.R.id.home:
			Intent intent = new Intent(this, QuotesMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			QuoteUtils.SetActivityTransitionAnimation(this);
			return true;
			
		// The search item is consumed here; the search view itself is handled by the list
		// fragment.
		case R.id.Home_Search:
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

	/**
	 * Adds one tab per title, in title order, then switches the action bar to tab navigation.
	 */
	private void setupTabs() {

		actionBar = getSupportActionBar();

		String[] tabsName = AuthorsPagerAdapter.TITLES;

		for (String mTitle : tabsName) {
			ActionBar.Tab tab = actionBar.newTab().setText(mTitle)
					.setTabListener(tabListener);
			actionBar.addTab(tab);

		}

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

}
