/*
 * Watches the accelerometer while PowerActivity counts down. It closes the screen once the device
 * has stayed in the dismiss position for 10 readings in a row. Which position counts depends on
 * the activity's connectedOption.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class PowerSensorListener implements SensorEventListener
{
    private PowerActivity activity;
    /**
     * Counts consecutive readings in the dismiss position. Any other reading resets it to 0.
     */
    private int stillCount;

    PowerSensorListener(PowerActivity activity)
    {
        this.activity = activity;
        this.stillCount = 0;
    }

    public final void onSensorChanged(SensorEvent event)
    {
        try
        {
            if (stillCount < 10)
            {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // z component of the normalized acceleration vector
                double g = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2) + 1e-6);
                double orientation = z/g;
                try
                {
                    if ("2".equals(this.activity.connectedOption))
                    {
                        // Option "2" counts only face-down readings. For example, (0, 0, -9.8)
                        // gives about -1 and raises stillCount, while (0, 9.8, 0) gives 0 and
                        // resets it.
                        if (orientation <= -0.1)
                        {
                            stillCount += 1;
                        }
                        else
                        {
                            stillCount = 0;
                        }
                    }
                    else if ("3".equals(this.activity.connectedOption))
                    {
                        // Option "3" also counts lying flat face up, since (0, 0, 9.8) gives about
                        // 1, which is above 0.92. With any other option value, stillCount never
                        // changes.
                        if (orientation <= -0.1 || orientation > 0.92)
                        {
                            stillCount += 1;
                        }
                        else
                        {
                            stillCount = 0;
                        }
                    }
                }
                catch (Exception e)
                {

                }
            }
            else
            {
                // Reached on the first event after 10 matching readings in a row. Setting
                // cancelled first stops the timer thread from launching the app.
                try
                {
                    this.activity.cancelled = true;
                    this.activity.finish();
                }
                catch (Exception e)
                {
                }

            }
        }
        catch (Exception e)
        {

        }
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
