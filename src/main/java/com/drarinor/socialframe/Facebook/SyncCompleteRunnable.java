package com.drarinor.socialframe.Facebook;

import android.util.Log;
import android.widget.Toast;

import com.drarinor.socialframe.Utility;

/**
 * updatedCount is read when run executes, so later changes show in the count. The toast goes to
 * the main activity.
 */
final class SyncCompleteRunnable implements Runnable {
   private FacebookSync parent;

   SyncCompleteRunnable(FacebookSync parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
      Log.e("test", "handleDownloadComplete2:"+this.parent.updatedCount);
      Utility.showFacebookToast(this.parent.mainActivity, "Finished: " + this.parent.updatedCount + " photo(s) updated", Toast.LENGTH_LONG);
   }

}
