/*
 * Holds the clock TextViews of MainActivity and applies size and colour to them, looking each view
 * up on first need and caching it in a field. startTimer schedules a ClockTimerTask every two
 * seconds on a background Timer. Each tick calls refreshClock, which posts a ClockUpdateTask to
 * the UI thread to redraw the time, and stopTimer ends that cycle. The view fields and lastMinute
 * are shared with ClockUpdateTask, which fills in any view still missing.
 */
package com.drarinor.socialframe;

import android.util.TypedValue;
import android.widget.TextView;

import java.util.Timer;

public final class ClockController
{
	/**
	 * Static cache of the clock hour preference, shared by all instances and filled by
	 * ClockUpdateTask only while it is null.
	 */
	public static String mPreferenceClockHour;
	
	/** True when the 24-hour format is in use. */
	protected boolean use24Hour = false;
	/**
	 * The value -1 never equals a real minute, so the first update always runs the per-minute
	 * schedule checks.
	 */
	int lastMinute = -1;
	
	TextView hourView, minuteView, weekView;
	private TextView weatherTempView;

	MainActivity activity;

	private Timer timer;

	public ClockController(final MainActivity activity)
	{
		this.activity = activity;
	}

	public final void applyClockSize(final int mode)
	{
		
		if (this.hourView == null)
		{
			this.hourView = (TextView) activity.findViewById(R.id.clock_hour);
		}
		if (this.minuteView == null)
		{
			this.minuteView = (TextView) activity.findViewById(R.id.clock_minute);
		}
		if (this.weekView == null)
		{
			this.weekView = (TextView) activity.findViewById(R.id.clock_week);
		}
		if (this.weatherTempView == null)
		{
			this.weatherTempView = (TextView) activity.findViewById(R.id.weatherTemp);
		}
		
		// Only the hour view is checked here; when it is missing, no size is applied.
		if ( hourView==null ) return; 
		

			// Mode 1 gives the smallest size and mode 2 the middle size; any other value gives the
			// largest, with 92 sp digits.
			if (mode == 1)
				{
					hourView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46);
					minuteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46);
					weekView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					weatherTempView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					// Padding scales with the density: at density 1.5 it is 24 by 42 px.
					final float scale = activity.getResources().getDisplayMetrics().density;
					this.minuteView.setPadding((int) (scale * 16), (int) (scale * 28), 0, 0);
				}
				else if(mode==2)
				{
					 hourView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 69);
					 minuteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 69);
					 weekView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					 weatherTempView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					final float scale = activity.getResources().getDisplayMetrics().density;
					// At density 2 this gives 48 by 84 px of padding.
					this.minuteView.setPadding((int) (scale * 24), (int) (scale * 42), 0, 0);
				}
				else
				{
					hourView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 92);
					minuteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 92);
					weekView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
					weatherTempView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
					final float scale = activity.getResources().getDisplayMetrics().density;
					this.minuteView.setPadding((int) (scale * 32), (int) (scale * 56), 0, 0);	
				}
	}

	public final void setHourAndWeekColor(final int color)
	{
		// Load week view if necessary		
		if (this.weekView == null)
		{
			this.weekView = (TextView) activity.findViewById(R.id.clock_week);
		}

		// Load hour view if necessary		
		if (this.hourView == null)
		{
			this.hourView = (TextView) activity.findViewById(R.id.clock_hour);
		}
		
		try 
		{
			// Both views must be found before either colour is set.
			if ((weekView != null)&& (hourView !=null ))
			{
				weekView.setTextColor(color);
				hourView.setTextColor(color);
			} 
		}
		catch (final Exception e)
		{}
	}

	public final void setMinuteAndTempColor(final int color)
	{
		// Load minute view if necessary		
		if (this.minuteView == null)
		{
			this.minuteView = (TextView) activity.findViewById(R.id.clock_minute);
		}

		// Load weatherTempView view if necessary
		if (this.weatherTempView == null)
		{
			this.weatherTempView = (TextView) activity.findViewById(R.id.weatherTemp);
		}
		
		try
		{
			if ( (weatherTempView != null) &&(minuteView !=null ))
			{
				weatherTempView.setTextColor(color);
				minuteView.setTextColor(color);
			} 		
		}
		catch (final Exception e)
		{}
	}

	/** Start a timer updating the clock once every two seconds. */
	protected final void startTimer()
	{
		timer = new Timer("ClockTimer");
		// The first tick comes after two seconds and then every two seconds. Calling this again
		// without stopTimer replaces the field while the earlier Timer keeps running.
		timer.schedule(new ClockTimerTask(this), 2000, 2000);
	}

	/** Stop the timer */
	protected final void stopTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer.purge();
			// Clearing the field makes a second stopTimer call do nothing.
			timer = null;
		} 
	}

	/** Posts a clock update to the UI thread. */
	final synchronized void refreshClock()
	{
		// TextViews must be changed on the UI thread, but this method is called from the Timer
		// thread.
		activity.runOnUiThread(new ClockUpdateTask(this));
	}
}
