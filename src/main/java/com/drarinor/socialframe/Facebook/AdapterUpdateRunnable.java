/*
 * Runs on the UI thread after a picture list loads. It puts a new AlbumAdapter on the activity's
 * grid view and clears the error message by passing null, ignoring any failure.
 */
package com.drarinor.socialframe.Facebook;

final class AdapterUpdateRunnable implements Runnable {
	private AlbumListCallback parent;

	AdapterUpdateRunnable(AlbumListCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		try {
			this.parent.activity.adapter = new AlbumAdapter(
					this.parent.activity, this.parent.activity);
			this.parent.activity.gridView
					.setAdapter(this.parent.activity.adapter);
			this.parent.activity.showErrorMessage(null);
		} catch (Exception ex) {
		}

	}
}
