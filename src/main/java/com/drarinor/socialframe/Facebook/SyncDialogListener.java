/*
 * Dialog click handler holding its FacebookSync. onClick has an empty body, so clicks do nothing
 * here.
 */
package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;

final class SyncDialogListener implements DialogInterface.OnClickListener {
   private FacebookSync parent;

   SyncDialogListener(FacebookSync parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
