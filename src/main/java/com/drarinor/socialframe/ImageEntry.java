package com.drarinor.socialframe;

import android.graphics.Bitmap;

/**
 * Holds one image with its title, description, photographer and user name.
 */
public final class ImageEntry {
	public String title;
	public Bitmap bitmap;
	public String description;
	public String photographer;
	public String userName;
	private BitmapSerializer source;

	public ImageEntry(BitmapSerializer source) {
		this.source = source;
	}
}
