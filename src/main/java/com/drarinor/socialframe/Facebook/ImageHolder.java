/*
 * Holds an ImageView together with a URL string.
 */
package com.drarinor.socialframe.Facebook;

import android.widget.ImageView;

public final class ImageHolder {
	ImageView imageView;
	String url;
}
