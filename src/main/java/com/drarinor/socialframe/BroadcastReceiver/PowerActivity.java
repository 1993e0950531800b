/*
 * Shows a short countdown screen when the charger is connected and, unless something cancels it,
 * starts the app's own launch screen when the countdown ends. onCreate builds the screen, reads
 * the connected option and starts a PowerTimerThread. That thread and the buttons and sensor
 * listener share the cancelled, launchedApp and secondsLeft fields. onStart holds the wake lock,
 * turns the keyguard off and registers the accelerometer. onStop undoes these steps and releases
 * the wake lock unless the app is being launched or another app screen is still showing.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.socialframe.Facebook.AlbumActivity;
import com.drarinor.socialframe.FileManager.FileManagerThumbnailView;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.util.List;

public class PowerActivity extends Activity
{
    /**
     * Set in onStart and cleared in onStop. PowerReceiver checks it so that another power event
     * does not start a second copy of this screen.
     */
    public static boolean IS_RUNNING = false;

    /**
     * Holds pref_power_connected_option, with "3" as the default. PowerSensorListener reads it to
     * choose which tilt ends the countdown.
     */
    String connectedOption;
    private SensorManager sensorManager;
    private Sensor sensor;
    private boolean hasSensor;
    private SensorEventListener sensorListener = new PowerSensorListener(this);
    /**
     * PowerTimerThread counts this down from timeoutSeconds to 0 inclusive, one step per second.
     */
    int secondsLeft;
    int timeoutSeconds = 5;
    /**
     * The buttons, the sensor listener, onStop and the timer thread all write this flag, so it is
     * volatile and the timer thread sees a cancel made on the UI thread. If it is true when the
     * countdown ends, the app is not launched.
     */
    volatile boolean cancelled = false;
    /**
     * True once the app's launch screen has been started from here. onStop then leaves the wake
     * lock held for it.
     */
    boolean launchedApp = false;
    private KeyguardManager.KeyguardLock keyguardLock;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            int type = extras.getInt("type");
            // Type 1 calls Utility.setPowerSchedule. This runs even when the screen finishes at
            // once below.
            if (type == 1)
            {
                Utility.setPowerSchedule(PowerActivity.this);
            }
        }

        // Another app screen is already showing, so the activity closes without a layout or a
        // timer.
        if (MainActivity.IS_RUNNING || FileManagerThumbnailView.IS_RUNNING || AlbumActivity.IS_RUNNING)
        {
            finish();
        }
        else
        {
            this.setContentView(R.layout.power);

            final TextView txtPower2 = (TextView) findViewById(R.id.txtPower2);
            Button powerButton = (Button) findViewById(R.id.powerBtn);

            // Shows the full timeout of 5 before the first tick. TimerTextUpdater supplies the
            // later values.
            String text2 = String.format(getResources().getString(R.string.power_dialog_text2), "" + this.timeoutSeconds);
            txtPower2.setText(text2);

            powerButton.setOnClickListener(new PowerDismissListener(this));

            Button startAppButton = (Button) findViewById(R.id.startApp);
            startAppButton.setOnClickListener(new StartAppListener(this));

            SharedPreferences sharedPrefs = this.getSharedPreferences("PreferenceManager", MODE_PRIVATE);
            this.connectedOption = sharedPrefs.getString("pref_power_connected_option", "3");

            // The thread is started here and not in onStart, so each created instance runs one
            // countdown.
            new PowerTimerThread(this, "PowerTimer", txtPower2).start();

        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Keeps the screen on and past the lock screen while the countdown shows. Failures are
        // ignored, so IS_RUNNING is still set.
        try
        {
            MainActivity.acquireWakeLock(PowerActivity.this);
            KeyguardManager keyguard = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
            this.keyguardLock = keyguard.newKeyguardLock("Social Frame");
            this.keyguardLock.disableKeyguard();

            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            // The first accelerometer, if there is one, drives PowerSensorListener. Without one,
            // only the timer, the unplug check and the buttons can end the screen.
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

            if (this.hasSensor)
            {
                sensorManager.registerListener(this.sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
        catch (Exception e)
        {
        }

        PowerActivity.IS_RUNNING = true;
    }

    @Override
    protected void onStop()
    {
        PowerActivity.IS_RUNNING = false;
        // Makes the countdown end without launching the app once the screen has gone away.
        this.cancelled = true;
        try
        {
            if (this.keyguardLock != null)
            {
                this.keyguardLock.reenableKeyguard();
            }
            this.sensorManager.unregisterListener(this.sensorListener);
        }
        catch (Exception e)
        {

        }
        // The wake lock is released only when nothing else needs it: the app was not launched from
        // here and no other app screen is running.
        if(!launchedApp && !MainActivity.IS_RUNNING && !FileManagerThumbnailView.IS_RUNNING && !AlbumActivity.IS_RUNNING)
        {
            try
            {
                MainActivity.releaseWakeLock(PowerActivity.this);
            }
            catch (Exception e)
            {
            }
        }
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Passing a null receiver returns the sticky battery intent without registering anything. Only
     * AC and USB count as plugged in. Any other EXTRA_PLUGGED value, or a missing one (default
     * -1), gives false, and PowerTimerThread then cancels.
     */
    public static boolean isPluggedIn(Context context)
    {
        Intent intent = context.registerReceiver(null, new IntentFilter
                (Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged ==
                BatteryManager.BATTERY_PLUGGED_USB;
        return isCharging;
    }

}
