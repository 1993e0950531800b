/*
 * Replaces whatever is shown with the logo resource in the main switcher, clears and hides the
 * second switcher and removes animations from both; failures are logged and swallowed.
 */
package com.drarinor.socialframe;

import android.util.Log;
import android.view.View;

final class ShowLogoRunnable implements Runnable
{
    private PhotoSlideManager manager = null;


    ShowLogoRunnable(final PhotoSlideManager slideManager)
    {
        manager = slideManager;

    }


    @Override
    public final void run()
    {
        try
        {
            manager.activity.mSwitcher.setImageResource(R.drawable.drarinor_logo);
            manager.activity.mSwitcher.setAnimation(null);
            manager.activity.mSwitcher.setVisibility(View.VISIBLE);
            // Unlike ShowFirstPhotoTask, the main switcher is not brought to the front here.
            manager.activity.mSwitcherSecond.setImageDrawable(null);
            manager.activity.mSwitcherSecond.setAnimation(null);
            manager.activity.mSwitcherSecond.setVisibility(View.GONE);
        }
        catch (final Exception e)
        {
            Log.e("SocialFrame", "MainActivity::showLogo() failed! : " + e.getMessage());
        }
    }
}
