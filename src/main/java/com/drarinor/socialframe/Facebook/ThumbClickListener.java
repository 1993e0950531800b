/*
 * Opens the photo at the stored row through showPhoto, using the item's id and fullUrl; an error
 * such as a position past the end of the list is swallowed.
 */
package com.drarinor.socialframe.Facebook;

import android.view.View;

final class ThumbClickListener implements View.OnClickListener {

	ThumbClickListener(AlbumAdapter adapter, int position) {

		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(android.view.View view) {
		try {
			MediaItem mediaitem = adapter.activity.items.get(position);
			adapter.activity.showPhoto(mediaitem.id, mediaitem.fullUrl);
		} catch (Exception e) {
		}
	}

	private AlbumAdapter adapter;
	private int position;
}
