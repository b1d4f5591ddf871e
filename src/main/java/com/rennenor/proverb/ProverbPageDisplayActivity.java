/*
 * Shows one proverb at a time with its country. The user can step through a list with buttons or
 * swipes, jump to a random quote, mark favourites, open a full-page view, copy, share, save a
 * quote of the day, or email a correction. onCreate takes the first quote from the intent, loads
 * the list to browse, wires the buttons and a swipe detector, and then requests ads. Every route
 * to a new quote ends in setPageDisplayData. It fills the views and the favourite box, records
 * quoteId and rebuilds the share text and share intent. Left and right move through proverbList
 * and wrap at the ends, while shuffle draws a table row at random.
 */
package com.rennenor.proverb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.Menu;
import android.view.MenuInflater;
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
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.ProverbTable;
import com.rennenor.quotes.database.ProverbTableRowStructure;
import com.rennenor.quotes.gesture.SwipeGestureListener;
import com.rennenor.quotes.misc.QuoteUtils;
import com.rennenor.quotes.widget.QuotesWidgetProvider;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressWarnings( "deprecation" )
public class ProverbPageDisplayActivity extends AppCompatActivity implements
		SwipeGestureListener.SwipeListener, View.OnClickListener {

	/* Displays the Proverbs data */

	private ImageButton leftButton, rightButton, shuffleButton, expandButton;
	private LinearLayout infoLayout;

	private SwipeGestureListener swipeDetector;
	/**
	 * The Send handler of the correction dialog fills these, and sendCorrectionEmail reads
	 * correctionComment.
	 */
	private String quoteId, correctionComment = "", correctionEmail = "";

	private ArrayList<ProverbTableRowStructure> proverbList;
	/**
	 * Null until onCreateOptionsMenu runs; until then updateShareIntent does nothing.
	 */
	MenuItem shareMenuItem;
	/**
	 * currentIndex indexes proverbList (0..pageCount-1), while randomIndex is a ProverbTable
	 * column id (1..totalQuotes). The two are never synced with each other.
	 */
	int currentIndex, pageCount, totalQuotes, randomIndex, currentQuoteId;

	private InterstitialAd interstitialAd;
	private TextView categoryView, contentView;
	private CheckBox favoriteCheckBox;
	/**
	 * Appended to the share text; updateSignatureVisibility may set it to empty.
	 */
	String shareFooter = "\n\nSent Via: http://app.example/get";
	private String shareText = "";
	private ProverbTableRowStructure currentProverb;
	/**
	 * The quote named by the intent is shown first. Browsing by list then starts from an unrelated
	 * random currentIndex.
	 */
	ProverbTableRowStructure initialProverb = null;

	/**
	 * Stacks a comment field and an email field in the dialog. Send checks the email first and the
	 * comment second, and calls sendCorrectionEmail only when both pass. Dialog buttons set this
	 * way dismiss the dialog, so a failed check shows its alert after the dialog has closed.
	 */
	private void showCorrectionDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("Mistake in the Quote ?");
		dialogBuilder.setMessage("");

		final LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setPadding(0, 0, 0, 30);

		final EditText commentInput = new EditText(this);
		commentInput.setHint("Your comment");
		container.addView(commentInput);

		final EditText emailInput = new EditText(this);
		emailInput.setHint("Email address");
		container.addView(emailInput);

		dialogBuilder.setView(container);

		// Set up the buttons
		dialogBuilder.setPositiveButton("Send",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							correctionEmail = emailInput.getText().toString();
							// An invalid email returns before the comment is stored, so
							// correctionComment keeps its value from any earlier attempt.
							if (!QuoteUtils.isValidEmail(correctionEmail)) {
								de.keyboardsurfer.android.widget.crouton.Crouton
										.makeText(
												ProverbPageDisplayActivity.this,
												"Please enter a valid email address",
												de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
								return;
							}
							correctionComment = commentInput.getText()
									.toString();

							// Only an empty field is rejected; a comment of spaces passes.
							if (commentInput.getText().toString().isEmpty()) {
								de.keyboardsurfer.android.widget.crouton.Crouton
										.makeText(
												ProverbPageDisplayActivity.this,
												"Enter Correction input",
												de.keyboardsurfer.android.widget.crouton.Style.ALERT).show();
							}

							else {

								sendCorrectionEmail();

							}
						}
					});
		dialogBuilder.setNegativeButton("Cancel",

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		dialogBuilder.show();

	}
	
	
	
	
    /**
     * The ad object is always created with its unit id, but a request is sent only when
     * shouldShowInterstitialAd agrees. In the code here that method returns false, so nothing is
     * loaded.
     */
    private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_full_screen));
		if(shouldShowInterstitialAd())
		{	
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}





	/**
	 * Registers handlers for both native ad kinds. Whichever kind arrives is inflated and put into
	 * the native_adView frame. Exceptions inside the handlers are swallowed, so a missing frame or
	 * a bad layout just leaves no ad. Load failures are ignored as well.
	 */
	private void loadNativeAd() {
		AdLoader.Builder builder = new AdLoader.Builder(ProverbPageDisplayActivity.this, getResources().getString(R.string.ad_unit_id_native_small_advanced));
		builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
				try {
					FrameLayout frameLayout = (FrameLayout) findViewById(R.id.native_adView);
					NativeAppInstallAdView appInstallView = (NativeAppInstallAdView) getLayoutInflater()
							.inflate(R.layout.ad_small_app_install, null);
					populateAppInstallAdView(appInstallAd, appInstallView);
					// Removing the old views first makes a later ad replace the earlier one
					// instead of stacking below it.
					frameLayout.removeAllViews();
					frameLayout.addView(appInstallView);
				} catch (Exception e) {

				}
			}
		});
		builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
			@Override
			public void onContentAdLoaded(NativeContentAd contentAd) {
				try {
					FrameLayout frameLayout = (FrameLayout) findViewById(R.id.native_adView);
					NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
							.inflate(R.layout.ad_small_content, null);
					populateContentAdView(contentAd, adView);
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

		adLoader.loadAd(new AdRequest.Builder().build());

		loadInterstitialAd();
	}

	private void updateSignatureVisibility() {
		// When the signature preference is set, the footer is dropped. Otherwise a random draw
		// decides whether it is kept.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		if (prefs != null) {
			boolean hideAddThisText = prefs.getBoolean(
					"app_checkbox_app_signature", false);

			if (hideAddThisText == true)
				shareFooter = "";
			else
			// keep the footer only when the random draw hits 1
			if (QuoteUtils.randInt(0, 5) % 5 != 1)
				shareFooter = "";
		}

	}

	/**
	 * The day is saved as the year and day of the year, as the quote page reads it. commit()
	 * writes before returning.
	 */
	private void saveQuoteOfTheDay() {

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this)
				.edit();
		Calendar calendar = Calendar.getInstance();
		// The day of the year is 1 to 366, so it fits in the last three digits. Values made this
		// way compare in date order across years.
		int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		// quoteId is set by setPageDisplayData, so the quote saved is the one shown now.
		editor.putString("id_quote_of_the_day", quoteId);
		editor.putInt("date_of_quote_of_the_day", today);
		editor.commit();

	}

	/**
	 * Builds a plain-text send intent that carries the current shareText and hands it to the
	 * menu's share provider. The flag clears the receiving app's screen from this task when the
	 * task is reset.
	 */
	private void updateShareIntent() {

		if (shareMenuItem != null) {
			ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat
					.getActionProvider(shareMenuItem);

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			shareIntent.setType("text/plain");

			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
			// set the share intent
			if (shareActionProvider != null)
				shareActionProvider.setShareIntent(shareIntent);
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the swipe detector before normal dispatch, so swipes over the
		// buttons are seen too. Returning super's result keeps ordinary clicks working.
		if (swipeDetector != null)
			swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public void handleExpandButtonClick() {
		Intent intent = new Intent(ProverbPageDisplayActivity.this,
				ProverbFullPageDisplayActivity.class);
		intent.putExtra("quoteContent", contentView.getText());
		startActivity(intent);
		QuoteUtils.SetActivityTransitionAnimation(this);

	}

	public void handleFavoriteButtonClick() {
		// The favourite is keyed by the displayed text and stored as the string "true" or "false".
		// The checkbox has already toggled when its click listener runs.
		if (favoriteCheckBox.isChecked())
			ProverbTable.updateFavoriteQuote(contentView.getText().toString(),
					"true");
		else
			ProverbTable.updateFavoriteQuote(contentView.getText().toString(),
					"false");
	}

	public void handleLeftSwipeOrClick() {

		// Wraps forward at the end. With pageCount 5, index 4 goes to 0.
		if (currentIndex == pageCount - 1)
			currentIndex = 0;
		else
			++currentIndex;
		setPageDisplayData(proverbList
				.get(currentIndex));

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.right_to_left_anim);
		infoLayout.startAnimation(animation);
	}

	public void handleRightSwipeOrClick() {
		// Wraps backward at the start. With pageCount 5, index 0 goes to 4.
		if (currentIndex == 0)
			currentIndex = pageCount - 1;
		else
			--currentIndex;
		setPageDisplayData(proverbList
				.get(currentIndex));

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.left_to_right_anim);
		infoLayout.startAnimation(animation);
	}

	public void handleTopSwipeOrShuffleClick() {
		
		// for shuffle: pick a quote other than the current random one
		int newIndex;
		do {
			newIndex = QuoteUtils.randInt(1, totalQuotes);
		} while (newIndex == randomIndex);
		randomIndex = newIndex;
				
		// The quote is read straight from the table by column id, so shuffle can show a quote that
		// is not in proverbList.
		setPageDisplayData(ProverbTable.getQuotebyColumnId(randomIndex));

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_to_top_anim);
		infoLayout.startAnimation(animation);

	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in onCreate.
		if (v == leftButton) {
			handleLeftSwipeOrClick();
		} else if (v == rightButton) {
			handleRightSwipeOrClick();
		} else if (v == shuffleButton) {
			handleTopSwipeOrShuffleClick();
		} else if (v == favoriteCheckBox) {
			handleFavoriteButtonClick();
		} else if (v == expandButton) {
			handleExpandButtonClick();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_home);

		setContentView(R.layout.proverbpagedisplay);

		PreferenceManager.getDefaultSharedPreferences(this);

		Intent data = getIntent();
		Bundle extras = data.getExtras();
		// Only the presence of "key" matters: it switches the source of the id to the widget's
		// current quote, and its value is never read.
		String key = extras.getString("key");
		if (key == null)
			currentQuoteId = extras.getInt("quote_id");
		else
			currentQuoteId = QuotesWidgetProvider.currentQuoteId;

		initialProverb = ProverbTable.getQuotebyColumnId(currentQuoteId);

		int numberOfQuotes = ProverbTable.getTotalNumberOfQuotes();
		// A count of -1 stops setup before any view is looked up or any listener is attached, so
		// dispatchTouchEvent checks swipeDetector for null.
		if (numberOfQuotes == -1) {
			de.keyboardsurfer.android.widget.crouton.Crouton.makeText(this, "Bad total number of Quotes", de.keyboardsurfer.android.widget.crouton.Style.ALERT)
					.show();
			return;
		}

		// A prepared list from QuoteUtils is used when one exists; otherwise every quote is
		// browsed.
		proverbList = QuoteUtils.getDisplayProverbList();
		if (proverbList == null)
			proverbList = ProverbTable.getAllQuotes();
		// An exception from a null list or from the random draw closes the activity instead of
		// leaving it half set up.
		try {
			pageCount = proverbList.size();
			currentIndex = QuoteUtils.randInt(0, pageCount - 1);
		} catch (Exception e) {
			finish();
			return;
		}
		totalQuotes = numberOfQuotes;
		// A starting id in 1..totalQuotes, so the first shuffle avoids it.
		randomIndex = QuoteUtils.randInt(1, totalQuotes);

		categoryView = (TextView) findViewById(R.id.quotespage_category);
		infoLayout = (LinearLayout) findViewById(R.id.quotespage_info_layout);
		contentView = (TextView) findViewById(R.id.content);
		leftButton = (ImageButton) findViewById(R.id.quotespage_button_left);
		rightButton = (ImageButton) findViewById(R.id.quotespage_button_right);
		shuffleButton = (ImageButton) findViewById(R.id.quotespage_button_shuffle);
		favoriteCheckBox = (CheckBox) findViewById(R.id.quotespage_button_favorite);
		expandButton = (ImageButton) findViewById(R.id.quotespage_button_expand);

		// This must follow the view lookups, because setPageDisplayData writes to contentView and
		// favoriteCheckBox.
		setPageDisplayData(initialProverb);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		shuffleButton.setOnClickListener(this);
		favoriteCheckBox.setOnClickListener(this);
		expandButton.setOnClickListener(this);

		swipeDetector = new SwipeGestureListener(this, this);

		// Only the buttons are hidden; swipes still navigate.
		if (shouldHideNavigationButtons()) {
			leftButton.setVisibility(View.INVISIBLE);
			rightButton.setVisibility(View.INVISIBLE);
			shuffleButton.setVisibility(View.INVISIBLE);
		}
		loadNativeAd();

	}

	private boolean shouldShowInterstitialAd() {
		return false;
	}
	
	/**
	 * The quote is set in onCreate before the menu exists, so the updateShareIntent call here
	 * builds the first share intent.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_for_quotepagedisplay, menu);
		super.onCreateOptionsMenu(menu);
		shareMenuItem = menu.findItem(R.id.QuotePageDisplay_Share);
		updateShareIntent();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// CLEAR_TOP returns to an existing main activity and drops the screens above it.
			Intent intent = new Intent(this, QuotesMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			QuoteUtils.SetActivityTransitionAnimation(this);
			return true;

		case R.id.set_qutoeoftheday:
			saveQuoteOfTheDay();
			return true;

		case R.id.copy_clipboard:
			copyToClipboard(true);
			return true;

		case R.id.set_submicorrection:
			showCorrectionDialog();
			return super.onOptionsItemSelected(item);

		// Returning true leaves sharing to the item's share provider, which already holds the
		// intent.
		case R.id.QuotePageDisplay_Share:

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Rebuilds the share intent from the current shareText when the activity comes back.
		if (shareMenuItem != null)
			updateShareIntent();
	}

	@Override
	public void onSwipe(int swipe) {
		// direction codes reported by SwipeGestureListener
		switch (swipe) {
		// Code 4 steps backward, 3 steps forward and 1 shuffles; any other code is ignored.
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

	public void setPageDisplayData(ProverbTableRowStructure proverbData) {
		// A null quote is ignored, and the previous quote stays on screen.
		if (proverbData == null)
			return;
		contentView.setText(proverbData.getMessageContent());
		currentProverb = proverbData;

		categoryView = (TextView) findViewById(R.id.quotespage_category);
		categoryView.setText(proverbData.getCountry());

		quoteId = proverbData.getMessageId();
		// The stored flag is compared without case, so "TRUE" also checks the box.
		favoriteCheckBox.setChecked(proverbData.getisFavorite()
				.equalsIgnoreCase("true"));

		// order of updateSignature and below code is important
		updateSignatureVisibility();
		// With content Hi and an empty footer the result is "Hi" in quotes followed by a newline
		// and "--".
		shareText = "\"" + contentView.getText().toString()
				+ "\"\n--" + shareFooter;

		updateShareIntent();

	}

	@Override
	public void onDoubleTap() {

	}

	private boolean shouldHideNavigationButtons() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		// The buttons stay visible unless the preference is set.
		if (prefs != null)
			return prefs.getBoolean("app_checkbox_hide_navigation_buttons",
					false);
		return false;
	}

	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
			NativeAppInstallAdView adView) {
		// Each asset view has to be registered before setNativeAd at the end, so the ad SDK knows
		// which views belong to which assets.
		adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
		adView.setCallToActionView(adView
				.findViewById(R.id.appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

		adView.setPriceView(adView.findViewById(R.id.appinstall_price));
		adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
		adView.setStoreView(adView.findViewById(R.id.appinstall_store));
		((TextView) adView.getHeadlineView())
				.setText(nativeAppInstallAd.getHeadline());
		((Button) adView.getCallToActionView())
				.setText(nativeAppInstallAd.getCallToAction());
		if (nativeAppInstallAd.getIcon() != null) {
			((ImageView) adView.getIconView())
					.setImageDrawable(nativeAppInstallAd.getIcon()
							.getDrawable());
		}
		// Optional fields with no value are made invisible rather than gone, so the layout keeps
		// its space.
		if (nativeAppInstallAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAppInstallAd
					.getPrice());
		}
		if (nativeAppInstallAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAppInstallAd
					.getStore());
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

	private void populateContentAdView(NativeContentAd nativeContentAd,
			NativeContentAdView adView) {

		nativeContentAd.getVideoController().setVideoLifecycleCallbacks(
				new VideoController.VideoLifecycleCallbacks() {
					@Override
					public void onVideoEnd() {
						super.onVideoEnd();
					}
				});

		// The media view, headline, call to action, logo and advertiser are registered before
		// their values are set. setNativeAd comes last.
		adView.setMediaView((MediaView) adView.findViewById(R.id.contentad_image));
		adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
		adView.setCallToActionView(adView
				.findViewById(R.id.contentad_call_to_action));

		adView.setLogoView(adView.findViewById(R.id.contentad_logo));
		adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeContentAd
				.getHeadline());
		((TextView) adView.getCallToActionView()).setText(nativeContentAd
				.getCallToAction());

		((TextView) adView.getAdvertiserView()).setText(nativeContentAd
				.getAdvertiser());

		NativeAd.Image logoImage = nativeContentAd.getLogo();
		// A missing logo is hidden, and a present one is made visible again in case an earlier ad
		// hid it.
		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView) adView.getLogoView()).setImageDrawable(logoImage
					.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}
		adView.setNativeAd(nativeContentAd);
	}

	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")	
	private void copyToClipboard(boolean shouldShowToast) {
		int sdk = android.os.Build.VERSION.SDK_INT;
		// Copies the quote and its category, not the share footer; for content Hi and category
		// Spain it copies "Hi" in quotes, a newline, then "--Spain".
		String clipboardText = "\"" + contentView.getText() + "\"\n--"
				+ categoryView.getText();

		// Systems older than Honeycomb use the text-only clipboard; newer ones set a ClipData
		// clip.
		if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
			clipboard.setText(clipboardText);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Fb Share", clipboardText);
			clipboard.setPrimaryClip(clip);
		}

		if (shouldShowToast)
			Toast.makeText(this, "Copied to Clipboard", Toast.LENGTH_SHORT)
					.show();
	}

	void sendCorrectionEmail() {
		// The body names the current proverb by its message id and adds the stored comment.
		// ACTION_SENDTO with a mailto address limits the chooser to email apps.
		String writeMessage = "Proverb: " + currentProverb.getMessageId()
				+ "\nComment: " + correctionComment;
		Intent intent1 = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				"mailto", "feedback@mail.example", null));
		intent1.putExtra(Intent.EXTRA_SUBJECT, "Submit Correction");
		intent1.putExtra(Intent.EXTRA_TEXT, writeMessage);
		startActivity(Intent.createChooser(intent1, "Send email..."));
	}

}
