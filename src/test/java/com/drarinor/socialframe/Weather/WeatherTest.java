/*
 * Checks the clock panel's weather display under Robolectric. City records come from a file and
 * the device location from a system property, both set in @Before. One test turns off automatic
 * location, searches for cities in the settings dialog and picks one. It then checks the current
 * temperature, the icon, the five-day forecast popup and the switch to Fahrenheit. The other test
 * withholds the location permission, lets the app ask for it, grants it and calls
 * onRequestPermissionsResult, then expects the city nearest the GPS fix.
 */
package com.drarinor.socialframe.Weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.socialframe.FrameLauncher;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

/** Job 6, through the replacement weather and geocoding hosts, on cities that the test gives them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WeatherTest {
  @Before
  public void cities() throws Exception {
    File cities = File.createTempFile("cities", ".txt");
    // Each line holds a location id, the city name, latitude and longitude, then that city's
    // weather figures. The first figure is the current temperature, 21 for Springfield, IL; the
    // forecast values follow it.
    Files.write(cities.toPath(), List.of(
        "wc:1;Springfield, IL;39.80;-89.64;21;32;13;23;26;14;24;26;15;25;26;16;26;26;17;27;26",
        "wc:2;Springfield, MO;37.21;-93.29;5;26;1;6;26;2;7;26;3;8;26;4;9;26;5;10;26",
        "wc:3;Seattle, WA;47.61;-122.33;18;14;9;12;14;9;12;14;9;12;14;9;12;14;9;12;14"));
    System.setProperty("cities", cities.getPath());
    // This fix lies about 0.1° from Seattle (47.61, -122.33) and far from both Springfields, so
    // the automatic lookup picks Seattle.
    System.setProperty("location", "47.5,-122.25");
  }

  @Test
  public void showsTheWeatherAndForecastOfThePickedCityInTheChosenUnit() throws Exception {
    MainActivity main = FrameLauncher.start();
    TextView temperature = main.findViewById(R.id.weatherTemp);
    // Before any choice the automatic location is used, so Seattle's 18 shows first.
    assertTrue(FrameLauncher.runUntil(() -> temperature.getText().toString().equals("18°C\n"), 10000));
    View settings = main.mSettingsFragment.getView();
    TextView label = settings.findViewById(R.id.tv_clock_location);
    settings.findViewById(R.id.ll_clock_location).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Unchecking automatic location enables the city search.
    dialog.findViewById(R.id.ch_auto).performClick();
    LinearLayout cities = dialog.findViewById(R.id.list_cities);
    // A name that matches no record shows tvCityNotFound instead of a list.
    search(dialog, "Atlantis");
    assertTrue(FrameLauncher.runUntil(() -> dialog.findViewById(R.id.tvCityNotFound).getVisibility() == View.VISIBLE, 5000));
    search(dialog, "spring");
    // The search matches case-insensitively, so "spring" lists both Springfields, IL first and MO
    // second.
    assertTrue(FrameLauncher.runUntil(() -> cities.getChildCount() == 2, 5000));
    assertEquals("Springfield, MO", ((TextView) cities.getChildAt(1)).getText().toString());
    // Tapping a result stores its id and name, updates the row's label and closes the dialog.
    cities.getChildAt(0).performClick();
    assertEquals("wc:1", Utility.getPreference(main, "pref_weather_location_id"));
    assertEquals("Springfield, IL", label.getText().toString());
    assertFalse(dialog.isShowing());

    assertTrue(FrameLauncher.runUntil(() -> temperature.getText().toString().equals("21°C\n"), 5000));
    assertEquals(R.drawable.weather_sunny,
        shadowOf(((ImageView) main.findViewById(R.id.weatherImage)).getDrawable()).getCreatedFromResId());
    // Tapping the week opens the forecast PopupWindow; row 0 is today and row 1 is tomorrow's
    // weekday.
    main.findViewById(R.id.clock_week).performClick();
    View forecast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals("Springfield, IL", ((TextView) forecast.findViewById(R.id.forecast_title)).getText().toString());
    LinearLayout days = forecast.findViewById(R.id.forecast_days);
    assertEquals(5, days.getChildCount());
    assertEquals(LocalDate.now().plusDays(1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()),
        ((TextView) days.getChildAt(1).findViewById(R.id.forecast_day)).getText().toString());
    assertEquals("23°C / 13°C", ((TextView) days.getChildAt(0).findViewById(R.id.forecast_temp)).getText().toString());

    settings.findViewById(R.id.ll_clock_degree_type).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    // Item 1 of the unit picker is Fahrenheit. 21°C × 9/5 + 32 = 69.8, shown as 70°F, and the same
    // rounding turns 23/13 into 73/55. The already open forecast rows are updated in place.
    assertTrue(FrameLauncher.runUntil(() -> temperature.getText().toString().equals("70°F\n"), 5000));
    assertEquals("73°F / 55°F", ((TextView) days.getChildAt(0).findViewById(R.id.forecast_temp)).getText().toString());
  }

  @Test
  public void oncePermittedLocatesByGpsAndShowsTheNearestCitysWeather() throws Exception {
    MainActivity main = FrameLauncher.start();
    // Both location permissions are denied first, so the app has to request them.
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    LocationManager locations = main.getSystemService(LocationManager.class);
    shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    // With the network provider off and GPS on, the first permission requested must be fine
    // location.
    assertTrue(FrameLauncher.runUntil(() -> Manifest.permission.ACCESS_FINE_LOCATION.equals(
        shadowOf(main).getLastRequestedPermission().requestedPermissions[0]), 5000));

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    // Robolectric does not answer the request, so the result is delivered by hand with the last
    // request code.
    main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
        new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, new int[] { PackageManager.PERMISSION_GRANTED });
    TextView temperature = main.findViewById(R.id.weatherTemp);
    assertTrue(FrameLauncher.runUntil(() -> temperature.getText().toString().equals("18°C\n"), 10000));
    // The fix is stored as "lat,lon" text, and the row's label names the nearest city inside the
    // automatic caption.
    assertEquals("47.5,-122.25", Utility.getPreference(main, "gps_location"));
    assertEquals("Automatic [Seattle]",
        ((TextView) main.mSettingsFragment.getView().findViewById(R.id.tv_clock_location)).getText().toString());
    main.findViewById(R.id.clock_week).performClick();
    View forecast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals("Seattle", ((TextView) forecast.findViewById(R.id.forecast_title)).getText().toString());
  }

  /** Types the city into the location dialog and presses its OK, as the user does. */
  private static void search(Dialog dialog, String city) {
    ((EditText) dialog.findViewById(R.id.location)).setText(city);
    dialog.findViewById(R.id.dialog_ok).performClick();
  }
}
