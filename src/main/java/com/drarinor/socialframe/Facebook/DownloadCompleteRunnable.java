package com.drarinor.socialframe.Facebook;

import android.util.Log;
import android.widget.Toast;

import com.drarinor.socialframe.Utility;

/**
 * Same finished message as SyncCompleteRunnable but on the album activity. updatedCount is read
 * at run time, not at creation.
 */
final class DownloadCompleteRunnable implements Runnable {
   private FacebookSync parent;

   DownloadCompleteRunnable(FacebookSync parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
       Log.e("test", "handleDownloadComplete3:"+this.parent.updatedCount);
      Utility.showFacebookToast(this.parent.albumActivity, "Finished: " + this.parent.updatedCount + " photo(s) updated", Toast.LENGTH_LONG);
   }

}
