package com.rennenor.quotes.picturequotes;

import java.io.Serializable;

/**
 * One picture quote: its large image, its thumbnail and where it came from. Gson fills the fields
 * from the keys of raw/picquotes_fb_json; it travels between screens as the "pictureinfo" extra.
 */
public class pictureQuoteStructure implements Serializable {
	private String largeImageUrl;
	private String thumbnailImageUrl;
	private String type;

	public String getLargeImageUrl() {
		return largeImageUrl;
	}

	public void setLargeImageUrl(String largeImageUrl) {
		this.largeImageUrl = largeImageUrl;
	}

	public String getThumbnailImageUrl() {
		return thumbnailImageUrl;
	}

	public void setThumbnailImageUrl(String thumbnailImageUrl) {
		this.thumbnailImageUrl = thumbnailImageUrl;
	}

	public void setType(String type) {
		this.type = type;
	}
}
