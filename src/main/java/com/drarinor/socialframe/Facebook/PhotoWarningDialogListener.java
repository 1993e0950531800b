/*
 * Dialog click handler kept with its PhotoToggleListener. The body is empty, so a click runs no
 * code of its own.
 */
package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;

final class PhotoWarningDialogListener implements DialogInterface.OnClickListener {
   private PhotoToggleListener parent;

   PhotoWarningDialogListener(PhotoToggleListener parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
