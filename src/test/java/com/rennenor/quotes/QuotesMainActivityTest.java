/*
 * Tests the dashboard: its buttons, drawer and toolbar items, and the dialogs it shows on start
 * and on back press, which depend on counters and flags kept in "MyPrefsFile" preferences. Tests
 * reach it through AppLauncher.startDashboard, which runs the splash first, or by building it
 * again once data is loaded. Static state is cleared around each test, and ShadowDialog.reset is
 * called before every new instance so that latestDialog returns only what that instance showed.
 */
package com.rennenor.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.CheckBox;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.InterstitialAd;
import com.rennenor.proverb.AllProverbsFragmentActivity;
import com.rennenor.quotes.allauthors.AllAuthorsFragmentActivity;
import com.rennenor.quotes.allcategory.AllCategoryFragmentActivity;
import com.rennenor.quotes.allquotes.AllQuotesFragmentActivity;
import com.rennenor.quotes.app.App_QuoteCollection;
import com.rennenor.quotes.favoritequotes.FavoriteQuotesFragmentActivity;
import com.rennenor.quotes.filterauthors.FilterAuthorFragmentActivity;
import com.rennenor.quotes.misc.FeedbackPageActivity;
import com.rennenor.quotes.misc.HelpPageActivity;
import com.rennenor.quotes.myquotes.MyQuotesFragmentActivity;
import com.rennenor.quotes.picturequotes.PictureQuotesGridViewActivity;
import com.rennenor.quotes.quotepagedisplay.QuotePageDisplayActivity;
import com.rennenor.quotes.search.SearchFragmentActivity;
import com.rennenor.quotes.settings.SettingsMainActivity;
import com.rennenor.quotes.topquotes.TopQuotesFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuotesMainActivityTest {

    @Before
    public void setUp() {
        AppLauncher.resetCaches();
    }

    /**
     * The remote settings map and initFailed are static and outlive the test, so a value left here
     * would change the dialogs later tests see.
     */
    @After
    public void tearDown() {
        AppBrain.getSettings().values.clear();
        App_QuoteCollection.initFailed = false;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing was started. Intents without a component, such as view and chooser
     * intents, are reported by their action.
     */
    private static String next(QuotesMainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /**
     * Idles first so that dialogs posted to the main looper are shown. It returns null when no
     * dialog has been shown since the last ShadowDialog.reset.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles after the click so that work the button's handler posts runs before the test asserts.
     */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() throws Exception {
        QuotesMainActivity main = AppLauncher.startDashboard().get();
        // The buttons and screens arrays are paired by index, so a button added to one needs its
        // screen at the same place in the other.
        int[] buttons = {R.id.maindashboard_button_toprated, R.id.maindashboard_button_author,
                R.id.maindashboard_button_category, R.id.maindashboard_button_quotes,
                R.id.maindashboard_button_favorites, R.id.maindashboard_button_filter,
                R.id.maindashboard_button_quoteofday, R.id.maindashboard_button_picquotes,
                R.id.maindashboard_button_submit};
        Class<?>[] screens = {TopQuotesFragmentActivity.class, AllAuthorsFragmentActivity.class,
                AllCategoryFragmentActivity.class, AllQuotesFragmentActivity.class,
                FavoriteQuotesFragmentActivity.class, MyQuotesFragmentActivity.class,
                QuotePageDisplayActivity.class, PictureQuotesGridViewActivity.class,
                AllProverbsFragmentActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
    }

    @Test
    public void drawerAndToolbarItemsOpenTheirPages() throws Exception {
        QuotesMainActivity main = AppLauncher.startDashboard().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_feedback, R.id.nav_filter, R.id.nav_help, R.id.nav_settings, R.id.nav_submit_msg};
        Class<?>[] screens = {FeedbackPageActivity.class, FilterAuthorFragmentActivity.class, HelpPageActivity.class,
                SettingsMainActivity.class, QuoteSubmitMessageActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), next(main));
        }
        // Privacy opens a view intent, rate opens the store page by its data string, and share
        // wraps a send intent in a chooser.
        nav.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        assertEquals(Intent.ACTION_VIEW, next(main));
        nav.getMenu().performIdentifierAction(R.id.nav_rate_us, 0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.rennenor.quotes", rate.getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The toolbar's share provider already holds share text that contains the app's package
        // id.
        assertTrue(AppLauncher.sharedIntent().getStringExtra(Intent.EXTRA_TEXT).contains("id=com.rennenor.quotes"));
        shadowOf(main).clickMenuItem(R.id.Home_Search);
        assertEquals(SearchFragmentActivity.class.getName(), next(main));
        shadowOf(main).clickMenuItem(R.id.Home_Rate);
        assertEquals(Intent.ACTION_VIEW, next(main));

        nav.getMenu().performIdentifierAction(R.id.nav_quit, 0);
        assertTrue(main.isFinishing());
    }

    @Test
    public void termsDialogShowsOnEachStartUntilAccepted() throws Exception {
        QuotesMainActivity main = AppLauncher.startDashboard().get();
        AlertDialog terms = latestDialog();
        assertTrue(terms.isShowing());
        // Declining the terms finishes the dashboard and leaves ShowPrivacyPolicy false, so the
        // next instance asks again. Accepting stores true, and the third instance shows no dialog.
        click(terms, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
        assertFalse(prefs().getBoolean("ShowPrivacyPolicy", false));

        ShadowDialog.reset();
        Robolectric.buildActivity(QuotesMainActivity.class).setup();
        terms = latestDialog();
        assertNotNull(terms);
        click(terms, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("ShowPrivacyPolicy", false));

        ShadowDialog.reset();
        Robolectric.buildActivity(QuotesMainActivity.class).setup();
        assertEquals(null, latestDialog());
    }

    @Test
    public void ratePopupOnBackAtEighthCountedStartAndSharePopupAtFifth() throws Exception {
        // RateCounter starts at 7, so this back press counts the 8th start and shows the rate
        // dialog instead of finishing.
        prefs().edit().putBoolean("ShowPrivacyPolicy", true).putInt("RateCounter", 7).commit();
        QuotesMainActivity main = AppLauncher.startDashboard().get();
        main.onBackPressed();
        AlertDialog rate = latestDialog();
        assertEquals(8, prefs().getInt("RateCounter", 0));
        assertFalse(main.isFinishing());
        ((CheckBox) rate.findViewById(R.id.checkbox_skip)).setChecked(true);
        // Declining with the skip box ticked stores "checked" and finishes the dashboard.
        click(rate, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("checked", prefs().getString("MainSkipBackButtonMessage", null));
        assertTrue(main.isFinishing());

        // Rate is skipped for good now; the share count goes on from 4 to 5.
        prefs().edit().putInt("ShareCounter", 3).commit();
        ShadowDialog.reset();
        main = Robolectric.buildActivity(QuotesMainActivity.class).setup().get();
        // With rate skipped, the rate counter reads 0 and no dialog shows, while the share counter
        // goes from 3 to 4.
        main.onBackPressed();
        assertEquals(0, prefs().getInt("RateCounter", -1));
        assertEquals(4, prefs().getInt("ShareCounter", 0));
        assertEquals(null, latestDialog());

        ShadowDialog.reset();
        main = Robolectric.buildActivity(QuotesMainActivity.class).setup().get();
        // The share counter reaches 5 and the share dialog appears. Accepting opens a chooser,
        // stores "checked", and leaves the dashboard open.
        main.onBackPressed();
        AlertDialog share = latestDialog();
        click(share, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals("checked", prefs().getString("ShareSkipBackButtonMessage", null));
        assertFalse(main.isFinishing());
    }

    @Test
    public void rateItOpensTheStoreAndLaterWithoutTickCountsAgain() throws Exception {
        prefs().edit().putBoolean("ShowPrivacyPolicy", true).putInt("RateCounter", 7).commit();
        QuotesMainActivity main = AppLauncher.startDashboard().get();
        main.onBackPressed();
        // Declining without a tick stores "NOT checked" and sets the counter to 0, so the rate
        // dialog comes back after more counted starts.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("NOT checked", prefs().getString("MainSkipBackButtonMessage", null));
        assertEquals(0, prefs().getInt("RateCounter", -1));

        prefs().edit().putInt("RateCounter", 7).commit();
        ShadowDialog.reset();
        main = Robolectric.buildActivity(QuotesMainActivity.class).setup().get();
        main.onBackPressed();
        // Accepting opens the store page and stores "checked", which stops the dialog from being
        // shown again.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.rennenor.quotes", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("checked", prefs().getString("MainSkipBackButtonMessage", null));
    }

    @Test
    public void updatePopupShowsOncePerNewerRemoteVersion() throws Exception {
        prefs().edit().putBoolean("ShowPrivacyPolicy", true).commit();
        // A remote LatestVersionCode of "5" makes the dashboard show the update dialog. A second
        // start with the same remote value shows none.
        AppBrain.getSettings().values.put("LatestVersionCode", "5");
        AppLauncher.startDashboard();
        Dialog update = latestDialog();
        assertNotNull(update);
        assertTrue(update.isShowing());

        ShadowDialog.reset();
        Robolectric.buildActivity(QuotesMainActivity.class).setup();
        assertEquals(null, latestDialog());
    }

    @Test
    public void reinstallDialogOnResumeAfterFailedStart() throws Exception {
        AppLauncher.runSplash();
        // The flag is set after loading, so only the dashboard's resume sees it. Accepting the
        // reinstall dialog opens the store page and finishes the dashboard.
        App_QuoteCollection.initFailed = true;
        QuotesMainActivity main = Robolectric.buildActivity(QuotesMainActivity.class).setup().get();
        AlertDialog reinstall = latestDialog();
        assertTrue(reinstall.isShowing());
        click(reinstall, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.rennenor.quotes", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void closedInterstitialOnBackOpensTheExitScreen() throws Exception {
        prefs().edit().putBoolean("ShowPrivacyPolicy", true).commit();
        ActivityController<QuotesMainActivity> controller = AppLauncher.startDashboard();
        QuotesMainActivity main = controller.get();
        // Play the ad service: the interstitial the dashboard asked for has loaded.
        InterstitialAd served = new InterstitialAd(main) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        };
        served.setAdListener(QuotesMainActivity.interstitialAd.getAdListener());
        QuotesMainActivity.interstitialAd = served;

        // With a loaded ad, back shows the ad instead of finishing. Closing it finishes the
        // dashboard and starts the exit screen, whose close button finishes that screen too.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        served.getAdListener().onAdClosed();

        assertTrue(main.isFinishing());
        assertEquals(QuotesExitScreenActivity.class.getName(), next(main));
        QuotesExitScreenActivity exit = Robolectric.buildActivity(QuotesExitScreenActivity.class).setup().get();
        exit.findViewById(R.id.exit_button_close).performClick();
        assertTrue(exit.isFinishing());
    }
}
