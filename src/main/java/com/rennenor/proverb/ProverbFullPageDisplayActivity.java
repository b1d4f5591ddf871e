package com.rennenor.proverb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.rennenor.quotes.R;

/**
 * Shows one proverb ("quoteContent") on the whole page, its text sized to fit.
 */
public class ProverbFullPageDisplayActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullpage_display);
		((TextView) findViewById(R.id.fullpage_content)).setText(getIntent().getCharSequenceExtra("quoteContent"));
	}
}
