/*
 * Robolectric tests of the charging flow. Plugging in, followed by enough tilted accelerometer
 * readings, starts a countdown screen, which opens the frame when the countdown ends. The frame
 * then holds a wake lock until power is disconnected. A second test checks that unplugging during
 * the countdown closes it and opens nothing.
 */
package com.drarinor.socialframe.BroadcastReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.widget.TextView;

import com.drarinor.socialframe.Facebook.AlbumActivity;
import com.drarinor.socialframe.FileManager.FileManagerThumbnailView;
import com.drarinor.socialframe.FrameLauncher;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PowerReceiverTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void noFrameRuns() {
    // Screens started by earlier tests of this JVM are never stopped, and these flags are static.
    MainActivity.IS_RUNNING = false;
    PowerActivity.IS_RUNNING = false;
    FileManagerThumbnailView.IS_RUNNING = false;
    AlbumActivity.IS_RUNNING = false;
    // Cleared along with the flags so that no lock from an earlier test carries over.
    MainActivity.mWLock = null;
  }

  @Test
  public void connectingPowerCountsDownThenOpensTheFrameAndDisconnectingLetsTheScreenSleep() throws Exception {
    FrameLauncher.power(BatteryManager.BATTERY_PLUGGED_AC);
    // By default the countdown starts once the device stands tilted, as on a stand: 5 readings of the accelerometer.
    ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    // Added before the broadcast so that a sensor exists when the power event is handled.
    sensors.addSensor(accelerometer);
    app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
    FrameLauncher.run(100);
    // Power alone, with no tilt reported yet, starts nothing.
    assertNull(shadowOf(app).peekNextStartedActivity());
    // Six identical tilted readings, one more than the five the countdown waits for.
    for (int i = 0; i < 6; i++) {
      sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 8, 5.7f }).build());
    }
    Intent countdown = shadowOf(app).getNextStartedActivity();
    assertEquals(PowerActivity.class.getName(), countdown.getComponent().getClassName());

    // Only created at first, so the starting text can be checked as 5 before start and resume set
    // the countdown running.
    ActivityController<PowerActivity> controller = Robolectric.buildActivity(PowerActivity.class, countdown).create();
    PowerActivity power = controller.get();
    assertEquals(power.getString(R.string.power_dialog_text2, "5"), ((TextView) power.findViewById(R.id.txtPower2)).getText().toString());
    controller.start().resume();
    // Seven seconds lets the countdown run out, finish the screen and launch the frame.
    FrameLauncher.run(7000);
    assertTrue(power.isFinishing());
    Intent frame = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), frame.getComponent().getClassName());

    Robolectric.buildActivity(MainActivity.class, frame).setup();
    // The frame keeps the screen on with a wake lock while powered.
    assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
    FrameLauncher.run(100);
    assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
  }

  @Test
  public void unpluggingDuringTheCountdownOpensNothing() throws Exception {
    FrameLauncher.power(BatteryManager.BATTERY_PLUGGED_USB);
    PowerActivity power = Robolectric.buildActivity(PowerActivity.class).setup().get();
    // Unplugged right after the countdown opened; a plug type of 0 means no power source.
    FrameLauncher.power(0);
    FrameLauncher.run(2000);
    assertTrue(power.isFinishing());
    // Waiting past the countdown's full length shows that the closed screen left no delayed launch
    // of the frame behind.
    FrameLauncher.run(5000);
    assertNull(shadowOf(app).getNextStartedActivity());
  }
}
