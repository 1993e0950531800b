package com.drarinor.socialframe;

import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Runnable of photo slider
 *
 */
final class ShowPhotoRunnable implements Runnable {
    // Members
    private Drawable photoDrawable;
    private String path;
    private boolean first;
    private SlideCreateThread slideCreateThread;


    /**
     * Constructor
     *
     * @param initSlideCreateThread Calling thread
     * @param initPhotoDrawable Photo drawable
     * @param initPath Path of photo
     * @param initFirst Whether this is the first photo
     */
    ShowPhotoRunnable(final SlideCreateThread initSlideCreateThread, final Drawable initPhotoDrawable, final String initPath,
                             final boolean initFirst)
    {
        slideCreateThread = initSlideCreateThread;
        photoDrawable = initPhotoDrawable;
        path = initPath;
        first = initFirst;
    }


    /**
     * Runs on the UI thread after the loader posted it. paused is checked again here because the
     * slide can be paused between posting and running, and a stale photo is then dropped.
     * mSmoothTransition and mManualTransition are read now, not when posted.
     */
    @Override
    public final void run()
    {
        try
        {
            // Make sure slider is not paused
            if (slideCreateThread.manager.paused)
            {
                return;
            }

            // Show photo
            slideCreateThread.manager.showPhoto(photoDrawable, slideCreateThread.manager.activity.mSmoothTransition,
                    slideCreateThread.manager.activity.mManualTransition, path, first);
        }
        catch (final Exception e)
        {
            Log.e("SocialFrame", "MainActivity::showLogo() failed! : " + e.getMessage());
        }
    }
}
