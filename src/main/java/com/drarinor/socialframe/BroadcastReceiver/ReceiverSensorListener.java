/*
 * Decides for PowerReceiver whether the device's tilt allows PowerActivity to be shown. For each
 * accelerometer reading it works out z/g, the same measure PowerSensorListener uses. It counts the
 * readings that fall outside the position chosen by pref_power_connected_option. After 5 such
 * readings, it unregisters and starts PowerActivity as a new task.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ReceiverSensorListener implements SensorEventListener
{
    private PowerReceiver receiver;
    /**
     * eventCount counts the readings examined. matchCount counts those that fit the option, which
     * need not be consecutive.
     */
    private int eventCount;
    private int matchCount;

    ReceiverSensorListener(PowerReceiver receiver)
    {
        this.receiver = receiver;
        this.eventCount = 0;
        this.matchCount = 0;
    }

    public final void onSensorChanged(SensorEvent event)
    {
        try
        {
            // Once 5 readings have matched, the next event starts PowerActivity instead of being
            // examined.
            if(this.matchCount < 5)
            {
                // From the ninth reading on, the listener unregisters itself, but the current
                // reading is still examined.
                if(this.eventCount >= 8)
                {
                    if(this.receiver.sensorListener != null && this.receiver.sensorManager != null)
                    {
                        this.receiver.sensorManager.unregisterListener(this.receiver.sensorListener);
                    }
                }
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                double g = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2) + 1e-6);
                double orientation = z/g;
                try
                {
                    // Preferences are read on every reading, so a change takes effect immediately.
                    SharedPreferences sharedPrefs =
                            this.receiver.context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE);
                    String connectedOption = sharedPrefs.getString("pref_power_connected_option", "3");
                    if("2".equals(connectedOption))
                    {
                        // Option "2" matches anything that is not face down. For example, (0, 9.8,
                        // 0) gives 0, which is above -0.1.
                        if(orientation > -0.1)
                        {
                            this.matchCount += 1;
                        }
                    }
                    else if("3".equals(connectedOption))
                    {
                        // Option "3" also excludes lying face up: (0, 0, 9.8) gives about 1, which
                        // is not below 0.92. Under any other option nothing matches, so the screen
                        // is never started.
                        if(orientation > -0.1 && orientation < 0.92)
                        {
                            this.matchCount += 1;
                        }
                    }
                    this.eventCount += 1;
                }
                catch(Exception e)
                {

                }
            }
            else
            {
                // unregister listener
                this.receiver.sensorManager.unregisterListener(this.receiver.sensorListener);
                // start content activity
                Intent dialogIntent = new Intent(this.receiver.context, PowerActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.receiver.context.startActivity(dialogIntent);
            }
        }
        catch(Exception e)
        {

        }
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }
}
