/*
 * Button handler that starts the app's own launch intent at once and closes the power screen. It
 * sets the flags so that the timer thread does not launch the app a second time and onStop keeps
 * the wake lock.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import android.content.Intent;
import android.view.View;

final class StartAppListener implements View.OnClickListener
{
    private PowerActivity activity;

    StartAppListener(PowerActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        // cancelled keeps the countdown from launching the app again. launchedApp stops onStop
        // from releasing the wake lock.
        this.activity.cancelled = true;
        this.activity.launchedApp = true;
        try
        {
            String appPackageName = this.activity.getApplicationContext().getPackageName();
            Intent mStartActivity = this.activity.getPackageManager().getLaunchIntentForPackage(appPackageName);
            mStartActivity.setFlags(0);
            mStartActivity.setPackage(null);
            this.activity.startActivity(mStartActivity);
        }
        catch (Exception e)
        {
        }
        this.activity.finish();
    }
}
