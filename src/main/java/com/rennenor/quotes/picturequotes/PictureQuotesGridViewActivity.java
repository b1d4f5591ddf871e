/*
 * Reads the raw resource picquotes_fb_json as text, takes its "pictureQuoteList" array and lets
 * Gson map each element onto a pictureQuoteStructure. The array feeds a grid whose cells are
 * NetworkImageViews loading thumbnails through the shared Volley loader. A tap sends the element
 * at that position, as the "pictureinfo" extra, to PictureQuotesFragmentActivity.
 */
package com.rennenor.quotes.picturequotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;
import com.rennenor.quotes.R;
import com.rennenor.quotes.app.VolleyManager;
import com.rennenor.quotes.misc.QuoteUtils;

import org.json.JSONObject;

/**
 * The bundled picture quotes as a grid of thumbnails; a tap opens the picture.
 */
public class PictureQuotesGridViewActivity extends AppCompatActivity {

	/**
	 * Starts as an empty array so that when parsing fails the adapter still gets a non-null array
	 * and the grid is just empty.
	 */
	pictureQuoteStructure[] pictureQuotes = new pictureQuoteStructure[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturequotes_grid);
		try {
			JSONObject jsonObj = new JSONObject(StreamUtils.convertStreamToString(
					getResources().openRawResource(R.raw.picquotes_fb_json)));
			// The JSON array is written back to text because Gson is given a string to parse.
			pictureQuotes = new Gson().fromJson(jsonObj.getJSONArray("pictureQuoteList").toString(),
					pictureQuoteStructure[].class);
		} catch (Exception e) {
			// An unreadable list shows an empty grid.
		}

		GridView gridView = (GridView) findViewById(R.id.picturequotes_grid);
		// Resource 0 is never inflated, since getView builds every cell itself.
		gridView.setAdapter(new ArrayAdapter<pictureQuoteStructure>(this, 0, pictureQuotes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The cast holds because this adapter only ever returns NetworkImageViews, which
				// are what come back for reuse.
				NetworkImageView thumbnail = (NetworkImageView) convertView;
				if (thumbnail == null) {
					thumbnail = new NetworkImageView(getContext());
					thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// 300 pixels keeps a cell visible while its image is still loading.
					thumbnail.setMinimumHeight(300);
					thumbnail.setDefaultImageResId(R.drawable.icon_logo);
				}
				// A reused cell has its URL replaced, so it shows this position's thumbnail rather
				// than the previous one.
				thumbnail.setImageUrl(getItem(position).getThumbnailImageUrl(), VolleyManager.getImageLoader());
				return thumbnail;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PictureQuotesGridViewActivity.this, PictureQuotesFragmentActivity.class);
				// position indexes the same array the adapter holds, so the tapped cell and the
				// sent element match.
				intent.putExtra("pictureinfo", pictureQuotes[position]);
				startActivity(intent);
				QuoteUtils.SetActivityTransitionAnimation(PictureQuotesGridViewActivity.this);
			}
		});
	}
}
