/*
 * A black placeholder shown while a BitmapLoadTask runs. ImageCache reads the task back from the
 * view's drawable to match or cancel pending loads.
 */
package com.drarinor.socialframe.Twitter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

final class LoadingDrawable extends ColorDrawable {
    /**
     * A weak reference, so getTask returns null once the task has been collected.
     */
    private final WeakReference<BitmapLoadTask> taskRef;

    public LoadingDrawable(final BitmapLoadTask task) {
        super(Color.BLACK);
        taskRef = new WeakReference<BitmapLoadTask>(task);
    }

    public final BitmapLoadTask getTask() {
        return taskRef.get();
    }
}
