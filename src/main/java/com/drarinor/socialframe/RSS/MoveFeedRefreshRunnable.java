/*
 * Run on the UI thread after a move so the fragment's channel adapter redraws the changed
 * categories; any exception is ignored.
 */
package com.drarinor.socialframe.RSS;

final class MoveFeedRefreshRunnable implements Runnable {
	
	private MoveFeedClickListener owner;

	MoveFeedRefreshRunnable(MoveFeedClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public final void run(){
		try {
			owner.fragment.channelAdapter.notifyDataSetChanged();
		} catch (Exception e) {}
	}
}
