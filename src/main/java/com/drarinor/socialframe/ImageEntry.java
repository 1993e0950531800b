package com.drarinor.socialframe;

import android.graphics.Bitmap;

/**
 * Holds one image with its cache key, source address, file path and title.
 */
public final class ImageEntry {
	public String key;
	public Bitmap bitmap;
	public String url;
	public String filePath;
	public String title;
	private BitmapSerializer source;

	public ImageEntry(BitmapSerializer source) {
		this.source = source;
	}
}
