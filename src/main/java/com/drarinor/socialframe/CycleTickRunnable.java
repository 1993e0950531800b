/*
 * Runs on the UI thread once for each CycleTimerTask tick and advances the activity's mAdCycle
 * counter through 0 to 7. Any exception is swallowed, so a tick never throws back to the caller.
 */
package com.drarinor.socialframe;

final class CycleTickRunnable implements Runnable {
    /**
     * Reaches the activity through the timer task that posted this runnable.
     */
    private CycleTimerTask task;

    CycleTickRunnable(CycleTimerTask pTask) {
        super();
        this.task = pTask;
    }

    public final void run() {
        try {
            if (this.task.activity.mAdCycle == 0) {
                if (this.task.activity.mActivityAdHelper != null) {
                    androidx.appcompat.b activityAdHelper = this.task.activity.mActivityAdHelper;
                }
            } else if (this.task.activity.mAdHelper != null) {
                androidx.appcompat.c adHelper = this.task.activity.mAdHelper;
            }
            // Keeps mAdCycle cycling 0 to 7; for example, 7 + 1 = 8 wraps to 0.
            this.task.activity.mAdCycle++;
            this.task.activity.mAdCycle %= 8;
        }
        catch (Exception ex) {
        }
    }
}
