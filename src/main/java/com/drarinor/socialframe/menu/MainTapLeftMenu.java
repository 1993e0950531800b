/*
 * Builds the left-side popup menu: the constructor fills the item list, show() inflates a popup
 * with one animated icon per item, each wired to a MenuItemClickListener, and hide() plays an exit
 * animation before dismissing it. The play, share, brightness and clock icon views are kept in
 * fields for the click listener and updateClockIcon. The showing flag blocks setItems while the
 * menu is up, and a non-null popupWindow keeps show() from opening a second popup.
 */
package com.drarinor.socialframe.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.BrightnessCtrWindow;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.PhotoSlideManager;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.ShareImageWindow;
import com.drarinor.socialframe.Utility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class MainTapLeftMenu extends CustomMenu {

	public static final int MENU_ITEM_PLAY = 1;

	public static final int MENU_ITEM_ROTATE = 2;

	public static final int MENU_ITEM_DELETE = 3;

	public static final int MENU_ITEM_SHARE = 4;

	public static final int MENU_ITEM_INFO = 5;

	public static final int MENU_ITEM_BRIGHTNESS = 6;

	public static final int MENU_ITEM_CLOCK = 7;

	public static final int MENU_ITEM_8 = 8;

	private ImageView brightnessIcon = null;

	/**
	 * Set only while show() builds the icons, so it stays null until the menu has been shown once.
	 */
	protected ImageView clockIcon = null;

	// The icons of all menu items
	private WeakReference<ImageView>[] itemIcons = null;

	/**
	 * Package-private so MenuItemClickListener can reach the activity's controllers, timer and
	 * views.
	 */
	MainActivity activity  = null;


	protected ImageView shareIcon = null;

	final ShareImageWindow shareWindow;

	ImageView playIcon = null;

	private final BrightnessCtrWindow brightnessWindow;



	public MainTapLeftMenu(MainActivity activity, LayoutInflater inflater) {
		super(activity, inflater);

		this.activity = activity;

		brightnessWindow = new BrightnessCtrWindow(this.activity);
		shareWindow = new ShareImageWindow(this.activity);

		ArrayList<androidx.appcompat.CustomMenuItem> items = new ArrayList<androidx.appcompat.CustomMenuItem>();
		androidx.appcompat.CustomMenuItem item = new androidx.appcompat.CustomMenuItem();
		// The play item gets no image resource; show() picks the play or pause icon from the
		// slideshow flag instead.
		item.setCaption("Play");
		item.setId(MENU_ITEM_PLAY);
		items.add(item);

		item = new androidx.appcompat.CustomMenuItem();
		item.setCaption("Rotate");
		item.setImageResourceId(R.drawable.left_menu_rotate_selector);
		item.setId(MENU_ITEM_ROTATE);
		items.add(item);

		item = new androidx.appcompat.CustomMenuItem();
		item.setCaption("Delete");
		item.setImageResourceId(R.drawable.left_menu_delete_selector);
		item.setId(MENU_ITEM_DELETE);
		items.add(item);

		item = new androidx.appcompat.CustomMenuItem();
		item.setCaption("Share");
		item.setImageResourceId(R.drawable.left_menu_share_selector);
		item.setId(MENU_ITEM_SHARE);
		items.add(item);

		item = new androidx.appcompat.CustomMenuItem();
		item.setCaption("Info");
		item.setImageResourceId(R.drawable.left_menu_information_selector);
		item.setId(MENU_ITEM_INFO);
		items.add(item);

		item = new androidx.appcompat.CustomMenuItem();
		item.setCaption("Brightness");
		item.setImageResourceId(R.drawable.left_menu_brightness_selector);
		item.setId(MENU_ITEM_BRIGHTNESS);
		items.add(item);

		item = new androidx.appcompat.CustomMenuItem();
		item.setCaption("Clock");
		// Clock preference "1", which is also the default, means the clock is shown, so the on
		// icon is used.
		if (Utility.getPreferenceWithDefault(this.activity, "pref_clock_display", "1").equals("1")) {
			item.setImageResourceId(R.drawable.left_menu_clock_on_selector);
		} else {
			item.setImageResourceId(R.drawable.left_menu_clock_off_selector);
		}

		item.setId(MENU_ITEM_CLOCK);
		items.add(item);

		// setItems throws while the menu is showing, so the list is only set when it is not; a
		// thrown exception is only logged.
		if (!isShowing()) {
			try {
				setItems(items);
			} catch (Exception e) {
				Log.e("SocialFrame", "setMenu error:" + e.getMessage());
			}
		}			
	}

	@Override
	public final void updateClockIcon(boolean visible) {
		try {
			// Does nothing until show() has stored the clock icon view.
			if (clockIcon != null) {
				if (visible) {
					clockIcon.setImageResource(R.drawable.left_menu_clock_on_selector);
				} else {
					clockIcon.setImageResource(R.drawable.left_menu_clock_off_selector);
				}
			}
		} catch (Exception e){}

	}

	@Override
	public final void onClose() {
		try {
			// Closing the menu resumes the slideshow; failures are ignored.
			activity.restartSlideshow();
		} catch (Exception e) {}
	}

	public final synchronized void show(View anchorView) {
		try {
			// Set before the checks below, so it is true even when one of them returns early and
			// nothing is shown.
			showing = true;

			int numItems = items.size();
			if (numItems <= 0) {
				return;
			}

			// A non-null popup means one is still open; it is cleared only when hide() or
			// DismissRunnable dismisses it.
			if (popupWindow != null) {
				// already showing
				return;
			}

			// if view is null, do not show menu
			if (anchorView == null) {
				return;
			}

			// Inflate the menu layout from XML
			View menuLayout = inflater.inflate(R.layout.menu_main_tap_left, null);

			// The final false makes the popup non-focusable; it is placed at the left of the
			// anchor's window with no offset.
			popupWindow = new PopupWindow(menuLayout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);			
			popupWindow.showAtLocation(anchorView, Gravity.LEFT, 0, 0);
			TableLayout tableView = (TableLayout) menuLayout.findViewById(R.id.custom_menu_table);

			// Get system layout parameters
			Configuration config = this.activity.getResources().getConfiguration();
			// Masks the size bits out of screenLayout; a normal-size screen in landscape switches
			// on multi-column mode.
			int layoutSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

			boolean multiColumnMode = false;
			if (layoutSize == Configuration.SCREENLAYOUT_SIZE_NORMAL && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				multiColumnMode = true;
			}

			Utility.clearViewDrawables(tableView);
			// Weak references, so hide() reaches the icons while they exist without holding them
			// itself.
			itemIcons = new WeakReference[numItems];
			for (int i = 0; i < numItems; i++) {
				// A row is created for every item, but in multi-column mode the rows made from the
				// eighth item on are left unused.
				TableRow tableRow = new TableRow(context);
				tableRow.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));

				androidx.appcompat.CustomMenuItem item = items.get(i);

				// Inflate a new tab item
				View menuItemLayout = inflater.inflate(R.layout.menu_main_tap_left_item, null);

				ImageView menuIcon = (ImageView) menuItemLayout.findViewById(R.id.custom_menu_item_icon);
				menuIcon.setClickable(true);

				menuIcon.setOnClickListener(new MenuItemClickListener(this, item));
				// The play, share, brightness and clock items keep their icon views, so later taps can
				// change those icons or anchor windows to them.
				if (item.getId() == MENU_ITEM_PLAY) {
					if (!PhotoSlideManager.IS_SLIDESHOW_MODE) {
						menuIcon.setImageResource(R.drawable.left_menu_play_selector);
					} else {
						menuIcon.setImageResource(R.drawable.left_menu_pause_selector);
					}

					playIcon = menuIcon;
				} else if (item.getId() == MENU_ITEM_SHARE) {
					shareIcon = menuIcon;
					menuIcon.setImageResource(item.getImageResourceId());
				} else if (item.getId() == MENU_ITEM_BRIGHTNESS) {
					brightnessIcon = menuIcon;
					menuIcon.setImageResource(item.getImageResourceId());					
				} else if (item.getId() == MENU_ITEM_CLOCK) {
					if (Utility.getPreferenceWithDefault(this.activity, "pref_clock_display", "1").equals("1")) {
						menuIcon.setImageResource(R.drawable.left_menu_clock_on_selector);
					} else {
						menuIcon.setImageResource(R.drawable.left_menu_clock_off_selector);
					}
					clockIcon = menuIcon;
				} else {
					menuIcon.setImageResource(item.getImageResourceId());
				}

				// In multi-column mode, items from the eighth on are added to the existing rows
				if ((multiColumnMode && i >= 7)) {
					// Index 7 goes into row 0 and index 8 into row 1, so each existing row gains a
					// second column.
					TableRow row = (TableRow) tableView.getChildAt(i % 7);
					row.addView(menuItemLayout);
				} else {
					tableRow.addView(menuItemLayout);
					// Add the item to the main layout
					tableView.addView(tableRow);
				}

				Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_menu_in);
				// Staggers the entry: at 40 ms per index, the fifth icon starts 160 ms after the
				// first.
				animation.setStartOffset(i * 40);
				menuIcon.startAnimation(animation);					

				itemIcons[i] = new WeakReference<ImageView>(menuIcon);								
			}
		} catch (Exception e) {
			// Both exceptions and errors are logged and swallowed, leaving any icons added so far
			// in the popup.
			Log.e("CustomMenuMainTapLeft", "Show() error: " + e.toString());
		} catch (Error e) {
			Log.e("CustomMenuMainTapLeft", "Show() Error E: " + e.toString());
		}
	}

	public final synchronized void hide() {
		// Cleared first so that setItems is allowed again even when dismissal is deferred.
		showing = false;
		// Create the animation
		boolean animate = false;
		try {
			// One Animation object is started on every icon, so they all play the exit animation
			// together.
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_menu_out);
			if (itemIcons != null) {
				for (int i = 0; i < itemIcons.length; i++) {
					if (itemIcons[i] != null) {
						ImageView icon = itemIcons[i].get();
						if (icon != null) {
							// Only the first icon installs the end listener; if its view is gone,
							// no listener is set and animate stays false.
							if (i == 0) {
								animation.setAnimationListener(new AnimationEndListener(this));
								animate = true;
							}

							icon.startAnimation(animation);
						}
					}
				}
			}

			// Without an end listener nothing would dismiss the popup later, so it is dismissed at
			// once here.
			if (!animate && popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		} catch (Exception e) {}
	}

	@Override
	public final void onDestroy() {
		try {
			if (brightnessWindow.isShowing()) {
				brightnessWindow.dismiss();
			}
			if (shareWindow.isShowing()) {
				shareWindow.dismiss();
			}
		} catch (Exception e) {}
	}

	public final void requestWriteSettings(Activity activity) {
		// From Android M on, write access is checked with Settings.System.canWrite and, when it is
		// missing, the system settings screen for this package is opened; earlier builds use a
		// regular permission check and request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (Settings.System.canWrite(activity)) {
				// brightnessIcon is set by show(), so the window is anchored to the brightness
				// icon of the open menu.
				brightnessWindow.show(brightnessIcon);
			} else {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + activity.getPackageName()));
				// The request code lets the activity tell this result apart when it returns.
				activity.startActivityForResult(intent, AppConstants.REQUESTCODE_WRITE_SETTINGS_PERMISSION);
			}
		} else {
			// continue in pre M
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
				brightnessWindow.show(brightnessIcon);
			} else {
				ActivityCompat.requestPermissions(activity,
						new String[]{Manifest.permission.WRITE_SETTINGS},
						AppConstants.REQUESTCODE_WRITE_SETTINGS_PERMISSION);
			}
		}
	}

}
