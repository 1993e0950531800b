package com.drarinor.socialframe;

import android.widget.SeekBar;

/**
 * Listen for seek bar brightness changes.
 */
final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{

	private BrightnessCtrWindow brightnessWindow;

	BrightnessSeekListener(BrightnessCtrWindow window)
	{
		brightnessWindow = window;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
	{
		// Every progress change is applied, including ones set from code, because fromUser is not
		// checked.
		brightnessWindow.setBrightness(progress);
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar)
	{
		// nothing to do, brightness is set when progress changes
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar)
	{
		// nothing to do, brightness is set when progress changes
	}

}
