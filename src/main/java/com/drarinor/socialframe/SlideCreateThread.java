package com.drarinor.socialframe;

import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Loads photos in the background and posts each one to the UI thread, one every durationSeconds,
 * until manager.paused is set or the thread is interrupted.
 */
final class SlideCreateThread extends Thread
{
    final PhotoSlideManager manager;


    SlideCreateThread(final PhotoSlideManager slideManager, final String slideName)
    {
        super(slideName);

        manager = slideManager;
    }


    @Override
    public final void run()
    {
        // The first pass shows the current photo instead of advancing. firstRun is cleared only
        // after a load succeeds; a failed first load moves the current photo on to the next. With
        // refreshAllowed false there is no wait between photos.
        try
        {
            // Prepare flag
            boolean firstRun = true;

            // Repeat until PhotoSlide is paused
            while (!manager.paused)
            {
                // Path to photo
                String path;

                // Check if will return current photo
                if (firstRun)
                {
                    // Get current photo
                    path = manager.getCurrentPhotoPath();
                }
                else
                {
                    // Get next photo
                    path = manager.getNextPhoto();
                }

                // Check if photo exists
                if (path != null)
                {
                    // Load image
                    Drawable photoDrawable = manager.loadDrawable(path);

                    // Check if photo loaded successful
                    if (photoDrawable != null)
                    {
                        // Show photo in UI thread
                        manager.activity.runOnUiThread(new ShowPhotoRunnable(this, photoDrawable, path, firstRun));

                        // Check if refresh is allowed
                        if (manager.refreshAllowed)
                        {
                            // Wait for next run
                            sleep(manager.durationSeconds * 1000);
                        }

                        // Next run will override flag
                        firstRun = false;
                    }
                    else if (firstRun)
                    {
                        // The photo that failed is passed over, so the first pass tries the next
                        manager.getNextPhoto();
                    }
                }
                else
                {
                    // No photo exists
                    manager.busy = true;
                    // A null path means no photo is left. The manager is marked busy, the display
                    // is refreshed, and the loop ends with paused set.
                    manager.failCount = 0;

                    manager.showLogo();

                    // Pause
                    manager.paused = true;
                    break;
                }
            }
        }
        catch (final InterruptedException e)
        {
            // Thread interrupted
            Log.d("SocialFrame", "Thread interrupted!!!");
        }
        catch (final Exception e)
        {
            // Unknown error
            Log.e("SocialFrame", "PhotoSlideManager::createSlideThread():" + e.getMessage());
        }
    }
}
