package com.drarinor.socialframe;

final class CycleTickRunnable implements Runnable {
    private CycleTimerTask task;

    CycleTickRunnable(CycleTimerTask pTask) {
        super();
        this.task = pTask;
    }

    public final void run() {
        try {
            if (this.task.activity.mRandomPosition == 0) {
                if (this.task.activity.mSwipeHelper != null) {
                    androidx.appcompat.b swipeHelper = this.task.activity.mSwipeHelper;
                }
            } else if (this.task.activity.mOverlayHelper != null) {
                androidx.appcompat.c overlayHelper = this.task.activity.mOverlayHelper;
            }
            // Keeps mRandomPosition cycling 0 to 7; for example, 7 + 1 = 8 wraps to 0.
            this.task.activity.mRandomPosition++;
            this.task.activity.mRandomPosition %= 8;
        }
        catch (Exception ex) {
        }
    }
}
