/*
 * Listener for a photo swap animation: it makes its target view visible when the animation starts
 * and, when it ends, passes the view to manager.recycleImageView and clears the activity's mLocked
 * flag.
 */
package com.drarinor.socialframe;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listener of photo swapper animator
 *
 */
public final class PhotoSwapListener implements Animation.AnimationListener
{
    // Members
    private PhotoSlideManager manager;
    /**
     * Package-private and assigned by the caller; it must be set before the animation starts,
     * since onAnimationStart uses it.
     */
    ImageView view;


    /**
     * Constructor
     *
     * @param initPhotoSlideManager Photo Slide Manager
     */
    public PhotoSwapListener(final PhotoSlideManager initPhotoSlideManager)
    {
        manager = initPhotoSlideManager;
    }


    @Override
    public final void onAnimationEnd(final Animation animation)
    {
        // Release view after animation ends
        manager.recycleImageView(view);

        // Unlock
        manager.activity.mLocked = false;
    }


    @Override
    public final void onAnimationRepeat(final Animation animation)
    {

    }


    @Override
    public final void onAnimationStart(final Animation animation)
    {
        view.setVisibility(View.VISIBLE);
    }
}
