package com.drarinor.socialframe;

import android.view.View;

/**
 * Toggle auto brightness listener
 */
final class BrightnessToggleListener implements View.OnClickListener
{
    // Members
    private BrightnessCtrWindow window;


    /**
     * Constructor
     *
     * @param brightnessCtrWindow Owner
     */
    BrightnessToggleListener(final BrightnessCtrWindow brightnessCtrWindow)
    {
        // Set owner
        window = brightnessCtrWindow;
    }


    /**
     * Turning auto brightness off reapplies the seek bar's current progress, so the manual level
     * takes effect at once. Turning it on sets no level here.
     */
    @Override
    public final void onClick(final View v)
    {
        // Check if auto brightness is currently set
        if (window.autoBrightness)
        {
            // Disable
            window.setAutoBrightness(false);

            // Set new brightness
            window.setBrightness(window.seekBar.getProgress());
        }
        else
        {
            // Enable
            window.setAutoBrightness(true);
        }
    }
}
