/*
 * Shows the message it was built with as a long toast, through Utility.showPinkToast, on the
 * FacebookSync parent's main activity.
 */
package com.drarinor.socialframe.Facebook;

import android.widget.Toast;

import com.drarinor.socialframe.Utility;

final class ToastRunnable implements Runnable {
   private FacebookSync parent;
   private String message;

   ToastRunnable(FacebookSync parent, String message) {
      this.parent = parent;
      this.message = message;
   }

   @Override
   public final void run() {
         Utility.showPinkToast(this.parent.mainActivity, this.message, Toast.LENGTH_LONG);
   }
}
