/*
 * Shows an author's pages from AuthorPagerAdapter in a ViewPager, with action-bar tabs kept in
 * step with swipes in both directions, a banner ad and an interstitial. The 'Sender' extra drives
 * most of the behaviour. For 'Parse', the screen opens on the second page and loads its own
 * interstitial only when the stored ad interval has run out. Back or up then tries one ad before
 * returning to the main screen. Other senders open on the first page and reuse the interstitial
 * QuotesMainActivity has loaded, and up starts the main screen.
 */
package com.rennenor.quotes.authorquotes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.misc.QuoteUtils;

import java.util.Date;

public class AuthorQuotesFragmentActivity extends AppCompatActivity {
    AuthorPagerAdapter pagerAdapter;
    public ViewPager quotePager;
    private ActionBar actionBar;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Set by shouldShowInterstitial and read by showInterstitial, so setupAds must run before a
     * back press can show this screen's own ad.
     */
    private boolean shouldShowAd = false;
    /**
     * Makes the first back or up press for a 'Parse' sender try an ad, and the second one leave.
     */
    private boolean backPressedOnce = false;
    /**
     * Limits the ad shown from this screen to one per instance; the AppBrain path does not set it.
     */
    private boolean interstitialShown = false;
    private String authorName = null;
    private String sender = null;
    boolean isParseSender = false;

    //Setup tabs related code here
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Mirrors a swipe onto the tab bar; the tab listener does the reverse.
            actionBar.setSelectedNavigationItem(position);
        }

    };

    private ActionBar.TabListener tabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            quotePager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    };

    private void setupTabs() {
        actionBar = getSupportActionBar();

        // Adding the first tab selects it, which calls onTabSelected and moves quotePager, so
        // quotePager must be assigned before this runs.
        for (String tab_name : AuthorPagerAdapter.TITLES) {
            ActionBar.Tab tab = actionBar.newTab().setText(tab_name).setTabListener(tabListener);
            actionBar.addTab(tab);
        }

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }


    private void setupAds() {
        // Look up the AdView as a resource and load a request.
        adView = (AdView) this.findViewById(R.id.quotepager_adView);
        // The banner request is built and loaded for every sender.
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(request);

        //Add interstitial support

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_full_screen));
        //Request interstitial ads to show
        if (shouldShowInterstitial()) {
            // This screen's own interstitial is requested only for a 'Parse' sender whose last
            // shown ad is older than the interval.
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private boolean shouldShowInterstitial() {
        if("Parse".equals(sender)){
            // Records the sender kind for showInterstitial, then checks the interval without
            // saving the time; the time is stored only once an ad is actually shown.
            isParseSender = true;
            //Find if it is expired
            shouldShowAd = isAdIntervalExpired(false);
            if (shouldShowAd) {
                return true;
            }
        }
        return false;
    }

    private boolean showInterstitial() {

        try {
            if (!interstitialShown) {
                // Ads are tried in this order: this screen's ad if it is loaded and allowed, then
                // QuotesMainActivity's loaded ad for non-'Parse' senders, then AppBrain's. Any
                // exception is swallowed and reported as no ad shown.
                if (interstitialAd.isLoaded() && shouldShowAd) {
                    interstitialAd.show();
                    interstitialShown = true;
                    //Properly set the Epoch as Ad has been shown
                    isAdIntervalExpired(true);
                    return true;
                } else {
                    if (!isParseSender && "yes".equals(QuotesMainActivity.interstitialLoadState)) {

                        QuotesMainActivity.interstitialAd.show();
                        // The time is also stamped after the main screen's ad is shown, but per
                        // isAdIntervalExpired only if the interval had already run out.
                        interstitialShown = true;
                        //Properly set the Epoch as Ad has been shown
                        isAdIntervalExpired(true);
                        return true;
                    } else {
                        //Show the common interstitial
                        if(AppBrain.getAds().maybeShowInterstitial(this)){
                            return true;
                        }

                    }
                }
            }
        }
        catch (Exception ex){
            //Just ignore
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        //Only if this activity is created from Parse;

        if ("Parse".equals(sender)) {
            // On the first press, if no ad appears the screen is left at once; if one does, the
            // user stays until the next press.
            if (!backPressedOnce) {
                backPressedOnce = true;
                if(!showInterstitial()){
                    returnToMain();
                }
            } else {
                returnToMain();
            }
        } else {
            // Both branches leave the screen; an ad is tried first only when the main screen's
            // interstitial is ready.
            if ("yes".equals(QuotesMainActivity.interstitialLoadState)) {
                showInterstitial();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppBrain is set up before showInterstitial can fall back to it.
        AppBrain.init(this);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icon_home);

        //Check if author name has been sent or not
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Crouton.makeText(this, "Author Name is not received", Style.ALERT).show();
            // Returning here skips setContentView, so quotePager and adView stay null; the null
            // checks in onPause, onResume and onDestroy cover this.
            return;
        } else {
            authorName = extras.getString("Author");
            // The key is 'Sender' with a capital S, and 'Parse' is the only value this class
            // treats specially.
            sender = extras.getString("Sender");
        }


        setContentView(R.layout.quotepager);
        pagerAdapter = new AuthorPagerAdapter(getSupportFragmentManager(), authorName);

        quotePager = (ViewPager) findViewById(R.id.quote_pager);
        quotePager.setAdapter(pagerAdapter);
        quotePager.setOnPageChangeListener(pageChangeListener);

        setupTabs();
        if ("Parse".equals(sender)) {
            quotePager.setCurrentItem(1);

        }
        else{
            quotePager.setCurrentItem(0);
        }
        setupAds();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.ListView_TextExpand:
                int position = quotePager.getCurrentItem();
                // Looks up the current page by the tag form FragmentPagerAdapter uses for its
                // pages.
                Fragment viewPage = getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:" + R.id.quote_pager + ":" + position);
                //All quotes
                if (position == 0) {

                    try {
                        // Only the first page is handled as an AuthorQuotesFragment; a null or
                        // different page throws inside the try, and the tap changes nothing.
                        if (((AuthorQuotesFragment) viewPage).adapter.islistViewExpanded() == true) {
                            //Consider it to be collapsed

                            //set the icon to expand as user would now have option to expand
                            item.setIcon(R.drawable.icon_expand);
                            ((AuthorQuotesFragment) viewPage).adapter.expandListViewText(false);
                        } else {
                            //Consider it to be expand now

                            //set the icon to collapse as user would now have option to collapse
                            item.setIcon(R.drawable.icon_collapse);
                            ((AuthorQuotesFragment) viewPage).adapter.expandListViewText(true);
                        }
                    }
                    catch(Exception ex){

                    }

                }

                break;
            case R.id.Home_Search:

                // The fragment's SearchView handles search; this branch only consumes the tap.
                break;
            // Up for a 'Parse' sender behaves like back. For other senders it starts the main
            // screen, with CLEAR_TOP closing the activities above an existing main screen in this
            // task.
            case android.R.id.home:
                //call return to the last activity
                if ("Parse".equals(sender)) {
                    if (!backPressedOnce) {
                        backPressedOnce = true;
                        if(!showInterstitial()){
                            returnToMain();
                        }
                    } else {
                        returnToMain();
                    }
                } else {
                    //return to the last activity by creating the new one
                    Intent intent = new Intent(this, QuotesMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    QuoteUtils.SetActivityTransitionAnimation(this);
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        // The banner is paused and resumed along with the activity.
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



    /**
     * Returns true if no time is stored (0), or if more than QuotesMainActivity.interstitialIntervalMillis ms have
     * passed. For example, with an interval of 60000 and a last show 90 s ago, it returns true.
     * The time is written only when saveTime is set and the check passes.
     */
    private boolean isAdIntervalExpired(boolean saveTime) {
        Date dt = new Date();
        long currentTimeEpoch = dt.getTime();
        long actualAdTime = 0;
        SharedPreferences settings = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (settings != null) {
            actualAdTime = settings.getLong("AdmobEpochTime", 0);
            // Example: with an interval of 60000 and a stored time 30 s ago, the difference is
            // 30000, which is not above 60000, so the result is false and nothing is written.
            if ((actualAdTime == 0) || (currentTimeEpoch - actualAdTime) > QuotesMainActivity.interstitialIntervalMillis) {
                if (saveTime) {
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putLong("AdmobEpochTime", currentTimeEpoch);
                    editor.commit();
                }
                return true;
            }
        }
        return false;
    }

    private boolean returnToMain() {
        // Only a 'Parse' sender gets a new main screen and has this one finished; otherwise
        // nothing happens and false is returned.
        if ("Parse".equals(sender)) {
            Intent intent = new Intent(this, QuotesMainActivity.class);
            startActivity(intent);
            QuoteUtils.SetActivityTransitionAnimation(this);
            finish();
            return true;
        }
        return false;
    }

}
