/*
 * Click handler bound to one grid position. It passes the item's id and fullUrl to showPhoto.
 * fullUrl can be null when no image had a source.
 */
package com.drarinor.socialframe.Facebook;

import android.view.View;

final class OpenPhotoListener implements View.OnClickListener {
   private AlbumAdapter adapter;
   private int position;

   OpenPhotoListener(AlbumAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View v) {
      try {
         MediaItem item = this.adapter.activity.items.get(this.position);
         this.adapter.activity.showPhoto(item.id, item.fullUrl);
      } catch (Exception ex) {
      }

   }
}
