/*
 * Shows the help screen. onCreate renders the help HTML string into the text view with links made
 * clickable and loads a banner ad. The ad view is then paused, resumed and destroyed together with
 * the activity, and the +1 button is initialized again on every resume.
 */
package com.rennenor.quotes.misc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;
import com.rennenor.quotes.R;

public class HelpPageActivity extends AppCompatActivity {
	private AdView adView;
	private PlusOneButton plusOneButton;
	
	/**
	 * Must run after setContentView. It stores the ad view that the lifecycle methods below rely
	 * on.
	 */
	private void loadAd(){
		// Find the Ad View and load the request.
		adView = (AdView) this.findViewById(R.id.helppage_adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
		adView.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.helppage);

		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		TextView txtview = (TextView) findViewById(R.id.helppage_textview);
		txtview.setText(Html.fromHtml(getString(R.string.help_html)));
		Linkify.addLinks(txtview, Linkify.ALL);
		loadAd();		
	}
	
	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		adView.resume();
		plusOneButton.initialize("https://market.android.com/details?id=com.rennenor.quotes", 0);
		super.onResume();
	}
}
