/*
 * Redraws the clock on the UI thread at each tick and, once per change of minute, applies the
 * sleep schedule and the midnight and noon weather refresh. Schedule times come from digit
 * preferences under the alarm keys, with a "false" suffix for the off time and "true" for the on
 * time. When the current time falls in the off period, the wake lock is released through
 * MainActivity. The hour is then converted to 12-hour form if the clock hour preference asks for
 * it, and the hour, minute and weekday views of the shared ClockController are filled in.
 */
package com.drarinor.socialframe;

import android.widget.TextView;

import com.drarinor.socialframe.Weather.WeatherController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock update runnable.
 */
final class ClockUpdateTask implements Runnable
{
	private ClockController owner;
	
	ClockUpdateTask(ClockController controller)
	{
		owner = controller;
	}

	@Override
	public final void run()
	{
		// Any exception ends this update silently, and the next tick two seconds later tries
		// again.
		try
		{
			final Calendar cal = Calendar.getInstance(); 
			
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			final int minute = cal.get(Calendar.MINUTE);
			
			// Because lastMinute is checked here, the schedule and weather work runs only on the
			// first tick of each minute.
			if (owner.lastMinute != minute)
			{
				final boolean scheduleOffEnabled = Utility.getPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_SCHEDULE_OFF, "0").equals("1");
				final boolean scheduleOnEnabled = Utility.getPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_SCHEDULE_ON, "0").equals("1");
				
				if (scheduleOffEnabled && !scheduleOnEnabled)
				{
					// The defaults give an off time of 12:00 AM, which the conversion below turns
					// into hour 0.
					final long hourpos1False = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_HOUR_1 + "false", 1);
					final long hourpos2False = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_HOUR_2 + "false", 2);
					final long minpos1False = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_MIN_1 + "false", 0);
					final long minpos2False = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_MIN_2 + "false", 0);
					final long amPMPosFalse = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_AM_PM + "false", 0);
	
					long timerHour = hourpos1False * 10 + hourpos2False;
					// For AM/PM, 1 adds 12 except for 12 PM, and 0 maps 12 AM to 0; for example,
					// digits 1 and 1 with PM give 23.
					if (amPMPosFalse == 1 && timerHour != 12)
					{
						timerHour += 12;
					}
					else if (amPMPosFalse == 0 && timerHour == 12)
					{
						timerHour = 0;
					}
					final int timerMinute = (int) (minpos1False * 10 + minpos2False);
					
					// With only the off time enabled, the wake lock is released in that single
					// minute.
					if ((int) timerHour == hour && timerMinute == minute)
					{
						MainActivity.releaseWakeLock(owner.activity);
					}
				}
				else if (scheduleOffEnabled && scheduleOnEnabled)
				{
					final long hourpos1False = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_HOUR_1 + "false", 1);
					final long hourpos2False = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_HOUR_2 + "false", 2);
					final long minpos1False = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_MIN_1 + "false", 0);
					final long minpos2False = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_MIN_2 + "false", 0);
					final long amPMPosFalse = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_AM_PM + "false", 0);
	
					// The default on time is 07:00 AM.
					final long hourpos1True = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_HOUR_1 + "true", 0);
					final long hourpos2True = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_HOUR_2 + "true", 7);
					final long minpos1True = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_MIN_1 + "true", 0);
					final long minpos2True = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_MIN_2 + "true", 0);
					final long amPMPosTrue = Utility.getLongPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_ALARM_AM_PM + "true", 0);
	
					int timerHour = (int) (hourpos1False * 10 + hourpos2False);
					if (amPMPosFalse == 1 && timerHour != 12)
					{
						timerHour += 12;
					}
					else if (amPMPosFalse == 0 && timerHour == 12)
					{
						timerHour = 0;
					}
					final int timerMinute = (int) (minpos1False * 10 + minpos2False);
	
					int timerOnHour = (int) (hourpos1True * 10 + hourpos2True);
					if (amPMPosTrue == 1 && timerOnHour != 12)
					{
						timerOnHour += 12;
					}
					else if (amPMPosTrue == 0 && timerOnHour == 12)
					{
						timerOnHour = 0;
					}
					final int timerOnMinute = (int) (minpos1True * 10 + minpos2True);
	
					// An on time earlier than the off time falls on the next day, e.g. off 22:00
					// and on 07:00 gives an on hour of 31; the hours before 07:00 are then off.
					if (timerOnHour < timerHour || timerOnHour == timerHour && timerOnMinute < timerMinute)
					{
						timerOnHour += 24; // handle time spanning two days
					}
	
					// When the off and on times are equal, the wake lock is left alone.
					if (!(timerHour == timerOnHour && timerMinute == timerOnMinute))
					{
						// Exactly at the off time
						if (timerHour == hour && timerMinute == minute)
						{
							MainActivity.releaseWakeLock(owner.activity);
						}
						else
						{
							// With off at 22:00 and on at 07:00 (on hour 31), hour 23 passes the
							// first test, and hour 3 passes the second because 3 < 31 - 24.
							if (hour > timerHour && hour < timerOnHour || hour < timerOnHour - 24)
							{
								// Strictly between the off and on hours
								MainActivity.releaseWakeLock(owner.activity);
							}
							else
							{
								// In the off hour, at or after the off minute
								if (hour == timerHour && minute >= timerMinute)
								{
									// When both times fall in the same hour, the on minute is the
									// later one. For example, with off at 10:15 and on at 10:45,
									// the lock is released at 10:20 but not at 10:50.
									if (timerHour != timerOnHour)
									{
										MainActivity.releaseWakeLock(owner.activity);
									}
									else
									{
										if (minute < timerOnMinute)
										{
											MainActivity.releaseWakeLock(owner.activity);
										}
									}
								}
	
								// In the on hour, before the on minute
								else if (hour == timerOnHour % 24 && minute < timerOnMinute)
								{
									// The on hour is compared modulo 24, so with off at 22:00 and
									// on at 07:30, the time 07:15 still releases the lock.
									if (timerHour != timerOnHour || minute >= timerMinute)
									{
										MainActivity.releaseWakeLock(owner.activity);
									}
								}
							}
						}
					}
				}
				
				// Refresh weather at midnight and noon
				if ((hour == 12 || hour == 24 || hour == 0) && minute == 0)
				{
					// This runs at 00:00 and 12:00, once each thanks to lastMinute; a missing
					// controller or a failed update is ignored.
					try
					{
		    			final WeatherController weatherController = owner.activity.getServiceHolder().getWeatherController();
		    			if (weatherController != null)
		    			{
		    				weatherController.updateWeather(true);
		    			}
					}
					catch (final Exception e)
					{
						// Silently fail		
					}
				}
				
				owner.lastMinute = minute;
					
			}

			// The preference is read once and kept in the static field. "1" follows the
			// controller's use24Hour flag, "2" forces 12-hour display, and any other value gives
			// 24-hour display.
			if (null == ClockController.mPreferenceClockHour)
				ClockController.mPreferenceClockHour = Utility.getPreferenceWithDefault(owner.activity, AppConstants.PREFERNCE_CLOCK_HOUR, "1");
			
			boolean is12Hour = false;
			
			if (ClockController.mPreferenceClockHour.equals("1"))
			{
				is12Hour = !owner.use24Hour;
			}
			else if (ClockController.mPreferenceClockHour.equals("2"))
			{
				is12Hour = true;
			}
			else
			{
				is12Hour = false;
			}

			// Convert from 24 hour to 12 hour if necessary
			if (is12Hour && hour == 0)
			{
				// midnight is shown as 12
				hour = 12;
			}

			// Together with the midnight case, 0 shows as 12, 13 as 1, and 12 stays 12.
			if (is12Hour && hour > 12)
			{
				// Handle 12 hour conversion
				hour -= 12;
			}

			// Load hour view if necessary		
			if (owner.hourView == null)
			{
				owner.hourView = (TextView) owner.activity.findViewById(R.id.clock_hour);
			}

			// Load minute view if necessary		
			if (owner.minuteView == null)
			{
				owner.minuteView = (TextView) owner.activity.findViewById(R.id.clock_minute);
			}

			// Load week view if necessary		
			if (owner.weekView == null)
			{
				owner.weekView = (TextView) owner.activity.findViewById(R.id.clock_week);
			}

			// Update hours and minutes
			owner.hourView.setText(Utility.padWithZero(hour + "") + "\n");
			owner.minuteView.setText(Utility.padWithZero(minute + "") + "\n");
			
			// Update week
			String weekText = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
			try
			{
				// The first letter of the locale's full day name is upper-cased; an empty name
				// throws, and the text is then left as it was.
				final char[] stringArray = weekText.toCharArray();
				stringArray[0] = Character.toUpperCase(stringArray[0]);
				weekText = new String(stringArray);
			}
			catch (final Exception e)
			{
				// Silently fail		
			}
			owner.weekView.setText(weekText, TextView.BufferType.SPANNABLE);
		
		}
		
		catch (final Exception e)
		{
			
		}
	}
}
