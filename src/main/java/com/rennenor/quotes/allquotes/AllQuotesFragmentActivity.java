/*
 * Hosts the quotes screen: a two-page ViewPager with matching action bar tabs, a progress overlay
 * and a banner ad. onCreate wires the QuotePagerAdapter and the tab listeners. If the shared
 * QuoteSplashScreenActivity.allQuotes list is still null, it starts a background load that fills
 * that list while the progress layout is visible. The options handler returns Up to
 * QuotesMainActivity, and it toggles full-length quote text in the first page's list by reaching
 * that page's QuoteListFragment through the fragment manager. The ad view is paused, resumed and
 * destroyed along with the activity.
 */
package com.rennenor.quotes.allquotes;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class AllQuotesFragmentActivity extends AppCompatActivity {

    //Declare ad view
    private AdView adView;

    //Declare pager adapter
    QuotePagerAdapter pagerAdapter;

    //Declare view pager
    ViewPager viewPager;

    private ActionBar actionBar;
    
    /**
     * Overlay from the quotepager layout, made visible only while loadQuotes runs.
     */
    RelativeLayout progressLayout;

    //Sync view pager with action bar tabs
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
     * onPreExecute and onPostExecute run on the main thread, so only they touch progressLayout.
     * doInBackground only reads the database and stores the result in the static allQuotes field
     * that QuoteListFragment.onCreate also reads.
     */
    private void loadQuotes(){
    	new AsyncTask<Void,Void,Void>(){
    		
    		@Override
            protected void onPreExecute(){
            	//Unhide progress layout
            	progressLayout.setVisibility(View.VISIBLE);
            }
            
    		@Override
    		protected Void doInBackground(Void... arg0) {
    			//Fetch all quotes when the pager is initialized for the first
    			//time
    	        QuoteSplashScreenActivity.allQuotes = QuoteDatabase.getAllQuotes();
    	        
    			return null;
    		}
    		
    		@Override
            protected void onPostExecute(Void result)
            {
            	progressLayout.setVisibility(View.GONE);
            }
    	}.execute();
    }
    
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
        
        progressLayout = (RelativeLayout) findViewById(R.id.linlaHeaderProgress);
        
        //Initialize adapter and view pager
        pagerAdapter = new QuotePagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.quote_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Loading only while the shared list is null avoids reading every quote again when it has
        // already been filled.
        if(QuoteSplashScreenActivity.allQuotes == null)
        {
        	loadQuotes();
        }

        // Tabs are added after the adapter is set, so tab n and page n line up through TITLES
        // order.
        setupTabs();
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
        // The ad is released before super.onDestroy, matching pause and resume, which also handle
        // the ad first.
        adView.destroy();
        super.onDestroy();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: // Respond to the action bar's Up/Home button
                Intent upIntent = new Intent(this, QuotesMainActivity.class);
                // With CLEAR_TOP, an existing QuotesMainActivity in the task is brought forward
                // and everything above it is finished, rather than a second copy being stacked.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
                QuoteUtils.SetActivityTransitionAnimation(this);
                return true;
            // Returning true ends dispatch at the activity. QuoteListFragment's SearchView handles
            // the typing itself.
            case R.id.Home_Search:
                //Represents search  action bar menu button click.
                return true;
            case R.id.ListView_TextExpand:
            	// Only page 0 holds a QuoteListFragment. On the other page the item is consumed
            	// with no effect.
            	if (viewPager.getCurrentItem() == 0) {
            		FragmentManager fm = getSupportFragmentManager();
            		// FragmentPagerAdapter registers each page under the tag
            		// "android:switcher:<pager id>:<position>", so this finds the fragment at
            		// position 0 without keeping a reference to it.
            		Fragment f = fm.findFragmentByTag("android:switcher:" + R.id.quote_pager + ":" + viewPager.getCurrentItem());

            		try {
            			// After each tap the icon names the next action: collapsing leaves the
            			// expand icon, and expanding leaves the collapse icon. This matches
            			// QuoteListFragment.onPrepareOptionsMenu, which shows the collapse icon
            			// when it expands the list from the preference. If the fragment is null or
            			// of another type, the code throws inside the try.
            			if(((QuoteListFragment) f).adapter.islistViewExpanded())
            			{
            				item.setIcon(R.drawable.icon_expand);
            				((QuoteListFragment) f).adapter.expandListViewText(false);
            			}
            			else
            			{
            				item.setIcon(R.drawable.icon_collapse);
            				((QuoteListFragment) f).adapter.expandListViewText(true);
            			}
            		}
            		catch(Exception ex)
            		{
            			//Ignore a missing or not yet created quote list fragment
            		}
            	}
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

        for (String tab_name : QuotePagerAdapter.TITLES) {
            ActionBar.Tab tab = actionBar.newTab().setText(tab_name).setTabListener(tabListener);
            actionBar.addTab(tab);
        }

        // Set the tab navigation mode
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }
}
