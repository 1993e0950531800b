/*
 * Click handler bound to one grid position. It reads that item from the activity's current list
 * and opens the album by id, ignoring any failure.
 */
package com.drarinor.socialframe.Facebook;

import android.view.View;

final class OpenAlbumListener implements View.OnClickListener {
   private AlbumAdapter adapter;
   private int position;

   OpenAlbumListener(AlbumAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View v) {
      try {
         MediaItem item = this.adapter.activity.items.get(this.position);
         this.adapter.activity.openAlbum(item.id);
      } catch (Exception ex) {
      }

   }
}
