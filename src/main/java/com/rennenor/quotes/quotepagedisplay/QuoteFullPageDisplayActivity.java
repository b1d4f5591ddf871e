package com.rennenor.quotes.quotepagedisplay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennenor.quotes.R;

/**
 * Shows one quote on the whole page, its text sized to fit, with the author's name and image. The
 * quote page hands them over as "quoteContent", "authorName" and "authorImageId".
 */
public class QuoteFullPageDisplayActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullpage_display);
		((TextView) findViewById(R.id.fullpage_content)).setText(getIntent().getCharSequenceExtra("quoteContent"));
		((TextView) findViewById(R.id.fullpage_authorname)).setText(getIntent().getCharSequenceExtra("authorName"));
		((ImageView) findViewById(R.id.fullpage_author_image)).setImageResource(getIntent().getIntExtra("authorImageId", 0));
	}
}
