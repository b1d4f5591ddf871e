/*
 * Shows the app's store page in a web view with JavaScript enabled, and the action bar's home
 * button returns to the main quotes screen. ProgressWebViewClient keeps each followed link inside
 * the web view and shows a cancelable progress dialog while a page loads, dismissing it when the
 * page finishes. Back steps through the web view's history when it has focus and can go back;
 * otherwise it closes the activity.
 */
package com.rennenor.quotes.misc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rennenor.quotes.QuotesMainActivity;
import com.rennenor.quotes.R;

public class GooglePlayActivity extends AppCompatActivity {
	WebView webView;
	
	@Override
	public void onBackPressed() {
		if (webView.isFocused() && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
			this.finish();
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);		
		getSupportActionBar().setIcon(R.drawable.icon_home);
		
		setContentView(R.layout.noad_webview);
		webView = (WebView) findViewById(R.id.webview);
		
		webView.setWebViewClient(new ProgressWebViewClient());
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl("https://play.google.com/store/apps/details?id=com.rennenor.quotes");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent gotoMainQuoteAppScreen = new Intent(GooglePlayActivity.this, QuotesMainActivity.class);
			// CLEAR_TOP returns to an existing main screen by removing the activities above it,
			// instead of stacking a new copy on top.
			gotoMainQuoteAppScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(gotoMainQuoteAppScreen);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public class ProgressWebViewClient extends WebViewClient {
		private ProgressDialog progressDialog;

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			// The field is set to null after dismissing, so the next onPageStarted builds a fresh
			// dialog. A failed dismiss is ignored.
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					// ignore
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// A dialog is created only when none is showing and the activity is not finishing, so
			// no dialog is opened over a closing screen.
			if ((progressDialog == null || !progressDialog.isShowing()) && !isFinishing()) {
				progressDialog = new ProgressDialog(GooglePlayActivity.this);
				progressDialog.setCancelable(true);
				progressDialog.setMessage("Loading. This may take a while. Please wait...");
				progressDialog.show();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
}
