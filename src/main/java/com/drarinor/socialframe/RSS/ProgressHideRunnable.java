/*
 * Sets the fragment's progress bar to GONE when run, undoing the VISIBLE state set when feeds are
 * added or refreshed; any exception is ignored.
 */
package com.drarinor.socialframe.RSS;

import android.view.View;

final class ProgressHideRunnable implements Runnable {

	private SideFragmentRss fragment;

	ProgressHideRunnable(SideFragmentRss fragment){
		this.fragment = fragment;
	}

	@Override
	public final void run(){
		try {
			fragment.progressBar.setVisibility(View.GONE);
		} catch (Exception e) {}
	}
}
