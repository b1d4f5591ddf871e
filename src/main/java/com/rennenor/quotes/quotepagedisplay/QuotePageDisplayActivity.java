/*
 * Shows one quote at a time with its author, category and favorite state, and lets the user step
 * through quotes by buttons or swipes, share or copy them, and mark a quote of the day. onCreate
 * works out the first quote from the launching intent's extras and sets randomMode from the
 * sender. In random mode navigation draws random database column ids; otherwise it walks the
 * displayQuotes list by currentIndex. setPageDisplayData is the single place that fills the views
 * and rebuilds shareText, currentQuote and messageId, which sharing, copying, the correction mail
 * and saveQuoteOfTheDay then read. Native and interstitial ads are loaded at start, and back or
 * home navigation may show an interstitial first.
 */
package com.rennenor.quotes.quotepagedisplay;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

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
import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.allauthors.AuthorInfoActivity;
import com.rennenor.quotes.gesture.SwipeGestureListener;
import com.rennenor.quotes.database.AuthorTable;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.database.QuoteDatabase;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.widget.QuotesWidgetProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as both the click listener for its own buttons and the swipe callback target, so onClick
 * and onSwipe route into the same handle* methods.
 */
public class QuotePageDisplayActivity extends AppCompatActivity implements
		View.OnClickListener, SwipeGestureListener.SwipeListener {

	private ImageButton shuffleButton;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private CheckBox favoriteCheckBox;
	private ImageButton expandButton;
	/**
	 * Origin tag read from the "sender" extra; it decides randomMode and how the first quote is
	 * found.
	 */
	String sender;
	/**
	 * Position in displayQuotes used when not in random mode; it wraps at both ends of the list.
	 */
	int currentIndex;
	/**
	 * Size of displayQuotes at creation; it stays 0 in random mode, where the list is never
	 * loaded.
	 */
	int listSize ;

	/**
	 * Last column id drawn at random; new draws repeat until they differ from it, so the same
	 * quote never shows twice in a row.
	 */
	int randomIndex;
	/**
	 * Quote count from the database, used as the upper bound for random column ids.
	 */
	int totalQuotes;

	private LinearLayout infoLayout;
	private TextView quoteTextView;
	private ImageButton authorImageButton;
	private TextView authorNameView;
	private TextView categoryView;
	private SwipeGestureListener swipeDetector;
	private ArrayList<QuoteTableRowStructure> displayQuotes;
	private InterstitialAd interstitialAd;
	/**
	 * Set by isAdAvailable and required by showInterstitialAd before the activity's own
	 * interstitial is shown.
	 */
	private boolean adReady = false;

	/**
	 * Once true, showInterstitialAd shows nothing more for this activity instance.
	 */
	private boolean interstitialShown = false;

	/**
	 * Appended to shareText; updateShareSignature may set it to empty, and nothing sets it back
	 * for later quotes.
	 */
	private String shareSuffix = "\n\nSent Via: http://share.example/app";
	/**
	 * True when launched by the daily broadcast or the widget; switches navigation to random
	 * database quotes and enables this activity's own interstitial.
	 */
	boolean randomMode = false;
	/**
	 * Text handed to both share paths; rebuilt by setPageDisplayData for each quote.
	 */
	private String shareText = "";

	/**
	 * Requests one native ad that may arrive as either an app-install or a content ad. Each
	 * listener inflates the matching layout and replaces whatever the native_adView frame holds.
	 * Exceptions in either listener are swallowed, so a missing frame or inflate failure leaves
	 * the frame unchanged.
	 */
	private void loadNativeAd() {

		AdLoader.Builder builder = new AdLoader.Builder(this,
				this.getResources().getString(R.string.ad_unit_id_native_small_advanced));

		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
				try {
					FrameLayout frameLayout  = (FrameLayout) findViewById(R.id.native_adView);
					NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
							.inflate(R.layout.ad_small_app_install, null);

					populateAppInstallAd(appInstallAd, adView);
					frameLayout.removeAllViews();
					frameLayout.addView(adView);
				} catch (Exception e) {

				}
			}
		});

		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {
				try {

					FrameLayout frameLayout  = (FrameLayout) findViewById(R.id.native_adView);

					NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
							.inflate(R.layout.ad_small_content, null);

					populateContentAd(contentAd, adView);
					frameLayout.removeAllViews();
					frameLayout.addView(adView);
				} catch (Exception e) {

				}
			}
		});

		AdLoader adLoader = builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		}).build();
		// The interstitial request follows the native request and depends on randomMode, so this
		// method must run after onCreate has set randomMode.
		adLoader.loadAd(new AdRequest.Builder().build());

		loadInterstitialAd();
	}

	/**
	 * Binds each asset view to the ad view before filling it, then attaches the ad last so the SDK
	 * sees the fully registered views.
	 */
	private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
			NativeAppInstallAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));

		// Some assets are guaranteed to be in every NativeAppInstallAd.
		((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

		// These assets aren't guaranteed to be in every NativeAppInstallAd, so
		// it's important to
		// check before trying to display them.
		if (nativeAppInstallAd.getIcon() != null) {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon()
					.getDrawable());
		}

		// INVISIBLE rather than GONE keeps the asset's space in the layout, so the ad keeps one
		// size whether or not the asset is present.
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
					.setRating(Float.parseFloat(String.valueOf(nativeAppInstallAd.getStarRating())));
			adView.getStarRatingView().setVisibility(View.VISIBLE);

		}
		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAppInstallAd);
	}

	/**
	 * Same pattern as populateAppInstallAd for content ads; headline, call to action and
	 * advertiser are set unconditionally, only the logo is checked.
	 */
	private void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {

		VideoController vc = nativeContentAd.getVideoController();

		// Create a new VideoLifecycleCallbacks object and pass it to the
		// VideoController. The
		// VideoController will call methods on this object when events occur in
		// the video
		// lifecycle.

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				// The callback only passes the end event to the base class, so video end changes
				// nothing here.
				super.onVideoEnd();
			}
		});
		// Some assets are guaranteed to be in every NativeContentAd.
		adView.setMediaView((MediaView) adView.findViewById(R.id.contentad_image));
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
		((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

		// These assets aren't guaranteed to be in every NativeContentAd, so
		// it's important to check
		// before trying to display them.
		NativeAd.Image logoImage = nativeContentAd.getLogo();

		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeContentAd);
	}

	/**
	 * The InterstitialAd object is always created so showInterstitialAd can query it, but a
	 * request is only sent when isAdAvailable allows.
	 */
	private void loadInterstitialAd() {

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(this.getResources().getString(R.string.ad_unit_id_full_screen));

		if (isAdAvailable()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

	/**
	 * Only random mode can use this activity's own interstitial. The cooldown check is read
	 * without updating the timestamp, and its result is cached in adReady as a side effect.
	 */
	private boolean isAdAvailable() {
		if (randomMode == true) {
			adReady = checkAdCooldown(false);
			if (adReady == true)
				return true;
		}
		return false;
	}

	/**
	 * Tries three sources in order: this activity's interstitial if loaded and adReady; in
	 * non-random mode the shared one held by QuotesMainActivity when its load state is "yes";
	 * finally an AppBrain interstitial. Only the first two mark interstitialShown and restart the
	 * cooldown. Any exception yields false, so callers always go on with normal navigation.
	 */
	private boolean showInterstitialAd() {
		try {
			if (!interstitialShown) {
				if (interstitialAd.isLoaded() && adReady) {
					interstitialAd.show();
					interstitialShown = true;
					checkAdCooldown(true);
					return true;
				} else if ((randomMode == false)
						&& ("yes".equals(QuotesMainActivity.interstitialLoadState))) {
					QuotesMainActivity.interstitialAd.show();
					interstitialShown = true;
					checkAdCooldown(true);
					return true;
				} else {
					if (AppBrain.getAds().maybeShowInterstitial(this)) {
						return true;
					}

				}
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Lets the first back or home press in random mode try an ad; the next press leaves.
	 */
	boolean backPressedOnce = false;

	/**
	 * Resolves the first quote before any view is bound. Extras without "key" supply quote_id and
	 * msg_id; with "key" present or no extras the widget's current quote id is used. A
	 * daily-broadcast sender overrides this by message id, and otherwise the column id is the
	 * fallback when no quote of the day was chosen.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppBrain.init(this);

		QuoteTableRowStructure quote = null;
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_home);
		setContentView(R.layout.quotepagedisplay);

		SharedPreferences preferenceSettings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		int quoteId = -1;
		String msgId = null;

		String notificationKey = null;
		if (getIntent().getExtras() != null) {
			notificationKey = getIntent().getExtras().getString("key");
		}

		// A missing quote_id extra reads as 0 from the Bundle.
		if ((getIntent().getExtras() != null) && (notificationKey == null)) {
			quoteId = getIntent().getExtras().getInt("quote_id");
			msgId = getIntent().getExtras().getString("msg_id");
		} else {
			quoteId = QuotesWidgetProvider.currentQuoteId;
		}

		// Find out who launched this activity.
		if (getIntent().getExtras() != null) {
			sender = getIntent().getExtras().getString("sender");
		} else {
			// Default case to maintain same logic for quote of day.
			sender = "quoteOftheDay";
		}

		if (sender.contentEquals("DailyBrodcastReciever")) {
			randomMode = true;
		} else if (sender.contentEquals("widget")) {
			randomMode = true;
		} else if (sender.contentEquals("quoteOftheDay")) {
			// The stored quote of the day is reused only when its saved day equals today. Otherwise
			// a new one is drawn from the display list and saved under the same keys that
			// saveQuoteOfTheDay writes.
			boolean quoteOfTheDayFlag = false;
			String prefValue = preferenceSettings.getString("id_quote_of_the_day", "-1");
			Calendar cal = Calendar.getInstance();
			// Encodes the day as year times 1000 plus day of year; day 45 of year Y gives
			// Y*1000+45, and since day of year stays below 1000 each day gets its own value.
			int today = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);

			if (!prefValue.contentEquals("-1")) {
				int prevQuoteDay = preferenceSettings.getInt("date_of_quote_of_the_day", -1);
				if (prevQuoteDay == today) {
					quote = QuoteDatabase.getQuotebyMessageId(prefValue);
					if (quote != null)
						quoteOfTheDayFlag = true;
				}
			}

			if (quoteOfTheDayFlag == false) {
				ArrayList<QuoteTableRowStructure> topQuotes = QuoteUtils.getDisplayQuoteList();
				try {
					int quoteCount = topQuotes.size();
					if ((topQuotes != null) && (topQuotes.size() > 0)) {
						// Draws until the picked message id differs from the stored one by the ==
						// test; the pick is then saved with today's value so later opens on the
						// same day reuse it.
						do {
							quote = topQuotes.get(QuoteUtils.randInt(0, quoteCount - 1));
						} while (quote.getMessageId() == prefValue);

						// Update the quote of the Day in the config settings.
						SharedPreferences.Editor editor = preferenceSettings.edit();
						editor.putString("id_quote_of_the_day", quote.getMessageId());
						editor.putInt("date_of_quote_of_the_day", today);
						editor.commit();
					}
				} catch (Exception e) {
					// Any failure while drawing leaves quote null, so the column-id lookup below
					// supplies the quote.
					quote = null;
				}
			}
		}

		// Placed after randomMode is final so the interstitial request sees the right mode.
		loadNativeAd();
		if ((sender != null) && (sender.contentEquals("DailyBrodcastReciever"))) {
			quote = QuoteDatabase.getQuotebyMessageId(msgId);
		} else if (quote == null) {
			quote = QuoteDatabase.getQuotebyColumnId(quoteId);
		}
		totalQuotes = QuoteDatabase.getTotalNumberOfQuotes();
		if (totalQuotes == -1) {
			Crouton.makeText(QuotePageDisplayActivity.this, "Bad total number of Quotes",
					Style.ALERT).show();
			// Returns before views are looked up and listeners set, so the page stays empty and
			// the buttons do nothing.
			return;
		}

		int numTopQuotes =0;
		try {
			// Only non-random mode needs the list; the starting index is random and need not match
			// the quote shown first, so the first button press moves relative to that index.
			if (randomMode == false) {
				displayQuotes = QuoteUtils.getDisplayQuoteList();

				if ((displayQuotes == null) ) {
					displayQuotes = QuoteDatabase.getAllTopQuotes();
				}

				numTopQuotes = displayQuotes.size();

				listSize = numTopQuotes;

				currentIndex = QuoteUtils.randInt(0, numTopQuotes - 1);
			}
		}
		catch (Exception ex){
			// A failure loading the list, including a null fallback list, closes the activity.
			finish();
			return;

		}

		// Seeds randomIndex so the first random draw avoids it.
		randomIndex = QuoteUtils.randInt(1, totalQuotes);

		infoLayout = (LinearLayout) findViewById(R.id.quotespage_info_layout);
		quoteTextView = (TextView) findViewById(R.id.content);
		authorImageButton = (ImageButton) findViewById(R.id.quotespage_image_author);
		authorNameView = (TextView) findViewById(R.id.quotespage_authorname);
		categoryView = (TextView) findViewById(R.id.quotespage_category);

		leftButton = (ImageButton) findViewById(R.id.quotespage_button_left);
		rightButton = (ImageButton) findViewById(R.id.quotespage_button_right);
		shuffleButton = (ImageButton) findViewById(R.id.quotespage_button_shuffle);
		favoriteCheckBox = (CheckBox) findViewById(R.id.quotespage_button_favorite);
		expandButton = (ImageButton) findViewById(R.id.quotespage_button_expand);

		// Must run after the views above are found, since it writes into them and reads
		// favoriteCheckBox.
		setPageDisplayData(quote);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		shuffleButton.setOnClickListener(this);
		favoriteCheckBox.setOnClickListener(this);
		expandButton.setOnClickListener(this);
		authorImageButton.setOnClickListener(this);

		// Enable swipe actions
		this.swipeDetector = new SwipeGestureListener(this, this);

		// The buttons are only hidden; swipes still reach the same handlers through
		// dispatchTouchEvent.
		if (shouldHideNavButtons()) {
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			shuffleButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * On API 14 and above keeps the share item so the share provider gets the current shareText;
	 * setPageDisplayData in onCreate runs before this and finds shareMenuItem still null.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_for_quotepagedisplay, menu);

		super.onCreateOptionsMenu(menu);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			shareMenuItem = menu.findItem(R.id.QuotePageDisplay_Share);
			if (shareMenuItem != null) {
				updateShareIntent();
			}
		}
		return true;
	}

	/**
	 * Returns true when no timestamp is stored (0) or more than
	 * QuotesMainActivity.interstitialIntervalMillis has passed since it. With an interval of 60000
	 * ms and a stored time of 100000, a call at 170000 passes and one at 150000 does not. Only a
	 * passing call with updateTimestamp true stores the new time, which restarts the cooldown.
	 */
	private boolean checkAdCooldown(boolean updateTimestamp) {

		Date date = new Date();
		boolean adLoadingReturn = false;
		SharedPreferences pref_Ad_Time = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		if (pref_Ad_Time != null) {

			long adDataEpochTime = pref_Ad_Time.getLong("AdmobEpochTime", 0);

			if ((adDataEpochTime == 0)
					|| ((date.getTime() - adDataEpochTime) > QuotesMainActivity.interstitialIntervalMillis)) {
				adLoadingReturn = true;

				if (updateTimestamp == true) {
					SharedPreferences.Editor editor = pref_Ad_Time.edit();
					editor.putLong("AdmobEpochTime", date.getTime());
					editor.commit();
				}
			}
		}
		return adLoadingReturn;
	}

	@Override
	public void onBackPressed() {
		// The first press in random mode may be spent on an ad; later presses, or a press where no
		// ad showed, open the main activity and finish this one.
		if (randomMode == true) {
			if (backPressedOnce == false) {
				backPressedOnce = true;
				if (showInterstitialAd()) {
					return;
				}
			}

			returnToMainIfRandom();

		} else {
			// Both branches finish through the normal back handling; the first also tries the
			// shared interstitial.
			if ("yes".equals(QuotesMainActivity.interstitialLoadState)) {
				showInterstitialAd();
				super.onBackPressed();
			}
			else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Reads the user's hide-navigation setting; false when it is unset.
	 */
	private boolean shouldHideNavButtons(){
		SharedPreferences preferenceSettings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		boolean navButtonState = false;
		if (preferenceSettings != null) {
			navButtonState = preferenceSettings.getBoolean("app_checkbox_hide_navigation_buttons",
					false);

			if (navButtonState == true)  {
				return true;
			}
		}
		return false;
	}

	/**
	 * With the signature setting on, the suffix is cleared. With it off, the suffix is kept only
	 * when randInt(0, 5) leaves remainder 1 mod 5, and cleared otherwise.
	 */
	private void updateShareSignature() {
		// Check to see if we display signature.
		SharedPreferences preferenceSettings = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		if (preferenceSettings != null) {
			boolean displaySign = preferenceSettings.getBoolean("app_checkbox_app_signature",
					false); // false by-default
			if (displaySign == false) {
				// Check random
				if (QuoteUtils.randInt(0, 5) % 5 == 1) {
					return;
				}
			}
			shareSuffix = "";
		}
	}

	/* When your activity is interrupted */
	@Override
	public void onPause() {
		super.onPause();
	}

	/* When your activity comes back */
	@Override
	public void onResume() {
		// Refreshes the share provider with the current shareText when returning to the activity.
		super.onResume();
		if (shareMenuItem != null) {
			updateShareIntent();
		}
	}

	MenuItem shareMenuItem;

	/**
	 * Filled from the correction dialog and read by sendCorrectionEmail.
	 */
	private String correctionComment = "";
	private String correctionEmail = "";

	/**
	 * Builds a two-field dialog in code. The email is checked before the comment, and either
	 * failure shows an alert and skips sending. The positive button closes the dialog either way,
	 * so the user reopens it from the menu to retry.
	 */
	private void showCorrectionDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle("Mistake in the Quote ?");
		alertDialog.setMessage("");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(0, 0, 0, 30);

		final EditText commentText = new EditText(this);
		commentText.setHint("Your comment");
		layout.addView(commentText);

		final EditText emailText = new EditText(this);
		emailText.setHint("Email address");
		layout.addView(emailText);

		alertDialog.setView(layout);
		alertDialog.setPositiveButton("Send", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				correctionEmail = emailText.getText().toString();
				if (QuoteUtils.isValidEmail(correctionEmail) == false) {
					Crouton.makeText(QuotePageDisplayActivity.this,
									"Please enter a valid email address", Style.ALERT)
							.show();
					return;
				}
				correctionComment = commentText.getText().toString();
				if (commentText.getText().toString().isEmpty()) {
					Crouton.makeText(QuotePageDisplayActivity.this,
									"Enter Correction input", Style.ALERT).show();
					return;
				} else {
					sendCorrectionEmail();
				}

			}
		});

		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	/**
	 * Chooser-based sharing for devices below API 14, where no share action provider is bound.
	 */
	protected void launchShareApp() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		// Keeps the chosen share app out of this task when the task is reset.
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}

	/**
	 * Returns false outside random mode so the caller can fall back to its own navigation.
	 */
	private boolean returnToMainIfRandom(){
		if (randomMode == true) {
			/* This activity is loaded from some other activity that is
			not quote viewer, it should not load back to same activity */
			Intent intent = new Intent(QuotePageDisplayActivity.this,
					QuotesMainActivity.class);
			startActivity(intent);
			QuoteUtils.SetActivityTransitionAnimation(QuotePageDisplayActivity.this);
			finish();
			return true;
		}
		else
			return false;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		// Random mode mirrors onBackPressed; otherwise the main activity is brought up with
		// CLEAR_TOP, which removes activities stacked above it, and this one is left to that flag.
		case android.R.id.home:

			if (randomMode == true) {
				if (backPressedOnce == false) {
					backPressedOnce = true;
					if (showInterstitialAd()) {
						return true;
					}
				}
				if (returnToMainIfRandom()){
					return true;
				}
			} else {
				Intent intent = new Intent(QuotePageDisplayActivity.this,
						QuotesMainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				QuoteUtils.SetActivityTransitionAnimation(QuotePageDisplayActivity.this);
			}
			return true;

		case R.id.QuotePageDisplay_Share:

			// On API 14 and above the share action provider handles sharing
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				launchShareApp();
			}
			return true;

		case R.id.set_qutoeoftheday:
			saveQuoteOfTheDay();
			return true;

		case R.id.set_submicorrection:
			showCorrectionDialog();
			// Unlike the other items this falls through to the superclass call, whose result is
			// returned.
			break;

			case R.id.copy_clipboard:
				copyToClipboard(true);
				return true;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hands the provider a fresh intent with the current shareText; does nothing until the menu
	 * has created shareMenuItem.
	 */
	private void updateShareIntent() {

		if ((shareMenuItem != null)) {
			ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat
					.getActionProvider(shareMenuItem);
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);

			sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

			if (shareActionProvider != null) {
				shareActionProvider.setShareIntent(sharingIntent);
			}
		}
	}

	/**
	 * Stores the shown quote's id with today's year and day of the year, using the keys that
	 * onCreate reads back.
	 */
	private void saveQuoteOfTheDay() {
		Calendar cal = Calendar.getInstance();
		// Same day encoding as onCreate, so the value saved here matches the comparison there.
		int today = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
		SharedPreferences preferenceSettings = PreferenceManager
				.getDefaultSharedPreferences(QuotePageDisplayActivity.this);
		SharedPreferences.Editor editor = preferenceSettings.edit();
		// messageId is the one last set by setPageDisplayData, so this saves whatever quote is on
		// screen.
		editor.putString("id_quote_of_the_day", messageId);
		editor.putInt("date_of_quote_of_the_day", today);
		editor.commit();
	}

	/**
	 * A null quote leaves the page as it was. All view updates sit in one try block, so an
	 * exception partway through leaves earlier fields updated and later ones unchanged.
	 */
	public void setPageDisplayData(QuoteTableRowStructure quoteData) {

		if (quoteData == null) {
			return;
		}

			try {

			AuthorInformation authorInfo = AuthorTable.getAuthorInfoById(quoteData
					.getAuthorId());

			quoteTextView.setText(quoteData.getMessageContent());
				// currentQuote is what sendCorrectionEmail reads the message id from.
				currentQuote = quoteData;
			authorNameView = (TextView) findViewById(R.id.quotespage_authorname);
			String name = " ";
			if (authorInfo.getName() != null) {
				name = authorInfo.getName();
			}

			authorNameView.setText(name);

			categoryView = (TextView) findViewById(R.id.quotespage_category);
			categoryView.setText(quoteData.getCategoryName());

			messageId = quoteData.getMessageId();
			String data = quoteData.getisFavorite();
			// The favorite flag is stored as text and matched ignoring case; anything but "true"
			// unchecks the box.
			if (data.equalsIgnoreCase("true")) {
				favoriteCheckBox.setChecked(true);
			} else {
				favoriteCheckBox.setChecked(false);
			}

			String packName = getPackageName();
				// An author without an image name ends the method here, before styling and before
				// shareText and the share intent are rebuilt.
				if (authorInfo.getImgName() == null) {
					return;
				}

			// getIdentifier returns 0 when no drawable has that name.
			int drawableId = this.getResources().getIdentifier(authorInfo.getImgName(), "drawable",
					packName);
			authorImageButton.setImageResource(drawableId);
			// Kept for the expand button, which passes it to the full-page activity.
			authorImageId = drawableId;

			QuoteUtils.setStyling(this.getApplicationContext(), quoteTextView, authorNameView);

			updateShareSignature();
			// Format is the quote in double quotes, a newline, "--" and the author, then the
			// suffix; quote Q by author A gives "\"Q\"\n--A" plus shareSuffix.
			shareText = "\"" + quoteTextView.getText().toString() + "\"\n--"
					+ authorNameView.getText().toString() + shareSuffix;
			updateShareIntent();

		} catch (Exception ex) {
		}
	}

	int authorImageId;
	String messageId;
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyToClipboard(boolean showMessage) {
		if ((quoteTextView == null) || (authorNameView == null)) {
			return;
		}

		ClipboardManager clipboard;
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		String textToCopy = "\"" + quoteTextView.getText().toString() + "\"\n--"
				+ authorNameView.getText().toString();
		if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB) {
			clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			clipboard.setText(textToCopy);
		} else {
			android.content.ClipboardManager newClipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			ClipData newClip = ClipData.newPlainText("Fb Share", textToCopy);
			newClipboard.setPrimaryClip(newClip);
		}
		if (showMessage) {
			Toast.makeText(QuotePageDisplayActivity.this, "Copied to Clipboard",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDoubleTap() {
		
	}

	@Override
	public void onSwipe(int direction) {
		// Each direction code goes to the same handler as its button; other codes are ignored.
		switch (direction) {

		case 4:
			handleRightSwipeOrClick();
			break;
		case 3:
			handleLeftSwipeOrClick();
			break;
		case 1:
			handleTopSwipeOrShuffleClick();
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Clears any queued Crouton alerts when the activity goes away.
		Crouton.cancelAllCroutons();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (swipeDetector != null) {
			swipeDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Moves currentIndex forward with wraparound, so with listSize 5 index 4 goes to 0. In random
	 * mode the index still moves but the quote comes from a new random column id instead. The draw
	 * loop ends only once randInt yields a value other than randomIndex, so it relies on
	 * totalQuotes allowing more than one value.
	 */
	public void handleLeftSwipeOrClick() {

		QuoteTableRowStructure newQuote = null;

		if (currentIndex == listSize-1)
			currentIndex = 0;
		else
			currentIndex += 1;

		if (randomMode  == true) {
			int newIndex;
			do {
			newIndex = QuoteUtils.randInt(1, totalQuotes);
			}
			while (newIndex == randomIndex);
			randomIndex = newIndex;
			newQuote = QuoteDatabase.getQuotebyColumnId(randomIndex);
		}
		else {
			newQuote = displayQuotes.get(currentIndex);
		}
		setPageDisplayData(newQuote);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.right_to_left_anim);
		infoLayout.startAnimation(animation);
	}

	/**
	 * Handles click events on the right button
	 */
	public void handleRightSwipeOrClick() {
		QuoteTableRowStructure newQuote = null;

		// Moves backward with wraparound, so index 0 goes to listSize - 1.
		if (currentIndex == 0)
			currentIndex = listSize -1;
		else
			currentIndex -=1;

		// Clamps to the last element whenever the index falls outside displayQuotes; in random
		// mode displayQuotes is null and the clamp is skipped.
		if ((displayQuotes != null) && ((currentIndex > (displayQuotes.size()-1)) || (currentIndex <0)))
			currentIndex = displayQuotes.size()-1;

		if (randomMode  == true) {
			int newIndex;
			do {
				newIndex = QuoteUtils.randInt(1, totalQuotes);
			}
			while (newIndex == randomIndex);
			randomIndex = newIndex;
			newQuote = QuoteDatabase.getQuotebyColumnId(randomIndex);
		}
		else {
			newQuote = displayQuotes.get(currentIndex);
		}
		setPageDisplayData(newQuote);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.left_to_right_anim);
		infoLayout.startAnimation(animation);
	}

	/**
	 * Handles click events on the shuffle button
	 */
	public void handleTopSwipeOrShuffleClick() {
		int newIndex;

		do {
			newIndex = QuoteUtils.randInt(1, totalQuotes);
		} while (newIndex == randomIndex);

		randomIndex = newIndex;

		QuoteTableRowStructure newQuote = QuoteDatabase.getQuotebyColumnId(randomIndex);
		setPageDisplayData(newQuote);

		Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top_anim);
		infoLayout.startAnimation(animation);
	}

	/**
	 * Handles click events on the favorite Checkbox button
	 */
	public void handleFavoriteButtonClick() {

		if (favoriteCheckBox.isChecked() == true) {
			// Update QuoteDatabase
			QuoteDatabase.updateFavoriteQuote(quoteTextView.getText().toString(),
					"true");

		} else {
			QuoteDatabase.updateFavoriteQuote(quoteTextView.getText().toString(),
					"false");
		}

	}

	/**
	 * Handles click events on the expand button
	 */
	public void handleExpandButtonClick() {
		Intent i = new Intent(QuotePageDisplayActivity.this,
				QuoteFullPageDisplayActivity.class);
		i.putExtra("quoteContent", quoteTextView.getText());
		i.putExtra("authorName", authorNameView.getText());
		i.putExtra("authorImageId", authorImageId);
		startActivity(i);
		QuoteUtils.SetActivityTransitionAnimation(QuotePageDisplayActivity.this);

	}

	/**
	 * Handles click events on the whichButton
	 */
	public void onClick(View whichButton) {
		if (whichButton == leftButton) {
			handleLeftSwipeOrClick();
		} else if (whichButton == rightButton) {
			handleRightSwipeOrClick();
		} else if (whichButton == shuffleButton) {
			handleTopSwipeOrShuffleClick();
		}
		else if (whichButton == favoriteCheckBox) {
			handleFavoriteButtonClick();
		} else if (whichButton == expandButton) {
			handleExpandButtonClick();
		} else if (whichButton == authorImageButton) {
			Intent i = new Intent(QuotePageDisplayActivity.this,
					AuthorInfoActivity.class);
			i.putExtra("Author", authorNameView.getText());
			startActivity(i);
			QuoteUtils.SetActivityTransitionAnimation(this);
		}
	}

	// Sending the email
	void sendCorrectionEmail() {
		String content = "Message: " + currentQuote.getMessageId() + "\nComment: "
				+ correctionComment;
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
				"support@mail.example", null));

		intent.putExtra(Intent.EXTRA_SUBJECT, "Submit Correction");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(Intent.createChooser(intent, "Send email..."));
	}

	/**
	 * Last quote passed to setPageDisplayData; stays null if no quote could be shown.
	 */
	QuoteTableRowStructure currentQuote =null;

}
