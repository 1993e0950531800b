/*
 * Adds nothing to ImageView: both constructors only pass through, one for building in code and one
 * for inflating from layout XML with attributes.
 */
package com.drarinor.socialframe.imageUtil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the file manager's thumbnail grid, which Glide fills.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
