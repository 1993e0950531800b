/*
 * Positive-button handler of the friends-album warning dialog. Its body is empty, so OK only
 * dismisses the dialog.
 */
package com.drarinor.socialframe.Facebook;

import android.content.DialogInterface;

final class AlbumWarningDialogListener implements DialogInterface.OnClickListener {
   private AlbumToggleListener parent;

   AlbumWarningDialogListener(AlbumToggleListener parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
