package com.rennenor.quotes.misc;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TextView;

import com.rennenor.quotes.QuoteSplashScreenActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.ProverbTableRowStructure;
import com.rennenor.quotes.database.QuoteTableRowStructure;
import com.rennenor.quotes.database.QuoteDatabase;

import java.util.ArrayList;
import java.util.Random;

public class QuoteUtils {
	public static ArrayList<QuoteTableRowStructure> displayQuotes = null;
	public static ArrayList<ProverbTableRowStructure> displayProverbs = null;
	
	/**
	 * Returns a random quote whose id differs from quoteNumberNegate (null allows any). An empty
	 * list, or one with no other quote, makes randInt throw, and any exception yields null.
	 */
	public static QuoteTableRowStructure GetQuoteOfTheDay(String quoteNumberNegate) {
		try {

			ArrayList<QuoteTableRowStructure> topQuotesList = null;
			ArrayList<QuoteTableRowStructure> filteredTopQuotesList = new ArrayList<QuoteTableRowStructure>();

			// quote list try to get it from cache which is application level
			// shared
			if (QuoteSplashScreenActivity.allTopQuotes != null) {
				topQuotesList = QuoteSplashScreenActivity.allTopQuotes;
			}

			// Filtered authors and categories are skipped when a cached list exists and data is
			// loaded; otherwise the list is read from the database, which leaves them out, and cached.
			if (topQuotesList != null && QuoteSplashScreenActivity.dataLoaded) {
				for (int index = 0; index < topQuotesList.size(); index++) {
					// skip quotes of filtered authors
					if (topQuotesList.get(index).getisAuthorFiltered().equalsIgnoreCase("true")) {
						continue;
					}
					// skip quotes of filtered categories
					if (topQuotesList.get(index).getisCategoryFiltered().equalsIgnoreCase("true")) {
						continue;
					}
					filteredTopQuotesList.add(topQuotesList.get(index));
				}
				topQuotesList = filteredTopQuotesList;
			} else {
				topQuotesList = QuoteDatabase.getAllTopQuotes();
				QuoteSplashScreenActivity.allTopQuotes = topQuotesList;
			}
			// A skipped quote leaves this copy; once none is left, randInt throws.
			topQuotesList = new ArrayList<QuoteTableRowStructure>(topQuotesList);

			while (true) {
				int rand = randInt(0, topQuotesList.size() - 1);
				QuoteTableRowStructure q = topQuotesList.get(rand);

				// skip if same quote gets repeated
				if (quoteNumberNegate != null && q.getMessageId().contentEquals(quoteNumberNegate)) {
					topQuotesList.remove(rand);
					continue;
				}
				return q;
			}
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * An empty favourites list, one with no other quote, or any other exception, yields null.
	 */
	public static QuoteTableRowStructure GetRandomQuoteFromFavourites(String quoteNumberNegate, int widgetLength) {
		try {
			ArrayList<QuoteTableRowStructure> favoriteQuotesList = QuoteDatabase.getFavouriteQuotes();

			while (true) {
				int rand = randInt(0, favoriteQuotesList.size() - 1);
				QuoteTableRowStructure q = favoriteQuotesList.get(rand);
				// skip if same quote gets repeated
				if (quoteNumberNegate != null && q.getMessageId().contentEquals(quoteNumberNegate)) {
					favoriteQuotesList.remove(rand);
					continue;
				}

				return q;
			}
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * Unlike GetQuoteOfTheDay, dataLoaded is checked only when a cached list exists.
	 */
	public static QuoteTableRowStructure GetRandomTopQuote(String quoteNumberNegate, int widgetLength) {
		try {
			ArrayList<QuoteTableRowStructure> topQuotesList = null;

			// quote list try to get it from cache which is application level
			// shared
			if (QuoteSplashScreenActivity.allTopQuotes != null) {
				topQuotesList = QuoteSplashScreenActivity.allTopQuotes;

				if (QuoteSplashScreenActivity.dataLoaded) {
					ArrayList<QuoteTableRowStructure> filteredTopQuotesList = new ArrayList<QuoteTableRowStructure>();

					for (int index = 0; index < topQuotesList.size(); index++) {
						// skip quotes of filtered authors
						if (topQuotesList.get(index).getisAuthorFiltered().equalsIgnoreCase("true")) {
							continue;
						}
						// skip quotes of filtered categories
						if (topQuotesList.get(index).getisCategoryFiltered().equalsIgnoreCase("true")) {
							continue;
						}
						filteredTopQuotesList.add(topQuotesList.get(index));
					}
					topQuotesList = filteredTopQuotesList;
				}
			} else {
				topQuotesList = QuoteDatabase.getAllTopQuotes();
				QuoteSplashScreenActivity.allTopQuotes = topQuotesList;
			}
			// A skipped quote leaves this copy; once none is left, randInt throws.
			topQuotesList = new ArrayList<QuoteTableRowStructure>(topQuotesList);

			while (true) {
				int rand = randInt(0, topQuotesList.size() - 1);
				QuoteTableRowStructure q = topQuotesList.get(rand);
				// same quote will not repeat
				if (quoteNumberNegate != null) {
					// skip if same quote gets repeated
					if (q.getMessageId().contentEquals(quoteNumberNegate)) {
						topQuotesList.remove(rand);
						continue;
					}
				}
				// skip quotes longer than the widget allows
				if (q.getMessageContent().length() > widgetLength) {
					topQuotesList.remove(rand);
					continue;
				}
				// select any random quote
				return q;
			}
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * The context must be an Activity. Preference values 1 to 5 choose a transition; other or
	 * non-numeric values leave the default.
	 */
	public static void SetActivityTransitionAnimation(Context context) {
		// read the default shared preferences
		SharedPreferences privatePrefs = PreferenceManager.getDefaultSharedPreferences(context);

		if (privatePrefs != null) {
			String animationType = privatePrefs.getString("app_list_screen_animation", null);

			if (animationType != null) {
				switch (str2int(animationType)) {
				case 1:
					((Activity) context).overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
					break;
				case 2:
					((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.right_out);
					break;
				case 3:
					((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
					break;
				case 4:
					((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
					break;
				case 5:
					((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
					break;
				}
			}
		}
	}

	public static ArrayList<ProverbTableRowStructure> getDisplayProverbList() {
		return displayProverbs;
	}

	public static ArrayList<QuoteTableRowStructure> getDisplayQuoteList() {
		return displayQuotes;
	}

	public static final boolean isValidEmail(CharSequence target) {
		if (target == null)
			return false;
		return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Both ends are inclusive: randInt(0, 4) yields 0..4. max < min makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;
	}

	public static String removeLastChar(String s) {
		// Null or empty strings are returned unchanged.
		if (s == null || s.length() == 0) {
			return s;
		}
		return s.substring(0, s.length() - 1);
	}

	public static void setDisplayProverbList(ArrayList<ProverbTableRowStructure> allProverbs) {
		// Clearing also empties the old list for any caller still holding it. The new list is a
		// copy, so later changes to the argument don't show; the argument must not be null.
		if (displayProverbs != null) {
			displayProverbs.clear();
		}
		displayProverbs = new ArrayList<ProverbTableRowStructure>();
		displayProverbs.addAll(allProverbs);
	}

	public static void setDisplayQuoteList(ArrayList<QuoteTableRowStructure> allQuotes) {
		// Clearing also empties the old list for any caller still holding it. The new list is a
		// copy; the argument must not be null.
		if (displayQuotes != null) {
			displayQuotes.clear();
		}
		displayQuotes = new ArrayList<QuoteTableRowStructure>();
		displayQuotes.addAll(allQuotes);
	}

	/**
	 * Applies the style, size and color preferences to both views. Nothing changes if the
	 * preferences are unavailable.
	 */
	public static void setStyling(Context context, TextView txtViewQuote, TextView txtViewAuthor) {

		String quoteFontStyle = null;
		String authorFontStyle = null;

		Float quoteSliderValue = -1f;
		Float authorSliderValue = -1f;

		int colorNotSet = -1;
		int quoteTextColor = colorNotSet;
		int authorTextColor = colorNotSet;

		// read the default shared preferences
		SharedPreferences privatePrefs = PreferenceManager.getDefaultSharedPreferences(context);

		if (privatePrefs != null) {
			// quote styling parameters
			quoteFontStyle = privatePrefs.getString("app_list_quote_style", null);
			quoteSliderValue = privatePrefs.getFloat("app_quotes_text_slider", -1);
			quoteTextColor = privatePrefs.getInt("app_quotes_text_color", colorNotSet);
			if (quoteFontStyle != null) {
				// 0 normal, 1 bold, 2 italic; any other value, including -1 for non-numeric, keeps
				// the current typeface.
				switch (str2int(quoteFontStyle)) {
				case 0:
					txtViewQuote.setTypeface(null, Typeface.NORMAL);
					break;
				case 1:
					txtViewQuote.setTypeface(null, Typeface.BOLD);
					break;
				case 2:
					txtViewQuote.setTypeface(null, Typeface.ITALIC);
					break;
				}
			}

			if (quoteSliderValue != -1) {
				// Maps the slider to sp, truncated and clamped to 15..40. Example: 0.5 gives 50 /
				// 3.33 = 15.01, so 15 + 10 = 25; 0.1 gives 13, raised to 15; 1.0 gives 40.
				int interpolatedSliderValue = (int) ((quoteSliderValue * 100) / 3.33) + 10;
				// anything less than 15 font size is awkward
				if (interpolatedSliderValue <= 15) {
					interpolatedSliderValue = 15;
				}

				if (interpolatedSliderValue > 40) {
					interpolatedSliderValue = 40;
				}
				txtViewQuote.setTextSize(TypedValue.COMPLEX_UNIT_SP, interpolatedSliderValue);
			} else {
				// Default quote size when no slider value is stored.
				txtViewQuote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}

			// -1 means "not set"; ColorPreference stores White one step off -1, so it is applied.
			if (quoteTextColor != colorNotSet) {
				txtViewQuote.setTextColor(quoteTextColor);
			}

			// author styling parameters
			authorFontStyle = privatePrefs.getString("app_list_author_style", null);
			authorSliderValue = privatePrefs.getFloat("app_author_text_slider", -1);
			authorTextColor = privatePrefs.getInt("app_author_text_color", colorNotSet);
			if (authorFontStyle != null) {
				switch (str2int(authorFontStyle)) {
				case 0:
					txtViewAuthor.setTypeface(null, Typeface.NORMAL);
					break;
				case 1:
					txtViewAuthor.setTypeface(null, Typeface.BOLD);
					break;
				case 2:
					txtViewAuthor.setTypeface(null, Typeface.ITALIC);
					break;
				}
			}

			if (authorSliderValue != -1) {
				// Same mapping and clamp as the quote slider: 0.5 gives 25sp.
				int interpolatedSliderValue = (int) ((authorSliderValue * 100) / 3.33) + 10;
				// anything less than 15 font size is awkward
				if (interpolatedSliderValue <= 15) {
					interpolatedSliderValue = 15;
				}
				if (interpolatedSliderValue > 40) {
					interpolatedSliderValue = 40;
				}
				txtViewAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, interpolatedSliderValue);
			} else {
				// Default author size when no slider value is stored.
				txtViewAuthor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}

			// -1 means "not set"; ColorPreference stores White one step off -1, so it is applied.
			if (authorTextColor != colorNotSet) {
				txtViewAuthor.setTextColor(authorTextColor);
			}
		}
	}

	/**
	 * Returns -1 for null or non-numeric input, so a stored "-1" can't be told apart from a failed
	 * parse.
	 */
	public static int str2int(String str) {
		int i = -1;
		try {
			i = Integer.parseInt(str);
		} catch (NumberFormatException nfe) {
		}
		return i;
	}
}
