/*
 * Shows one author's details, looked up by the name passed in the "Author" extra, with a button
 * that opens the author's wiki link. onCreate binds the views and fills them from AuthorTable; the
 * ad is loaded only when the author is found and has an image name. For that reason adView may
 * stay null, and onPause, onResume and onDestroy check it before use.
 */
package com.rennenor.quotes.allauthors;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;
import com.rennenor.quotes.AuthorInformation;
import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;
import com.rennenor.quotes.database.AuthorTable;
import com.rennenor.quotes.misc.QuoteUtils;

public class AuthorInfoActivity extends AppCompatActivity implements
		View.OnClickListener {
	
	private AdView adView;
	private PlusOneButton plusOneButton;
	
	TextView nameView;
	ImageView imageView;
	TextView bornView;
	TextView occupationView;
	TextView snippetView;
	Button moreInfoButton;
	
	AuthorInformation author;
	
	private void loadAdView() {

		adView = (AdView) findViewById(R.id.authorinfo_adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

		adView.loadAd(adRequest);

	}

	@Override
	public void onClick(View v) {
		// An exception from parsing or launching the link shows an error, and the screen stays
		// open.
		try {
			// After the browser intent is started this screen finishes, so Back does not return to
			// it.
			if (v == moreInfoButton) {
				Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(author.getWikiLink()));
				startActivity(mIntent);
				finish();
			}
		} catch (Exception e) {
			Crouton.makeText(this, "The link could not be opened", Style.ALERT).show();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.icon_home);
		
		setContentView(R.layout.authorinfo);
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		nameView = (TextView) findViewById(R.id.authorName);
		imageView = (ImageView) findViewById(R.id.authorImage);
		bornView = (TextView) findViewById(R.id.authorBorn);
		occupationView = (TextView) findViewById(R.id.authorOccupation);
		snippetView = (TextView) findViewById(R.id.authorDes);
		moreInfoButton = (Button) findViewById(R.id.moreInfoButton);
		moreInfoButton.setOnClickListener(this);
		
		// With no extras at all, the views stay unfilled and no ad is loaded.
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			Crouton.makeText(this, "Author Name is not received", Style.ALERT).show();
			return;
		} else {

			String name = extras.getString("Author");

			// A missing name only shows a message; the lookup below still runs with it.
			if (name == null) {
				Crouton.makeText(this, "Author Name is not received", Style.ALERT).show();
				
			} 
			// author stays null when the lookup finds nothing, and then the views keep their
			// layout defaults.
			author = AuthorTable.getAuthorInfoByName(name);
			
			String pkgName = getPackageName();
			
			// Text and image are set only when the author has an image name, and the ad is loaded
			// only in that case too.
			if (author != null) {
				if (author.getImgName() != null) {
					// getIdentifier returns 0 when no drawable has that name.
					int id = getResources().getIdentifier(author.getImgName(), "drawable", pkgName);
					imageView.setImageResource(id);
					nameView.setText(author.getName());
					bornView.setText("Born: " + author.getBirth());
					occupationView.setText("Occupation: " + author.getProfession());
					snippetView.setText(author.getWikiSnippet());	
					
					loadAdView();
					
				}			
				
			}			
		}
	}

	/**
	 * adView is null whenever the author branch in onCreate did not run.
	 */
	@Override
	protected void onDestroy() {
		if (adView != null)
		adView.destroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, QuotesMainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			QuoteUtils.SetActivityTransitionAnimation(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		if (adView != null)
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (adView != null)
		adView.resume();
		// The +1 button is initialized on every resume, with a fixed address and request code 0.
		plusOneButton.initialize("https://market.android.com/details?id=com.rennenor.quotes", 0);
		super.onResume();
	}


}
