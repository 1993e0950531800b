/*
 * Handles a tap on one icon of the left menu. It restarts the activity's dismiss timer, then acts
 * on the item's id: it toggles slideshow mode, calls the photo controller, opens the share or
 * brightness window, or switches the clock display.
 */
package com.drarinor.socialframe.menu;

import android.util.Log;
import android.view.View;

import com.drarinor.socialframe.PhotoSlideManager;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

final class MenuItemClickListener implements View.OnClickListener {

	private androidx.appcompat.CustomMenuItem item;
	private MainTapLeftMenu menu;

	MenuItemClickListener(MainTapLeftMenu menu, androidx.appcompat.CustomMenuItem item) {
		this.menu = menu;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// Runs before the id check, so every tap, including ids with no branch, restarts the
		// timer.
		this.menu.activity.scheduleDismissTimer();

		int menuItem = 0;
		try {
			menuItem = item.getId();
			if (menuItem == MainTapLeftMenu.MENU_ITEM_PLAY) {
				// Flips the shared slideshow flag; the icon then shows pause while the slideshow
				// runs and play otherwise.
				PhotoSlideManager.IS_SLIDESHOW_MODE = !PhotoSlideManager.IS_SLIDESHOW_MODE;

				if (this.menu.playIcon != null) {
					if (!PhotoSlideManager.IS_SLIDESHOW_MODE) {
						this.menu.playIcon.setImageResource(R.drawable.left_menu_play_selector);						
					} else {
						this.menu.playIcon.setImageResource(R.drawable.left_menu_pause_selector);
					}
				}					
			} else if (menuItem == MainTapLeftMenu.MENU_ITEM_ROTATE) {
				this.menu.activity.getServiceHolder().getPhotoController().rotateImage();
			} else if (menuItem == MainTapLeftMenu.MENU_ITEM_DELETE) {
				this.menu.activity.getServiceHolder().getPhotoController().confirmDelete();

			} else if (menuItem == MainTapLeftMenu.MENU_ITEM_SHARE) {
				if (this.menu.shareWindow.canShare()) {
					this.menu.shareWindow.show(this.menu.shareIcon);
				}					
			} else if (menuItem == MainTapLeftMenu.MENU_ITEM_INFO) {
				this.menu.activity.getServiceHolder().getPhotoController().showImageInfo();
			} else if (menuItem == MainTapLeftMenu.MENU_ITEM_BRIGHTNESS) {
				// update popupwindow
				this.menu.popupWindow.update();
				// Refreshes the popup before the write-settings check, which either shows the
				// brightness window or asks for permission.
				this.menu.requestWriteSettings(this.menu.activity);
			} else if (menuItem == MainTapLeftMenu.MENU_ITEM_CLOCK) {
				if (this.menu.clockIcon != null) {
					View clockWeatherView = this.menu.activity.findViewById(R.id.id_clock_weather);
					// The preference uses "1" for shown and "2" for hidden, with "1" as the
					// default; each tap writes the other value.
					if (Utility.getPreferenceWithDefault(this.menu.activity, "pref_clock_display", "1").equals("1")) {
						this.menu.clockIcon.setImageResource(R.drawable.left_menu_clock_off_selector);
						clockWeatherView.setVisibility(View.GONE);
						Utility.setPreference(this.menu.activity, "pref_clock_display", "2");
					} else {
						this.menu.clockIcon.setImageResource(R.drawable.left_menu_clock_on_selector);
						clockWeatherView.setVisibility(View.VISIBLE);
						Utility.setPreference(this.menu.activity, "pref_clock_display", "1");
					}

					// Refreshes the clock switch in the settings fragment
					if (this.menu.activity != null && this.menu.activity.mSettingsFragment != null) {
						this.menu.activity.mSettingsFragment.refreshClockDisplay();
					}
				}
			}
		} catch (Exception e) {
			// Any exception from a branch is logged, and the remaining steps of that branch are
			// skipped.
			Log.e("CustomMenuMainTapLeft", "onClick: error" + e.getMessage());
		}

	}
}
