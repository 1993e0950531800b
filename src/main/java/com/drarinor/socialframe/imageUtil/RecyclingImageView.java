package com.drarinor.socialframe.imageUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells a {@link RecyclingBitmapDrawable} when it starts and stops being
 * displayed here, so the drawable can recycle its bitmap once nothing shows it.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		final Drawable previousDrawable = getDrawable();
		super.setImageDrawable(drawable);
		// The new drawable is marked in use before the old one is released, so setting the same
		// drawable again never recycles it.
		if (drawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) drawable).setInUse(true);
		}
		if (previousDrawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) previousDrawable).setInUse(false);
		}
	}
}
