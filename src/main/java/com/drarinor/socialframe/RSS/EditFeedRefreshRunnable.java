/*
 * Posted to the UI thread by the edit listener to tell the fragment's channel adapter that its
 * data changed.
 */
package com.drarinor.socialframe.RSS;

final class EditFeedRefreshRunnable implements Runnable {
	
	private EditFeedClickListener owner;

	EditFeedRefreshRunnable(EditFeedClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void run(){
		try {
			owner.fragment.channelAdapter.notifyDataSetChanged();
		} catch (Exception e) {}
	}
}
