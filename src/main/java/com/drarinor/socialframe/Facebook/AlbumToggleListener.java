package com.drarinor.socialframe.Facebook;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.drarinor.socialframe.R;

/**
 * Click handler for one album's check mark. The position indexes activity.items as it is at click
 * time.
 */
final class AlbumToggleListener implements View.OnClickListener {
   private AlbumAdapter adapter;
   private int position;
   private ImageView checkView;

   AlbumToggleListener(AlbumAdapter adapter, int position, ImageView checkView) {
      this.adapter = adapter;
      this.position = position;
      this.checkView = checkView;
   }

   @Override
   public final void onClick(View v) {
      // A stale position or a missing item makes the click do nothing, because every exception is
      // swallowed.
      try {
         MediaItem item = this.adapter.activity.items.get(this.position);
         // Only 1 counts as checked. Any other value is treated as unchecked and becomes 1.
         if(item.selected == 1) {
            item.selected = 0;
            // Small screens use the small check drawables, and this pair must match the pair below.
            if(this.adapter.activity.smallScreen) {
               this.checkView.setImageResource(R.drawable.check_off_small);
            } else {
               this.checkView.setImageResource(R.drawable.check_off);
            }
         } else {
            // Albums under a "friends" path show the warning, but only until it was shown once.
            // The album is still checked at once, without waiting for the dialog.
            if(item.path != null && item.path.startsWith("friends") && !this.adapter.activity.friendsWarningShown) {
               (new AlertDialog.Builder(this.adapter.activity)).setTitle(this.adapter.activity.getText(R.string.warning)).setMessage(this.adapter.activity.getText(R.string.dialog_summary_fb_friends_album)).setPositiveButton(this.adapter.activity.getString(android.R.string.ok), new AlbumWarningDialogListener(this)).show();
               this.adapter.activity.friendsWarningShown = true;
            }

            item.selected = 1;
            if(this.adapter.activity.smallScreen) {
               this.checkView.setImageResource(R.drawable.check_on_small);
            } else {
               this.checkView.setImageResource(R.drawable.check_on);
            }
         }

      } catch (Exception ex) {
      }
   }

}
