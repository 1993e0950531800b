package com.drarinor.socialframe.imageUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that keeps track of whether it is being displayed or cached.
 * When the drawable is no longer being displayed or cached,
 * {@link android.graphics.Bitmap#recycle() recycle()} will be called on this drawable's bitmap.
 */
public final class RecyclingBitmapDrawable extends BitmapDrawable { 
	/**
	 * Keeps track of the number of users of the bitmap.
	 */
	private int refCount;
	/**
	 * Keeps track of whether the bitmap has been used or not.
	 */	
	private boolean hasBeenUsed;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
	/**
	 * Notify the drawable that the displayed state has changed. Internally a
	 * count is kept so that the drawable knows when it is no longer being
	 * displayed.
	 */
	public void setInUse(boolean inUse) {		
		// Each setInUse(false) must match an earlier setInUse(true). The count is not clamped and
		// can drop below zero.
		if (inUse) {
			synchronized (this) {
				refCount++;
				hasBeenUsed = true;
			}
		} else {
			synchronized (this) {
				refCount--;
			}
		}
		// Check to see if recycle() can be called
		checkState();
	}
	/**
	 * Check if the drawable state is ok to recycle. If it is then recycle.
	 */
	private void checkState() {
		// If the ref count is 0 and this drawable has been used, then recycle
		if (refCount <= 0 && hasBeenUsed) {
			// Recycling needs at least one earlier setInUse(true), so a drawable never displayed
			// or cached is left alone at count zero. The isRecycled check stops repeated calls
			// from recycling twice.
			boolean canRecycle = false;
			final Bitmap bitmap = getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				canRecycle = true;
			}

			if (canRecycle) {
				getBitmap().recycle();
			}			
		}
	}

}
