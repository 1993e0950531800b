package com.drarinor.socialframe;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listener of photo fade-in animator
 *
 */
public final class PhotoFadeInListener implements Animation.AnimationListener
{
    // Members
    private PhotoSlideManager manager;
    private ImageView       view;
    private boolean         removeAfter;


    /**
     * Constructor
     *
     * @param initPhotoSlideManager Photo Slide Manager
     */
    public PhotoFadeInListener(final PhotoSlideManager initPhotoSlideManager)
    {
        manager = initPhotoSlideManager;
    }


    /**
     * Set target of animation
     *
     * @param initView Foreground view
     * @param initRemoveAfter Remove foreground view after animation ends
     */
    public final void setTarget(final ImageView initView, final boolean initRemoveAfter)
    {
        // Must be called before the animation starts, since onAnimationStart makes view visible.
        view = initView;
        removeAfter = initRemoveAfter;
    }


    /**
     * The view is recycled only when removeAfter is set and the slide is not paused. mLocked is
     * cleared on every end either way.
     */
    @Override
    public final void onAnimationEnd(final Animation animation)
    {
        // Check if we should remove foreground view
        if (removeAfter && (!manager.paused))
        {
            // Release foreground view
            manager.recycleImageView(view);
        }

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
