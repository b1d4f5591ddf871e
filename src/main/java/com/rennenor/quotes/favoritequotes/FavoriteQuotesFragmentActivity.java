/*
 * Hosts a two-tab pager of favourite quotes and favourite proverbs, and keeps the action-bar tabs
 * and pager pages in step: selecting a tab moves the pager, and swiping a page selects the
 * matching tab. onCreate builds the pager and its adapter, starts a background fill of the shared
 * top and staff quote lists held as static fields on QuoteSplashScreenActivity, then adds the tabs
 * and loads the ad view. The fragments inflate the options menu, but this class handles its items:
 * it toggles text expansion on the current list and goes up to QuotesMainActivity.
 */
package com.rennenor.quotes.favoritequotes;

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

public class FavoriteQuotesFragmentActivity extends AppCompatActivity {

	private AdView adView;
	private ActionBar actionBar;
	public FavoritesPagerAdapter pagerAdapter;
	ViewPager pager;
	RelativeLayout progressLayout;
	/**
	 * Reads actionBar, which is only assigned in setupTabs, so it relies on onCreate having called
	 * setupTabs before any page change arrives.
	 */
	private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			actionBar.setSelectedNavigationItem(position);
		}
	};

	private ActionBar.TabListener tabListener = new ActionBar.TabListener() {

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {

		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
			// Tab positions match page positions because the tabs are added in
			// FavoritesPagerAdapter.tabTitles order.
			pager.setCurrentItem(tab.getPosition());
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		}
	};

	private void loadQuotes() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				// The progress overlay is shown on the UI thread before loading and hidden in
				// onPostExecute once both lists are set.
				progressLayout.setVisibility(View.VISIBLE);
			}

			@Override
			protected Void doInBackground(Void... params) {

				// Only a null list is loaded; a list that is already filled is kept.
				if (QuoteSplashScreenActivity.topQuotes == null) {
					QuoteSplashScreenActivity.topQuotes = QuoteDatabase.getOnlyTopQuotes();
				}

				if (QuoteSplashScreenActivity.staffQuotes == null) {
					QuoteSplashScreenActivity.staffQuotes = QuoteDatabase.getOnlyStaffingTopQuotes();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				progressLayout.setVisibility(View.GONE);
			}
		}.execute();
	}

	private void setupAdView() {
		adView = (AdView) findViewById(R.id.quotepager_adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_home);
		setContentView(R.layout.quotepager);

		progressLayout = (RelativeLayout) findViewById(R.id.linlaHeaderProgress);

		pagerAdapter = new FavoritesPagerAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.quote_pager);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(pageChangeListener);

		// loadQuotes returns at once, so the tabs and pager are set up while the lists load in the
		// background.
		loadQuotes();
		setupTabs();
		pager.setCurrentItem(0);
		setupAdView();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		final int itemId = item.getItemId();
		switch (itemId) {

			// Search is consumed here with no action, because the fragment's SearchView handles
			// the query itself.
			case R.id.Home_Search:

				break;

			case R.id.ListView_TextExpand:

				final int currentPage = pager.getCurrentItem();
				// FragmentPagerAdapter tags its fragments with the pager id and position
				final String tag = "android:switcher:" + R.id.quote_pager + ":" + currentPage;
				final Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
				// Pages 0 and 1 hold the fragment types that FavoritesPagerAdapter.getItem
				// creates, so each case casts to the matching one and any other page is ignored.
				// Any exception is swallowed and leaves the icon and the list unchanged, for
				// example a null fragment when no fragment has that tag yet.
				switch (currentPage) {
					case 0:
						try {
							// Toggles expansion: an expanded list collapses and shows the expand
							// icon, and a collapsed list expands and shows the collapse icon.
							if (((QuoteListFragment) fragment).adapter.islistViewExpanded()) {
								item.setIcon(R.drawable.icon_expand);
								((QuoteListFragment) fragment).adapter.expandListViewText(false);
							} else {
								item.setIcon(R.drawable.icon_collapse);
								((QuoteListFragment) fragment).adapter.expandListViewText(true);
							}
						} catch (final Exception e) {
						}
						break;
					case 1:
						try {
							if (((ProverbListFragment) fragment).adapter.islistViewExpanded()) {
								item.setIcon(R.drawable.icon_expand);
								((ProverbListFragment) fragment).adapter.expandListViewText(false);
							} else {
								item.setIcon(R.drawable.icon_collapse);
								((ProverbListFragment) fragment).adapter.expandListViewText(true);
							}
						} catch (final Exception e) {
						}
						break;
				}
				break;

			case android.R.id.home:
				final Intent intent = new Intent(this, QuotesMainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing QuotesMainActivity forward and
				// finishes the activities above it in the task.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				QuoteUtils.SetActivityTransitionAnimation(this);

				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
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
		for (String tabName : FavoritesPagerAdapter.tabTitles) {
			ActionBar.Tab tab = actionBar.newTab().setText(tabName).setTabListener(tabListener);
			actionBar.addTab(tab);
		}
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}
}
