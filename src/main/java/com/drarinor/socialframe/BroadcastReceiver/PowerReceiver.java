/*
 * Handles the charger-connected broadcast and decides whether to show PowerActivity. It does
 * nothing unless the feature is on and no app screen is showing. Depending on the connected
 * option, it starts the screen at once or first hands the decision to a ReceiverSensorListener.
 * That listener checks the device's tilt and starts the screen itself. When the feature is off or
 * a screen is showing, a running MainActivity gets the wake lock instead.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.drarinor.socialframe.Facebook.AlbumActivity;
import com.drarinor.socialframe.FileManager.FileManagerThumbnailView;
import com.drarinor.socialframe.MainActivity;

import java.util.List;

/**
 * Power connected
 */
public class PowerReceiver extends BroadcastReceiver
{

    /**
     * Package-visible, like context and sensorListener, so that ReceiverSensorListener can
     * unregister itself and start PowerActivity with the same context.
     */
    SensorManager sensorManager;
    private Sensor sensor;
    private boolean hasSensor;
    SensorEventListener sensorListener = new ReceiverSensorListener(this);
    Context context;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            this.context = context;

            // get shared preferences
            final SharedPreferences preferences = context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE);
            // The default "1" means the feature is on. It acts only when no app screen, including
            // PowerActivity, is already showing.
            String powerOption = preferences.getString("pref_power_connected", "1");
            if (powerOption.equals("1") && !MainActivity.IS_RUNNING && !FileManagerThumbnailView.IS_RUNNING && !AlbumActivity.IS_RUNNING && !PowerActivity.IS_RUNNING)
            {
                // just launch the power activity
                String actionPower = preferences.getString("pref_power_connected_option", "3");
                // Option "1" skips the tilt check entirely.
                if ("1".equals(actionPower))
                {
                    Intent sIntent = new Intent(context, PowerActivity.class);
                    sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sIntent);
                    return;
                }

                // check for sensor first
                this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> sensor_list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);

                if (sensor_list.size() > 0)
                {
                    this.hasSensor = true;
                    this.sensor = sensor_list.get(0);
                }
                else
                {
                    this.hasSensor = false;
                }

                // if no sensor just jump into activity
                if (!this.hasSensor)
                {
                    Intent sIntent = new Intent(context, PowerActivity.class);
                    sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(sIntent);
                    return;
                }

                // otherwise we listen to sensor and get horizontal position first
                this.sensorManager.registerListener(this.sensorListener, this.sensor, SensorManager.SENSOR_DELAY_UI);
            }
            else if(MainActivity.IS_RUNNING)
            {
                MainActivity.acquireWakeLock(context);
            }
        }
        catch (Exception e)
        {
            Log.e("PowerReceiver", "error: " + e.toString());
        }
    }
}
