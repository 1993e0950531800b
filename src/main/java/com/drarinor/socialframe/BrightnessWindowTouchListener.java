package com.drarinor.socialframe;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of brightness window
 *
 */
final class BrightnessWindowTouchListener implements View.OnTouchListener
{
    // Members
    private BrightnessCtrWindow window;


    /**
     * Constructor
     */
    BrightnessWindowTouchListener(final BrightnessCtrWindow brightnessCtrWindow)
    {
        window = brightnessCtrWindow;
    }


    /**
     * ACTION_OUTSIDE only arrives when the popup watches outside touches. Returning true consumes
     * that touch; other touches return false and are handled normally.
     */
    @Override
    public final boolean onTouch(final View v, final MotionEvent event)
    {
        // Check if touched outside of window
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            // Close dialog
            window.popupWindow.dismiss();
            return true;
        }

        // Return false
        return false;
    }
}
