/*
 * Shows the short "Nothing to sync" toast through Utility.showFacebookToast on the FacebookSync
 * parent's album activity.
 */
package com.drarinor.socialframe.Facebook;

import android.widget.Toast;

import com.drarinor.socialframe.Utility;

final class NothingToSyncRunnable implements Runnable {
   private FacebookSync parent;

   NothingToSyncRunnable(FacebookSync parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
         Utility.showFacebookToast(this.parent.albumActivity, "Nothing to sync", Toast.LENGTH_SHORT);
   }
}
