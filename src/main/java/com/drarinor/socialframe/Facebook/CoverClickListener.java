/*
 * Opens the user's albums on any click, ignoring the row it was built for; failures are swallowed.
 */
package com.drarinor.socialframe.Facebook;

import android.view.View;

final class CoverClickListener implements View.OnClickListener {
	
	CoverClickListener(AlbumAdapter adapter) {

		this.adapter = adapter;
	}
	
	public final void onClick(android.view.View view) {
		try {
			adapter.activity.showUserAlbums();
		} catch (Exception e) {
		}
	}

	private AlbumAdapter adapter;
}
