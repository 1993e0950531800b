/*
 * Turns horizontal flings into slideshow navigation and single taps into side-menu toggles. A
 * fling counts only while the activity is unlocked, with at most 250 px of vertical drift, more
 * than 110 px of horizontal travel and more than 160 px/s of horizontal speed. A leftward fling
 * moves to the next photo and a rightward one to the previous photo. mInitialized,
 * mSmoothTransition and mManualTransition, plus the controller's busy flag for a left fling, are
 * changed during the photo change and reset afterwards. mLocked stays set after a photo is shown.
 */
package com.drarinor.socialframe;

import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private MainActivity activity;

	SwipeGestureListener(MainActivity pActivity) {
		this.activity = pActivity;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		Drawable currentPhoto = null;
		String photoFileName = null;
		try {
			if (this.activity.mLocked == false) {
				float deltaY = Math.abs(e1.getY() - e2.getY());
				if (deltaY <= 250F) {
					float swipeThreshold = 110F;
					float swipeVelocity = 160F;
					// listSize caps retries, so each photo is tried at most once per fling; a null
					// or empty list still allows one try, because do-while always runs once.
					int listSize = 0;
					
					if (this.activity.mPhotoController.photoPaths != null) {
						listSize = this.activity.mPhotoController.photoPaths.size();
					}
					// For example, a fling from x 400 to x 250 travels 150 px leftward, which
					// exceeds 110, so with enough speed it is a left swipe.
					if ((e1.getX() - e2.getX() > swipeThreshold) && (Math.abs(velocityX) > swipeVelocity)) {
						activity.mInitialized = false;
						activity.mSmoothTransition = false;
						activity.mPhotoController.pauseSlideShow();
						activity.mPhotoController.busy = true;
						// Set to 1 in this left-swipe branch and 2 in the right-swipe branch, and
						// passed to showPhoto; it returns to 0 afterwards.
						activity.mManualTransition = 1;
						
						// Swipe left
						if (!activity.mLocked) {
							// Once locked, later flings are ignored by the check at the top; in
							// this method only a search where every photo failed unlocks it again.
							activity.mLocked = true;
							activity.mPhotoController.failCount = 0;
							int j = 0;
							boolean forceFade = true;
							// try photos until one loads or the whole list was tried
							do {
								photoFileName = this.activity.mPhotoController.getNextPhoto();

								currentPhoto = this.activity.mPhotoController
										.loadDrawable(photoFileName);

								if (currentPhoto == null) {
									result = false;
								} else {
									this.activity.mPhotoController.showPhoto(currentPhoto,
											this.activity.mSmoothTransition, this.activity.mManualTransition,
											photoFileName, forceFade);
									result = true;
								}
								j++;
							} while ((result == false) && (j < listSize));
							// No photo in the list loaded, so the lock is released and the logo is
							// shown instead.
							if ((result == false) && (j >= listSize)) {
								this.activity.mLocked = false;
								this.activity.mPhotoController.showLogo();
							}
						}
						this.activity.mManualTransition = 0;
						this.activity.mPhotoController.busy = false;
						this.activity.mSmoothTransition = true;
						this.activity.mInitialized = true;
						// The menus are shown whether or not a photo loaded.
						this.activity.mSideMenu.showMenu();
						this.activity.mMenuPanel
								.show(this.activity.mSwitcher);
						// Any recognized swipe returns true and consumes the fling, even when no
						// photo could be shown.
						result = true;
					} else if ((e2.getX() - e1.getX() > swipeThreshold)
							&& (Math.abs(velocityX) > swipeVelocity)) {
						// Swipe right

						activity.mInitialized = false;
						activity.mSmoothTransition = false;
						activity.mPhotoController.pauseSlideShow();
						activity.mManualTransition = 2;

						if (!activity.mLocked) {
							activity.mLocked = true;
							activity.mPhotoController.failCount = 0;
							int i = 0;
							boolean forceFade = true;
							do {
								photoFileName = activity.mPhotoController
										.getPreviousPhoto();
								currentPhoto = activity.mPhotoController
										.loadDrawable(photoFileName);
								if (currentPhoto == null) {
									result = false;
								} else {
									activity.mPhotoController.showPhoto(currentPhoto,
											activity.mSmoothTransition,
											activity.mManualTransition, photoFileName,
											forceFade);
									result = true;
								}
								i++;
							} while ((result == false) && (i < listSize));
							if ((result == false) && (i >= listSize)) {
								activity.mLocked = false;
								this.activity.mPhotoController.showLogo();
							}
						}
						activity.mManualTransition = 0;
						activity.mInitialized = true;
						activity.mSmoothTransition = true;
						activity.mSideMenu.showMenu();
						this.activity.mMenuPanel
								.show(this.activity.mSwitcher);
						result = true;
					}
				}
			}
		} catch (Exception ex) {
			// Any exception, such as one from a null start event, reports the fling as not
			// handled.
			result = false;
		}

		return result;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		activity.toggleSideMenu();
		// Returning true marks the tap as consumed.
		return true;
	}
}
