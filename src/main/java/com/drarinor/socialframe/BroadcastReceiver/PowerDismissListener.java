/*
 * Button handler that marks the countdown cancelled, so the timer thread launches nothing, and
 * then closes the power screen.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import android.view.View;

final class PowerDismissListener implements View.OnClickListener
{
    private PowerActivity activity;

    PowerDismissListener(PowerActivity activity)
    {
        this.activity = activity;
    }


    public final void onClick(View v)
    {
        this.activity.cancelled = true;
        this.activity.finish();
    }
}
