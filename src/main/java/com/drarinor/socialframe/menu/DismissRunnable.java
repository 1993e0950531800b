/*
 * Closes the menu's popup window and clears the reference so that show() can create a new one.
 */
package com.drarinor.socialframe.menu;

final class DismissRunnable implements Runnable {

	private AnimationEndListener listener;

	DismissRunnable(AnimationEndListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (this.listener.menu.popupWindow != null) {
			this.listener.menu.popupWindow.dismiss();
			this.listener.menu.popupWindow = null;
		}
	}
}
