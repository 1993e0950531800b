/*
 * Puts a photo straight into the main switcher with no animation, clears and hides the second
 * switcher, and logs any exception instead of throwing. It changes views, so it has to run on the
 * UI thread.
 */
package com.drarinor.socialframe;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

/**
 * Task used for showing the first photo.
 *
 */
final class ShowFirstPhotoTask implements Runnable
{
    private PhotoSlideManager manager;
    private Drawable drawable;


    ShowFirstPhotoTask(final PhotoSlideManager slideManager,
                              final Drawable photoDrawable)
    {
        manager = slideManager;
        drawable = photoDrawable;
    }


    @Override
    public final void run()
    {
        try
        {
            // Switch current image
            manager.activity.mSwitcher.bringToFront();
            manager.activity.mSwitcher.setImageDrawable(drawable);
            // Clearing both animations and hiding the second view leaves only the first switcher
            // on screen, showing the new photo.
            manager.activity.mSwitcher.setAnimation(null);

            manager.activity.mSwitcherSecond.setImageDrawable(null);
            manager.activity.mSwitcherSecond.setAnimation(null);
            manager.activity.mSwitcherSecond.setVisibility(View.GONE);

            manager.activity.mSwitcher.setVisibility(View.VISIBLE);
        }
        catch (final Exception e)
        {
            Log.e("SocialFrame", "MainActivity::showFirstPhoto() failed! : " + e.getMessage());
        }
    }
}
