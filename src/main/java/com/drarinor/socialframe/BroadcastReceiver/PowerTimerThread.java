/*
 * Runs PowerActivity's countdown off the UI thread. Each second it posts the remaining time to the
 * screen through TimerTextUpdater and checks that the charger is still connected. When the count
 * runs out, it either just finishes or, if nothing cancelled it, starts the app's launch intent
 * and then finishes.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.drarinor.socialframe.Facebook.AlbumActivity;
import com.drarinor.socialframe.FileManager.FileManagerThumbnailView;
import com.drarinor.socialframe.MainActivity;

final class PowerTimerThread extends Thread
{
    final PowerActivity activity;
    final TextView textView;

    PowerTimerThread(PowerActivity activity, String name, TextView textView)
    {
        super(name);
        this.activity = activity;
        this.textView = textView;
    }

    public final void run()
    {
        try
        {
            this.activity.secondsLeft = this.activity.timeoutSeconds;
            // With timeoutSeconds at 5, the loop runs for 5, 4, 3, 2, 1 and 0, which is six passes
            // of one second each.
            while (this.activity.secondsLeft >= 0)
            {
                // Another app screen has appeared, so the activity closes without launching
                // anything.
                if(MainActivity.IS_RUNNING || FileManagerThumbnailView.IS_RUNNING || AlbumActivity.IS_RUNNING)
                {
                    this.activity.finish();
                    return;
                }
                Thread.sleep(1000);
                // The value is copied before posting, so the UI shows this second's value even if
                // the decrement below runs first.
                final int timeoutValue = this.activity.secondsLeft;
                this.activity.runOnUiThread(new TimerTextUpdater(this, timeoutValue));
                // Unplugging during the countdown cancels it. The loop keeps ticking but ends
                // without a launch.
                if(!PowerActivity.isPluggedIn(this.activity))
                {
                    this.activity.cancelled = true;
                    this.activity.finish();
                }
                this.activity.secondsLeft--;
            }

            // cancelled may have been set by a button, the sensor listener, onStop or the unplug
            // check above.
            if (this.activity.cancelled)
            {
                this.activity.finish();
            }
            else
            {
                // Set before starting the app so that onStop keeps the wake lock.
                this.activity.launchedApp = true;
                try
                {
                    String appPackageName = this.activity.getApplicationContext().getPackageName();
                    Intent mStartActivity = this.activity.getPackageManager().getLaunchIntentForPackage(appPackageName);
                    // Clears the flags and package on the launch intent before starting it.
                    mStartActivity.setFlags(0);
                    mStartActivity.setPackage(null);
                    this.activity.startActivity(mStartActivity);
                }
                catch (Exception e)
                {
                }
                // finish activity
                this.activity.finish();
            }
        }
        catch (Exception ex)
        {
            Log.e("displayImageThumbnail()", "BitmapDrawable error: " + ex.toString());
        }
    }
}
