/*
 * Shows the short "Starting Facebook photo sync" toast on the fragment's main activity. As a
 * Runnable, it can be posted to the UI thread.
 */
package com.drarinor.socialframe.Facebook;

import android.widget.Toast;

import com.drarinor.socialframe.Utility;

final class SyncStartRunnable implements Runnable {
    private SideFragmentFb fragment;

    SyncStartRunnable(SideFragmentFb fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Utility.showFacebookToast(this.fragment.mainActivity, "Starting Facebook photo sync", Toast.LENGTH_SHORT);
    }

}
