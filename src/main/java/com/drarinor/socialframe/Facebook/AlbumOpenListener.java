/*
 * Handles a click on a type 0 folder thumbnail: it opens the user's albums for path "me" and the
 * photos of you for path "photos_of_you". Other paths, and any failure, do nothing.
 */
package com.drarinor.socialframe.Facebook;

import android.view.View;

final class AlbumOpenListener implements View.OnClickListener {

	AlbumOpenListener(AlbumAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(android.view.View view)
	{
		try
		{
			MediaItem mediaitem = adapter.activity.items.get(position);
			if("me".equals(mediaitem.path))
			{
				adapter.activity.showUserAlbums();
				return;
			}
			if("photos_of_you".equals(mediaitem.path))
			{
				adapter.activity.showPhotosOfYou();
				return;
			}
		} catch (Exception e) {}
	}

	private AlbumAdapter adapter;
    private int position;
}
