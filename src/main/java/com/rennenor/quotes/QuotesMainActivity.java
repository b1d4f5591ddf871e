/*
 * Runs the app's home dashboard, where buttons and a navigation drawer open the quote sections,
 * and also drives ads, one-time prompts and update checks. onCreate reads remote settings from
 * AppBrain, wires the views, prepares an AdMob interstitial and sets up the drawer, then may raise
 * the update and privacy dialogs before loading a small native ad. Launch counters kept in the
 * "MyPrefsFile" preferences decide when a rate or share dialog is due, and a due dialog takes the
 * next back press instead of an interstitial. Otherwise a back press may show an interstitial, and
 * closing an AdMob one finishes this screen and opens the exit screen. Every prompt is a managed
 * dialog numbered 1 to 5 and built in onCreateDialog.
 */
package com.rennenor.quotes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.onesignal.OneSignal;
import com.rennenor.proverb.AllProverbsFragmentActivity;
import com.rennenor.quotes.allauthors.AllAuthorsFragmentActivity;
import com.rennenor.quotes.allcategory.AllCategoryFragmentActivity;
import com.rennenor.quotes.allquotes.AllQuotesFragmentActivity;
import com.rennenor.quotes.app.App_QuoteCollection;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.favoritequotes.FavoriteQuotesFragmentActivity;
import com.rennenor.quotes.filterauthors.FilterAuthorFragmentActivity;
import com.rennenor.quotes.misc.FeedbackPageActivity;
import com.rennenor.quotes.misc.GooglePlayActivity;
import com.rennenor.quotes.misc.HelpPageActivity;
import com.rennenor.quotes.misc.NetworkChecker;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.myquotes.MyQuotesFragmentActivity;
import com.rennenor.quotes.picturequotes.PictureQuotesGridViewActivity;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;
import com.rennenor.quotes.search.SearchFragmentActivity;
import com.rennenor.quotes.settings.SettingsMainActivity;
import com.rennenor.quotes.topquotes.TopQuotesFragmentActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the click listener for every dashboard button and as the drawer's item listener, so
 * onClick compares the clicked view against the button fields and onNavigationItemSelected
 * compares menu ids.
 */
public class QuotesMainActivity extends AppCompatActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by shouldLoadInterstitial from isAdTimeElapsed(false) and read later by
     * showInterstitialIfReady; it stays false when shouldLoadInterstitial returns before the time
     * check, and then the AdMob interstitial is not shown on back.
     */
    private boolean adTimeElapsed = false;
    /**
     * Read from the launching intent's "isPopupDisplayed" extra; when true, the rate and share
     * counters are not advanced and no interstitial is requested.
     */
    private boolean popupDisplayed = false;
    private String latestVersionCodeSetting = null;
    /**
     * Version code taken from the "LatestVersionCode" remote setting; it stays 0 when the setting
     * is absent, and 0 never exceeds an installed version code of 0 or more, so no update dialog
     * appears.
     */
    private int latestVersion = 0;
    // Interstitial Ad
    public static InterstitialAd interstitialAd;
    /**
     * Set once the AdMob interstitial has been shown; after that, back presses skip every
     * interstitial path for this activity instance.
     */
    private boolean interstitialShown = false;
    /**
     * Set when the AdMob interstitial is shown and cleared at the start of each back press; it
     * stops super.onBackPressed so the activity stays until the ad closes, and onAdClosed uses it
     * to finish and open the exit screen.
     */
    private boolean adDisplayed = false;
    /**
     * Points at the skip checkbox of the rate or share dialog and is reassigned whenever either
     * dialog is built; the Later buttons read it to store "checked" or "NOT checked".
     */
    public CheckBox skipCheckBox;
    /**
     * Set by checkRateAndShareCounters when the rate counter reaches its threshold; the next back
     * press shows dialog 1 instead of an interstitial and clears the flag.
     */
    private boolean rateDialogDue = false;
    /**
     * Same as rateDialogDue for the share dialog, checked after rateDialogDue in onBackPressed.
     */
    private boolean shareDialogDue = false;
    /**
     * In-memory copy of the stored "RateCounter", reloaded and incremented in
     * checkRateAndShareCounters; shareCounter does the same for "ShareCounter".
     */
    private int rateCounter = 0;
    /**
     * Holds the last rate, share or reinstall dialog built by onCreateDialog.
     */
    AlertDialog currentDialog = null;
    String rateMessage = "If you liked the app, Please take a moment to rate us and write a review";
    String reinstallMessage = "App needs reinstall after upgrade to Android 6.0. Please uninstall and reinstall the app.";
    private int shareCounter = 0;
    String shareMessage = "If you liked the app, " +
            "Support us by sharing the app with your friends";
    AlertDialog updateDialog = null;
    AlertDialog privacyDialog = null;

    /**
     * Subject and text shared by both launchShareApp and updateShareIntent, so the drawer share
     * and the toolbar share send the same message.
     */
    private String shareSubject = "Quotes App\n";
    private String shareText = "Hey, I'm using the Best Quotes App" +
            " for sending text and picture quotes. It's really cool." +
            "\n" + "\n" + "Download from:" + "\n" + "https://play.google.com/store/apps/details?id=com.rennenor.quotes";


    //buttons on activity's layout
    Button topRatedButton, authorButton, categoryButton, quotesButton, favoritesButton, myQuotesButton, proverbsButton;
    RelativeLayout quoteOfDayLayout;
    Button pictureQuotesButton;
    /**
     * Null until onCreateOptionsMenu runs; updateShareIntent and onResume check it before use.
     */
    MenuItem shareMenuItem;

    /**
     * Remote "showInterstitial" value: "Always" forces AppBrain's interstitial on back, and any
     * non-null value lets shouldLoadInterstitial request an AdMob ad without consulting AppBrain.
     */
    public static String showInterstitialSetting;
    /**
     * Raw "IntTime" remote value, parsed in onCreate into interstitialIntervalMillis.
     */
    public static String interstitialIntervalSetting;
    /**
     * Minimum gap between AdMob interstitials in milliseconds, compared with the time stored under
     * "AdmobEpochTime"; the default 2 * 60 * 60 * 1000 is 7,200,000 ms, two hours. Being static, a
     * parsed remote value stays for later instances in the same process.
     */
    public static int interstitialIntervalMillis =  2 * 60 * 60 * 1000;
    /**
     * Set to "no" when a new interstitial is created and to "yes" by onAdLoaded, readable without
     * an instance of this activity.
     */
    public static String interstitialLoadState = "no";

    /**
     * Order matters here: the remote settings and the "isPopupDisplayed" extra are read before
     * initInterstitialAd, because shouldLoadInterstitial and the interval depend on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout is set before the init check so a screen exists even when setup stops early;
        // onResume then shows the reinstall dialog.
        setContentView(R.layout.main_viewpager);

        if (App_QuoteCollection.initFailed) {
            return;
        }

        // AppBrain is initialised before its settings are read; null is passed as the default for
        // each missing setting.
        AppBrain.init(this);
        showInterstitialSetting = AppBrain.getSettings().get("showInterstitial", null);
        interstitialIntervalSetting = AppBrain.getSettings().get("IntTime", null);
        latestVersionCodeSetting = AppBrain.getSettings().get("LatestVersionCode", null);

        if (interstitialIntervalSetting != null) {
            // The remote interval is taken as milliseconds, for example "3600000" gives a one-hour
            // gap; a parsed result of -1 restores the two-hour default.
            interstitialIntervalMillis = QuoteUtils.str2int(interstitialIntervalSetting);
            if (interstitialIntervalMillis == -1) {
                interstitialIntervalMillis = 2 * 60 * 60 * 1000;
            }
        }

        if (latestVersionCodeSetting != null) {
            // Example: a setting of "57" makes latestVersion 57, and checkForUpdate then offers
            // the update dialog if the installed version code is below 57.
            latestVersion = QuoteUtils.str2int(latestVersionCodeSetting);
        }

        //initializing buttons from main view
        topRatedButton = (Button) findViewById(R.id.maindashboard_button_toprated);
        authorButton = (Button) findViewById(R.id.maindashboard_button_author);
        categoryButton = (Button) findViewById(R.id.maindashboard_button_category);
        quotesButton = (Button) findViewById(R.id.maindashboard_button_quotes);
        favoritesButton = (Button) findViewById(R.id.maindashboard_button_favorites);
        myQuotesButton = (Button) findViewById(R.id.maindashboard_button_filter);
        quoteOfDayLayout = (RelativeLayout) findViewById(R.id.maindashboard_button_quoteofday);
        proverbsButton = (Button) findViewById(R.id.maindashboard_button_submit);
        pictureQuotesButton = (Button) findViewById(R.id.maindashboard_button_picquotes);

        //attaching onClickListener to the buttons
        topRatedButton.setOnClickListener(this);
        authorButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        quotesButton.setOnClickListener(this);
        favoritesButton.setOnClickListener(this);
        myQuotesButton.setOnClickListener(this);
        quoteOfDayLayout.setOnClickListener(this);
        pictureQuotesButton.setOnClickListener(this);
        proverbsButton.setOnClickListener(this);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Defaults to false when the extra is missing.
            popupDisplayed = extras.getBoolean("isPopupDisplayed", false);
        }

        // Init interstitial ad
        try {
            // Any failure while creating or requesting the interstitial is swallowed so the
            // dashboard still opens; this call also advances the rate and share counters through
            // shouldLoadInterstitial.
            initInterstitialAd();
        }
        catch (Exception ex) {
        }

        //Set up "navigation drawer" menu
        setupDrawer();

        // Records OneSignal consent as given whenever the SDK reports none.
        if (!OneSignal.userProvidedPrivacyConsent()) {
            OneSignal.provideUserConsent(true);
        }

        // Runs before checkPrivacyPolicy, so on a first launch with a newer version published both
        // the update and the privacy dialogs are requested.
        checkForUpdate(this);

        checkPrivacyPolicy();

        loadNativeAd();
    }

    /**
     * Creates a fresh interstitial and resets the load flag each time; the ad is requested only
     * when shouldLoadInterstitial allows, otherwise the object exists but never loads and isLoaded
     * stays false.
     */
    private void initInterstitialAd() {
        interstitialLoadState = "no";
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Only an ad put on screen by a back press finishes the activity here; the exit
                // screen is started right after finish from the finishing activity.
                if (adDisplayed) {
                    finish();
                    Intent i = new Intent().setClass(QuotesMainActivity.this, QuotesExitScreenActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void onAdLoaded() {
                interstitialLoadState = "yes";
            }
        });
        if (shouldLoadInterstitial()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * One AdLoader accepts either native format; whichever arrives is inflated into its own
     * layout, filled, and swapped into the native_adView frame, replacing any earlier ad. Errors
     * while inflating are ignored, and a failed load leaves the frame as it was.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.ad_unit_id_native_small_advanced));

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                try {
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.native_adView);
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                            .inflate(R.layout.ad_small_app_install, null);
                    populateAppInstallAd(ad, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } catch (Exception ex) {
                }
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {
                try {
                    FrameLayout frameLayout =
                            (FrameLayout) findViewById(R.id.native_adView);
                    NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                            .inflate(R.layout.ad_small_content, null);
                    populateContentAd(ad, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } catch (Exception ex) {
                }
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each asset view is registered with the ad view first and filled afterwards; setNativeAd is
     * called last, once every asset is in place.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                      NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // The icon view is left unset when the ad has no icon.
        if (nativeAppInstallAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        }

        // Price, store and star rating are optional; each is made INVISIBLE when absent, which
        // keeps its space so the layout does not shift.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Stores "ShowPrivacyPolicy" as true, which checkPrivacyPolicy reads as already accepted;
     * commit writes synchronously, so the flag is saved before the dialog closes.
     */
    private void savePrivacyAccepted() {
        SharedPreferences settings = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("ShowPrivacyPolicy", true);
            editor.commit();
        }
    }

    /**
     * Returns the installed version code, or 0 if the package lookup throws, in which case any
     * positive remote version counts as newer.
     */
    private int getAppVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Fills a content ad the same way as populateAppInstallAd: the image goes through a MediaView
     * and the call-to-action text is set on the view named bodyView. Only the logo is optional and
     * hidden when missing.
     */
    private void populateContentAd(NativeContentAd nativeContentAd,
                                   NativeContentAdView adView) {
        VideoController vc = nativeContentAd.getVideoController();
        // The video callback only defers to the default behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setMediaView((MediaView) adView.findViewById(R.id.contentad_image));
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        TextView headlineView = (TextView) adView.getHeadlineView();
        TextView bodyView = (TextView) adView.getCallToActionView();
        TextView advertiserView = (TextView) adView.getAdvertiserView();

        headlineView.setText(nativeContentAd.getHeadline());
        bodyView.setText(nativeContentAd.getCallToAction());
        advertiserView.setText(nativeContentAd.getAdvertiser());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    //onClick method for designating function to view objects programatically
    @Override
    public void onClick(View v) {
        //if statements to check for what listened objects is clicked
        if (v == topRatedButton)
            startActivity(new Intent(this, TopQuotesFragmentActivity.class));

        else if (v == authorButton)
            startActivity(new Intent(this, AllAuthorsFragmentActivity.class));

        else if (v == categoryButton)
            startActivity(new Intent(this, AllCategoryFragmentActivity.class));

        else if (v == quotesButton)
            startActivity(new Intent(this, AllQuotesFragmentActivity.class));

        else if (v == favoritesButton)
            startActivity(new Intent(this, FavoriteQuotesFragmentActivity.class));

        else if (v == myQuotesButton)
            startActivity(new Intent(this, MyQuotesFragmentActivity.class));

        else if (v == quoteOfDayLayout) {
            // The allTopQuotes list from the splash screen is used as the quote-of-day source.
            // Once data is loaded, rows whose author or category flag is "true", ignoring case,
            // are left out of a new list. The cached list itself is not changed.
            ArrayList<QuoteTableRowStructure> rowList = QuoteSplashScreenActivity.allTopQuotes;
            // With no cached list, rows come straight from the database, unfiltered, and are
            // cached for later clicks; a cached list is passed on unchanged while dataLoaded is
            // false.
            if (rowList != null) {
                if (QuoteSplashScreenActivity.dataLoaded) {
                    ArrayList<QuoteTableRowStructure> shownQuotes = new ArrayList<>();
                    for (int i = 0; i < rowList.size(); i++) {
                        if (rowList.get(i).getisAuthorFiltered().equalsIgnoreCase("true") ||
                                rowList.get(i).getisCategoryFiltered().equalsIgnoreCase("true")) {
                            continue;
                        }
                        shownQuotes.add(rowList.get(i));
                    }
                    rowList = shownQuotes;
                }
            }
            else {
                rowList = QuoteDatabase.getAllTopQuotes();
                QuoteSplashScreenActivity.allTopQuotes = rowList;
            }

            // The chosen list is handed over through QuoteUtils, and the "sender" extra tells the
            // display screen the request came from quote of the day.
            QuoteUtils.setDisplayQuoteList(rowList);

            Intent intent = new Intent(QuotesMainActivity.this, QuotePageDisplayActivity.class);
            intent.putExtra("sender", "quoteOftheDay");
            startActivity(intent);
        } else if (v == pictureQuotesButton)
            startActivity(new Intent(this, PictureQuotesGridViewActivity.class));

        else if (v == proverbsButton)
            startActivity(new Intent(this, AllProverbsFragmentActivity.class));

        // Applied after every branch, so each dashboard launch uses the shared transition.
        QuoteUtils.SetActivityTransitionAnimation(this);
    }

    //functions that handles whats in the navigation drawer menu
    protected void launchFeedbackPage() {
        startActivity(new Intent(this, FeedbackPageActivity.class));
        // Called after startActivity so the transition applies to the launch just made; the other
        // launchers follow the same order.
        QuoteUtils.SetActivityTransitionAnimation(this);
    }

    protected void launchHelpPage() {
        startActivity(new Intent(this, HelpPageActivity.class));
        QuoteUtils.SetActivityTransitionAnimation(this);
    }

    protected void launchFilterPage() {
        startActivity(new Intent(this, FilterAuthorFragmentActivity.class));
        QuoteUtils.SetActivityTransitionAnimation(this);
    }

    protected void launchPrivacyPage() {
        try {
            // A failure to open the page, such as no app to handle the link, is ignored.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.iubenda.com/privacy-policy/PRIVACY_POLICY_ID"));
            startActivity(webIntent);
        } catch (Exception ex) {
        }
    }

    protected void launchRateApp() {
        // Opens the store app's details page; if no activity handles the market scheme,
        // startActivity throws and GooglePlayActivity is opened instead.
        Uri uri = Uri.parse("market://details?id=com.rennenor.quotes");
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(rateAppIntent);
        } catch (Exception ex) {
            rateAppIntent = new Intent(this, GooglePlayActivity.class);
            startActivity(rateAppIntent);
        }
    }

    protected void launchSettingsPage() {
        startActivity(new Intent(this, SettingsMainActivity.class));
        QuoteUtils.SetActivityTransitionAnimation(this);
    }

    protected void launchShareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        // The chooser lets the user pick the sharing app on each share.
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    protected void launchSubmitMsgPage() {
        startActivity(new Intent(this, QuoteSubmitMessageActivity.class));
        QuoteUtils.SetActivityTransitionAnimation(this);
    }

    //handle toolbar menu item clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.Home_Rate:
                launchRateApp();
                return true;
            // Returns true without acting because sharing goes through the ShareActionProvider set
            // in updateShareIntent.
            case R.id.Home_Share:
                return true;
            case R.id.Home_Search:
                startActivity(new Intent(this, SearchFragmentActivity.class));
                QuoteUtils.SetActivityTransitionAnimation(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Create the toolbar menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.Home_Search);
        // Clearing the search action view makes the item a plain button, handled in
        // onOptionsItemSelected by opening the search screen.
        searchMenuItem.setActionView(null);

        // Kept so onResume can refresh the share intent later.
        shareMenuItem = menu.findItem(R.id.Home_Share);
        updateShareIntent();

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A back press closes the drawer if it is open but still runs the rest of this method. A due
     * rate or share dialog takes the press and returns; otherwise, unless an interstitial was
     * already shown, ads are tried, and the activity closes only when no AdMob interstitial went
     * on screen.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        // Reset so that only an ad shown during this press can hold the activity open.
        adDisplayed = false;
        if (rateDialogDue) {
            // Both rate buttons finish the activity, standing in for the back press that showed
            // the dialog.
            showDialog(1);
            rateDialogDue = false;
            return;
        } else if (shareDialogDue) {
            // The share dialog's Later button finishes the activity; Share Now opens the chooser
            // and leaves it open.
            showDialog(2);
            shareDialogDue = false;
            return;
        } else {
            if (!interstitialShown) {
                // With "Always", AppBrain's interstitial is shown and the activity still closes,
                // since adDisplayed stays false. In every other case showInterstitialIfReady runs,
                // and when the setting is null AppBrain's maybeShowInterstitial is tried first.
                if ("Always".equals(showInterstitialSetting)) {
                    AppBrain.getAds().showInterstitial(this);
                } else if (showInterstitialSetting == null && !AppBrain.getAds().maybeShowInterstitial(this)) {
                    showInterstitialIfReady();
                } else {
                    showInterstitialIfReady();
                }
            }
        }

        // adDisplayed is true only when the AdMob interstitial was shown; then onAdClosed finishes
        // the activity instead.
        if (!adDisplayed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shown on each resume while init has failed, and the rest of onResume is skipped.
        if (App_QuoteCollection.initFailed) {
            showDialog(3);
            return;
        }
        if (shareMenuItem != null) {
            updateShareIntent();
        }
    }

    /**
     * Builds the managed dialogs requested through showDialog: 1 rate, 2 share, 3 reinstall, 4
     * update, 5 terms. The activity keeps each built dialog per id and reuses it on later
     * showDialog calls with the same id; any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                //Creating the rateDialog popup
                AlertDialog.Builder rateAlertBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.AlertDialogCustom));
                LayoutInflater rateInflater = getLayoutInflater();
                View rateCheckboxLayout = rateInflater.inflate(R.layout.checkbox, null);
                skipCheckBox = (CheckBox) rateCheckboxLayout.findViewById(R.id.checkbox_skip);
                rateAlertBuilder.setView(rateCheckboxLayout);
                rateAlertBuilder.setTitle("Rate this app");
                rateAlertBuilder.setIcon(R.drawable.img_star);
                rateAlertBuilder.setMessage(rateMessage)
                        .setCancelable(false)
                        .setPositiveButton("Rate It",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        // Rate It stores "checked", which stops
                                        // checkRateAndShareCounters from counting rate launches
                                        // again, and resets the counter before opening the store.
                                        editor.putString("MainSkipBackButtonMessage", "checked");
                                        editor.putInt("RateCounter", 0);
                                        editor.commit();
                                        dialog.cancel();
                                        Uri uri = Uri.parse("market://details?id=com.rennenor.quotes");
                                        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(rateAppIntent);
                                        } catch (Exception ex) {
                                            rateAppIntent = new Intent(QuotesMainActivity.this, GooglePlayActivity.class);
                                            startActivity(rateAppIntent);
                                        }
                                        QuotesMainActivity.this.finish();
                                    }
                                })
                        .setNegativeButton("Later",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        String checkBoxResult;
                                        // Later stores the checkbox state: "checked" stops further
                                        // rate prompts, while "NOT checked" restarts counting from
                                        // 0, so the dialog is due again after eight more counted
                                        // launches.
                                        if (skipCheckBox.isChecked()) {
                                            checkBoxResult = "checked";
                                        } else {
                                            checkBoxResult = "NOT checked";
                                        }
                                        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("MainSkipBackButtonMessage", checkBoxResult);
                                        editor.putInt("RateCounter", 0);
                                        editor.commit();
                                        dialog.cancel();
                                        QuotesMainActivity.this.finish();
                                    }
                                });

                currentDialog = rateAlertBuilder.create();
                dialog = currentDialog;
                break;
            case 2:

                //Creating the shareDialog popup
                AlertDialog.Builder shareAlertBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.AlertDialogCustom));
                LayoutInflater shareInflater = getLayoutInflater();
                View checkboxLayout = shareInflater.inflate(R.layout.checkbox, null);
                skipCheckBox = (CheckBox) checkboxLayout.findViewById(R.id.checkbox_skip);
                shareAlertBuilder.setView(checkboxLayout);
                shareAlertBuilder.setTitle("Invite your friends");
                shareAlertBuilder.setIcon(R.drawable.icon_share);
                shareAlertBuilder.setMessage(shareMessage)
                        .setCancelable(false)
                        .setPositiveButton("Share Now",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        // Share Now marks sharing as done and resets the counter,
                                        // so share launches are no longer counted.
                                        editor.putString("ShareSkipBackButtonMessage", "checked");
                                        editor.putInt("ShareCounter", 0);
                                        editor.commit();
                                        dialog.cancel();
                                        launchShareApp();
                                    }
                                })
                        .setNegativeButton("Later",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        String checkBoxResult;
                                        if (skipCheckBox.isChecked()) {
                                            checkBoxResult = "checked";
                                        } else {
                                            checkBoxResult = "NOT checked";
                                        }
                                        SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = settings.edit();
                                        // As with rating, "checked" stops share prompts and "NOT
                                        // checked" restarts counting from 0, so the dialog is due
                                        // again after five more counted launches.
                                        editor.putString("ShareSkipBackButtonMessage", checkBoxResult);
                                        editor.putInt("ShareCounter", 0);
                                        editor.commit();
                                        dialog.cancel();
                                        QuotesMainActivity.this.finish();
                                    }
                                });

                currentDialog = shareAlertBuilder.create();
                dialog = currentDialog;
                break;
            case 3:
                AlertDialog.Builder reinstallAlertBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.AlertDialogCustom));
                reinstallAlertBuilder.setTitle("Re-install the app");
                reinstallAlertBuilder.setIcon(R.drawable.icon_logo);
                // Not cancelable and with a single button, so the only way on is the store, after
                // which the activity finishes.
                reinstallAlertBuilder.setMessage(reinstallMessage)
                        .setCancelable(false)
                        .setPositiveButton("RE-INSTALL",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        Uri uri = Uri.parse("market://details?id=com.rennenor.quotes");
                                        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(rateAppIntent);
                                        } catch (Exception ex) {
                                            rateAppIntent = new Intent(QuotesMainActivity.this, GooglePlayActivity.class);
                                            startActivity(rateAppIntent);
                                        }
                                        QuotesMainActivity.this.finish();
                                    }
                                });

                currentDialog = reinstallAlertBuilder.create();
                dialog = currentDialog;
                break;
            case 4:
                AlertDialog.Builder updateAlertBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.AlertDialogCustom));
                updateAlertBuilder.setTitle("Update your app");
                updateAlertBuilder.setIcon(R.drawable.icon_logo);
                // Cancelable, unlike the other prompts; both buttons only close it and the
                // dashboard stays open.
                updateAlertBuilder.setMessage("A newer improved version of the app is available. Update now")
                        .setCancelable(true)
                        .setPositiveButton("Update Now",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        Uri uri = Uri.parse("market://details?id=com.rennenor.quotes");
                                        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                                        try {
                                            startActivity(rateAppIntent);
                                        } catch (Exception ex) {
                                            rateAppIntent = new Intent(QuotesMainActivity.this, GooglePlayActivity.class);
                                            startActivity(rateAppIntent);
                                        }
                                    }
                                });
                updateAlertBuilder.setNegativeButton("Later",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                updateDialog = updateAlertBuilder.create();
                dialog = updateDialog;
                break;
            case 5:
                // The terms text comes from an HTML string resource and is shown in a plain
                // TextView; Linkify and the link movement method make its links tappable.
                TextView tv = new TextView(this);
                tv.setText(Html.fromHtml(getResources().getString(R.string.privacy_html)));
                tv.setTextColor(getResources().getColor(android.R.color.white));
                Linkify.addLinks(tv, Linkify.ALL);
                tv.setMovementMethod(LinkMovementMethod.getInstance());

                AlertDialog.Builder privacyAlertBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(this, R.style.AlertDialogCustom));
                privacyAlertBuilder.setTitle("Terms of Service");
                privacyAlertBuilder.setIcon(R.drawable.icon_logo);
                privacyAlertBuilder.setView(tv)
                        .setCancelable(false)
                        .setPositiveButton("ACCEPT",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        savePrivacyAccepted();
                                    }
                                })
                        .setNegativeButton("DECLINE",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        QuotesMainActivity.this.finish();
                                    }
                                });

                privacyDialog = privacyAlertBuilder.create();
                // Back presses and outside touches cannot dismiss it, so the user must accept or
                // decline; declining finishes the activity, and the dialog returns on the next
                // launch.
                privacyDialog.setCancelable(false);
                privacyDialog.setCanceledOnTouchOutside(false);
                dialog = privacyDialog;
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    /**
     * Maps each drawer item id to its launcher; the drawer is closed after any item, including
     * quit and unmatched ids, and returning true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        int id = item.getItemId();

        if (id == R.id.nav_feedback) {
            launchFeedbackPage();
        } else if (id == R.id.nav_filter) {
            launchFilterPage();
        } else if (id == R.id.nav_help) {
            launchHelpPage();
        } else if (id == R.id.nav_privacy) {
            launchPrivacyPage();
        } else if (id == R.id.nav_quit) {
            finish();
        } else if (id == R.id.nav_rate_us) {
            launchRateApp();
        } else if (id == R.id.nav_settings) {
            launchSettingsPage();
        } else if (id == R.id.nav_share) {
            launchShareApp();
        } else if (id == R.id.nav_submit_msg) {
            launchSubmitMsgPage();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Offers the update dialog when the remote version code exceeds the installed one and it has
     * not been offered for that version yet. Example: remote 57, installed 55 and no stored
     * "UpdatePopupCount57" flag, so the flag is saved and dialog 4 shown; on later launches the
     * flag suppresses it. Errors are ignored.
     */
    private void checkForUpdate(Context context) {
        try {
            if (latestVersion > getAppVersionCode(context) && shouldShowUpdatePopup(Integer.toString(latestVersion))) {
                showDialog(4);
            }
        }
        catch (Exception ex) { }
    }

    /**
     * Reads and sets the per-version flag in one call, so it returns true at most once per version
     * code; it runs only when the remote version is newer, because && skips it otherwise.
     */
    private boolean shouldShowUpdatePopup(String versionCode) {

        SharedPreferences settings = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (settings != null) {
            if (!settings.getBoolean("UpdatePopupCount" + versionCode, false)) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("UpdatePopupCount" + versionCode, true);
                editor.commit();
                return true;
            }
        }

        return false;
    }

    /**
     * Called once per onCreate through shouldLoadInterstitial, and only when preferences exist,
     * the device is online and no popup was displayed. Unless rating was marked "checked", each
     * call adds 1 to RateCounter; reaching exactly 8 marks the rate dialog due and returns at
     * once, so ShareCounter is not advanced on that call. Otherwise ShareCounter is advanced the
     * same way, and reaching 5 marks the share dialog due. Example: a stored RateCounter of 7
     * becomes 8, rateDialogDue is set and true is returned.
     */
    private boolean checkRateAndShareCounters() {
        SharedPreferences settings = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (settings != null && NetworkChecker.getInstance(this).isOnline(this) && !popupDisplayed) {
            String Rate_skipOrNot = settings.getString("MainSkipBackButtonMessage", null);
            if (Rate_skipOrNot == null || Rate_skipOrNot.equals("NOT checked")) {
                //Get the rate counter data from Shared Preferences
                rateCounter = settings.getInt("RateCounter", 0);

                //Increment the rate counter on every check
                SharedPreferences.Editor editor = settings.edit();
                rateCounter += 1;
                editor.putInt("RateCounter", rateCounter);
                editor.commit();

                //Check rate counter and mark the popup as due
                if (rateCounter == 8) {
                    rateDialogDue = true;
                    return true;
                }
            }
            String Share_skipOrNot = settings.getString("ShareSkipBackButtonMessage", null);
            if (Share_skipOrNot == null || Share_skipOrNot.equals("NOT checked")) {
                //Get the share counter data from Shared Preferences
                shareCounter = settings.getInt("ShareCounter", 0);

                //Increment the share counter on every check
                SharedPreferences.Editor editor = settings.edit();
                shareCounter += 1;
                editor.putInt("ShareCounter", shareCounter);
                editor.commit();

                //Check share counter and mark the popup as due
                if (shareCounter == 5) {
                    shareDialogDue = true;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Shows the terms dialog until ACCEPT has stored "ShowPrivacyPolicy" as true; a missing key
     * counts as not accepted.
     */
    private void checkPrivacyPolicy() {
        SharedPreferences settings = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (settings != null) {
            if (!settings.getBoolean("ShowPrivacyPolicy", false)) {
                showDialog(5);
            }
        }
    }

    /**
     * The toolbar becomes the support action bar before the toggle is built, so the toggle can
     * drive its navigation icon; syncState matches the icon to the drawer's current state.
     */
    private void setupDrawer() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint keeps the menu icons in their own colors instead of the default tint.
        navigationView.setItemIconTintList(null);
    }

    /**
     * Builds the same plain-text share intent as launchShareApp and hands it to the toolbar's
     * ShareActionProvider; nothing happens if the menu item or its provider is missing.
     */
    private void updateShareIntent() {
        if (shareMenuItem != null) {
            ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareMenuItem);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);

            if (shareActionProvider != null)
                shareActionProvider.setShareIntent(intent);
        }
    }

    /**
     * Each call advances the rate and share counters as a side effect. It returns true only when
     * no popup is due, the interval has elapsed, and either a remote setting is present or
     * AppBrain's shouldShowInterstitial returns false.
     */
    private boolean shouldLoadInterstitial() {
        // No ad when a rate or share popup is due, or a popup was already displayed
        if (checkRateAndShareCounters() || popupDisplayed) {
            return false;
        }

        // Check last ad shown date and time
        adTimeElapsed = isAdTimeElapsed(false);
        // The result stays in adTimeElapsed for showInterstitialIfReady to check on back.
        if (!adTimeElapsed) {
            return false;
        }

        // Provide precedence to setting that came in
        return showInterstitialSetting != null || !AppBrain.getAds().shouldShowInterstitial(this);
    }

    /**
     * Shows the AdMob interstitial only when it has loaded and the interval had elapsed at
     * creation; showing it records the current time through isAdTimeElapsed(true), which restarts
     * the interval. Otherwise AppBrain may show its own interstitial. Exceptions from either ad
     * path are ignored so the back press still completes.
     */
    private void showInterstitialIfReady() {
        try {
            if (!interstitialShown) {
                if (interstitialAd.isLoaded() && adTimeElapsed) {
                    interstitialAd.show();
                    interstitialShown = true;
                    adDisplayed = true;
                    isAdTimeElapsed(true);
                } else {
                    AppBrain.getAds().maybeShowInterstitial(this);
                }
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * True when no time is stored or more than interstitialIntervalMillis has passed since the
     * stored time; with save set, a true result also stores the current time. Example: an interval
     * of 7,200,000 ms and a stored time three hours back, 10,800,000 ms, gives true. With save
     * false it only reads, so checking never restarts the interval.
     */
    private boolean isAdTimeElapsed(boolean save) {
        Date date = new Date();
        SharedPreferences settings = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        if (settings != null) {
            long epochTime = settings.getLong("AdmobEpochTime", 0);
            // The comparison is strictly greater, so exactly one interval after the last ad still
            // counts as too soon.
            if (epochTime == 0 || (date.getTime() - epochTime) > interstitialIntervalMillis) {
                if (save) {
                    //This is an adTimeElapsed check and actual ad display is about to happen
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putLong("AdmobEpochTime", date.getTime());
                    editor.commit();
                }
                return true;
            }
        }

        return false;
    }

}
