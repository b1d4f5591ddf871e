/*
 * Takes the pictureQuoteStructure passed as the serializable "pictureinfo" extra and loads its
 * large image URL into a NetworkImageView through the shared Volley image loader.
 */
package com.rennenor.quotes.picturequotes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.toolbox.NetworkImageView;
import com.rennenor.quotes.R;
import com.rennenor.quotes.app.VolleyManager;

/**
 * Shows the large image of one picture quote, handed over as "pictureinfo".
 */
public class PictureQuotesFragmentActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturequote_display);
		// The grid screen puts this extra on its intent; the screen needs it to show anything.
		pictureQuoteStructure picture = (pictureQuoteStructure) getIntent().getSerializableExtra("pictureinfo");
		NetworkImageView imageView = (NetworkImageView) findViewById(R.id.picturequote_image);
		imageView.setImageUrl(picture.getLargeImageUrl(), VolleyManager.getImageLoader());
	}
}
