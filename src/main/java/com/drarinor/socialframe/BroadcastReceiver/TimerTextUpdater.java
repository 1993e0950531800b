/*
 * Runnable posted to the UI thread by PowerTimerThread. It writes the remaining seconds into the
 * countdown text, because the views cannot be changed from the timer thread.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import com.drarinor.socialframe.R;

final class TimerTextUpdater implements Runnable
{

    private PowerTimerThread timerThread;
    private int seconds;

    TimerTextUpdater(PowerTimerThread timerThread, int secondsLeft)
    {
        this.timerThread = timerThread;
        // The value is fixed when the runnable is posted, not read from the activity when it runs.
        this.seconds = secondsLeft;
    }

    public final void run()
    {
        try
        {
            String text = String.format(this.timerThread.activity.getResources().getString(R.string.power_dialog_text2), "" + this.seconds);
            this.timerThread.textView.setText(text);

        }
        catch (Exception e)
        {
        }
    }
}
