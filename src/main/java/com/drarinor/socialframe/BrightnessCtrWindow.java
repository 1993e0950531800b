/*
 * Keeps the popup and its two controls between show() and dismiss(). show() reads the system mode
 * and level into them and attaches listeners built with this window, while the package-private
 * setBrightness and setAutoBrightness write the settings. The seek bar works on an offset scale:
 * progress p stands for level p + MIN_BRIGHTNESS, so progress 0..245 covers levels 10..255.
 * setAutoBrightness uses controls that show() creates, so it needs a popup built first.
 */
package com.drarinor.socialframe;

import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.SeekBar;

/**
 * Brightness popup of the left menu, shown beside the brightness icon: a seek bar for the screen
 * brightness and a toggle for automatic brightness. Both write the system settings (this is why
 * the menu asks for WRITE_SETTINGS first); the level is also set on the activity's window, so it
 * shows at once. A touch outside the popup dismisses it.
 */
public final class BrightnessCtrWindow
{
	// Lowest level the seek bar gives, so the screen never goes fully dark
	private static final int MIN_BRIGHTNESS = 10;
	private static final int MAX_BRIGHTNESS = 255;

	private final MainActivity activity;
	PopupWindow popupWindow = null;
	SeekBar seekBar = null;
	private CheckBox autoToggle = null;
	boolean autoBrightness = false;

	public BrightnessCtrWindow(MainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Shows the popup to the right of the anchor, with the current system brightness and mode.
	 */
	public final void show(View anchor)
	{
		try
		{
			// A second show while the popup is up does nothing, and a null anchor shows nothing.
			if (isShowing() || anchor == null)
				return;

			ContentResolver resolver = activity.getContentResolver();
			autoBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
			// Falls back to full brightness when the setting is missing.
			int level = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);

			View layout = activity.getLayoutInflater().inflate(R.layout.brightness_ctr_window, null);

			seekBar = (SeekBar) layout.findViewById(R.id.brightness_seekbar);
			// A level under the floor maps to progress 0, so a system level of 5 shows as level
			// 10; a level of 200 shows as progress 190.
			seekBar.setMax(MAX_BRIGHTNESS - MIN_BRIGHTNESS);
			// The progress is set before the listener, so showing the popup writes nothing.
			seekBar.setProgress(Math.max(level - MIN_BRIGHTNESS, 0));
			seekBar.setEnabled(!autoBrightness);
			seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));

			autoToggle = (CheckBox) layout.findViewById(R.id.brightness_auto);
			autoToggle.setChecked(autoBrightness);
			autoToggle.setOnClickListener(new BrightnessToggleListener(this));

			popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
			// A background lets the popup pass touches to the interceptor, and outside touches
			// arrive as ACTION_OUTSIDE.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setTouchInterceptor(new BrightnessWindowTouchListener(this));
			// The x offset of the anchor's width puts the popup's left edge at the anchor's right
			// edge, and minus its height lifts the popup up to the anchor's top: a 48 by 48 pixel
			// anchor gives offsets 48 and -48.
			popupWindow.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
		}
		catch (Exception e)
		{
			Log.e("BrightnessCtrWindow", "show() error: " + e.toString());
		}
	}

	public final boolean isShowing()
	{
		return popupWindow != null && popupWindow.isShowing();
	}

	public final void dismiss()
	{
		// Does nothing before show() has built a popup.
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
	}

	/**
	 * Sets the brightness from a seek bar progress: writes the system setting and the window's
	 * brightness.
	 */
	final void setBrightness(int progress)
	{
		// Example: progress 0 gives level 10 and a window brightness of 10/255, about 0.04;
		// progress 245 gives level 255 and 1.0.
		int level = progress + MIN_BRIGHTNESS;
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);

		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = level / (float) MAX_BRIGHTNESS;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Switches the system brightness mode. In auto mode the seek bar is disabled and the window
	 * follows the system level again.
	 */
	final void setAutoBrightness(boolean auto)
	{
		autoBrightness = auto;
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

		autoToggle.setChecked(auto);
		seekBar.setEnabled(!auto);

		// Switching to manual leaves the window's brightness as it was until the seek bar is
		// moved.
		if (auto)
		{
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			activity.getWindow().setAttributes(lp);
		}
	}
}
