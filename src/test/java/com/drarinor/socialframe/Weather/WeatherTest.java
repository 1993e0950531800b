package com.drarinor.socialframe.Weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.socialframe.FrameLauncher;
import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Job 6. The weather host's replies are given as text to the app's own handlers; the fetches the app starts
 * meanwhile go to a closed port of this machine through a proxy setting, so none leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WeatherTest {
  @Before
  public void noNetwork() {
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "9");
  }

  @After
  public void network() {
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }

  @Test
  public void showsTheWeatherAndForecastOfThePickedCityInTheChosenUnit() throws Exception {
    MainActivity main = FrameLauncher.start();
    WeatherController weather = main.getDatabaseHelper().getWeatherController();
    View settings = main.mSettingsFragment.getView();
    TextView label = settings.findViewById(R.id.tv_clock_location);
    settings.findViewById(R.id.ll_clock_location).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    CitySearchHandler found = new CitySearchHandler();
    parse("<weatherdata><weather weatherlocationcode=\"wc:1\" weatherlocationname=\"Springfield, IL\"/>"
        + "<weather weatherlocationcode=\"wc:2\" weatherlocationname=\"Springfield, MO\"/></weatherdata>", found);
    new CityListTask(weather, found, dialog, label).run();
    LinearLayout cities = dialog.findViewById(R.id.list_cities);
    assertEquals(2, cities.getChildCount());
    cities.getChildAt(0).performClick();
    assertEquals(1L, Utility.getLongPreferenceWithDefault(main, "is_location_manual", 0));
    assertEquals("wc:1", Utility.getPreference(main, "pref_weather_location_id"));
    assertEquals("Springfield, IL", Utility.getPreference(main, "pref_weather_location_visual"));
    assertEquals("Springfield, IL", label.getText().toString());
    assertFalse(dialog.isShowing());

    parse(reply(21, 12), weather.xmlHandler);
    FrameLauncher.run(500);
    TextView temperature = main.findViewById(R.id.weatherTemp);
    assertEquals("21°C\n", temperature.getText().toString());
    assertEquals(R.drawable.weather_sunny,
        shadowOf(((ImageView) main.findViewById(R.id.weatherImage)).getDrawable()).getCreatedFromResId());
    main.findViewById(R.id.clock_week).performClick();
    View forecast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals("Springfield, IL", ((TextView) forecast.findViewById(R.id.forecast_title)).getText().toString());
    LinearLayout days = forecast.findViewById(R.id.forecast_days);
    assertEquals(5, days.getChildCount());
    assertEquals("Wednesday", ((TextView) days.getChildAt(0).findViewById(R.id.forecast_day)).getText().toString());
    assertEquals("23°C / 13°C", ((TextView) days.getChildAt(0).findViewById(R.id.forecast_temp)).getText().toString());

    settings.findViewById(R.id.ll_clock_degree_type).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    parse(reply(70, 54), weather.xmlHandler);
    FrameLauncher.run(500);
    assertEquals("70°F\n", temperature.getText().toString());
    assertEquals("65°F / 55°F", ((TextView) days.getChildAt(0).findViewById(R.id.forecast_temp)).getText().toString());
  }

  @Test
  public void namesTheCityOfTheLocationFixAndShowsItsWeather() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    MainActivity main = FrameLauncher.start();
    FrameLauncher.run(1500);
    Location fix = new Location(LocationManager.NETWORK_PROVIDER);
    fix.setLatitude(47.5);
    fix.setLongitude(-122.25);
    shadowOf(locations).simulateLocation(fix);
    FrameLauncher.run(200);
    assertEquals("47.5,-122.25", Utility.getPreference(main, "gps_location"));

    WeatherController weather = main.getDatabaseHelper().getWeatherController();
    parse("<GeocodeResponse><status>OK</status><result><address_component><long_name>King County</long_name>"
        + "<type>administrative_area_level_2</type></address_component><address_component><long_name>Seattle</long_name>"
        + "<type>locality</type><type>political</type></address_component></result></GeocodeResponse>", weather.geocodeHandler);
    FrameLauncher.run(200);
    assertEquals("Seattle", Utility.getPreference(main, "gps_location_city_name"));
    assertEquals("Automatic [Seattle]",
        ((TextView) main.mSettingsFragment.getView().findViewById(R.id.tv_clock_location)).getText().toString());
    parse(reply(18, 9), weather.xmlHandler);
    FrameLauncher.run(500);
    assertEquals("18°C\n", ((TextView) main.findViewById(R.id.weatherTemp)).getText().toString());
    main.findViewById(R.id.clock_week).performClick();
    View forecast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    assertEquals("Seattle", ((TextView) forecast.findViewById(R.id.forecast_title)).getText().toString());
  }

  /** A data.aspx reply: now sunny at the temperature given, then five cloudy days from 1 May 2024 on. */
  private static String reply(int temperature, int low) {
    StringBuilder xml = new StringBuilder("<weatherdata><weather weatherlocationcode=\"wc:1\">"
        + "<current temperature=\"" + temperature + "\" skycode=\"32\"/>");
    for (int day = 1; day <= 5; day++) {
      xml.append("<forecast low=\"" + (low + day) + "\" high=\"" + (low + day + 10) + "\" skycodeday=\"26\" date=\"2024-05-0"
          + day + "\"/>");
    }
    return xml.append("</weather></weatherdata>").toString();
  }

  /** Parses as the app's fetch threads do. */
  private static void parse(String xml, DefaultHandler handler) throws Exception {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
  }
}
