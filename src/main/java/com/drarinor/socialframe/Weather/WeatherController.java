/*
 * Coordinates the main screen's weather: it wires the clock and temperature views to open the
 * forecast panel, decides when to fetch new weather, and turns GPS fixes into a city name.
 * updateWeather is the entry point: it shows cached values from the preferences at once, starts a
 * WeatherFetchThread when the cache is stale, and keeps a 30-minute refresh timer on the activity.
 * For GPS mode, setGpsLocation stores the fix and starts a GeocodeThread; shiftSteps and
 * shiftDirection, shared with that thread, move the query point outward on retries until
 * shiftSteps reaches 30. View changes are posted to the UI thread as HideWeatherTask and
 * ShowWeatherTask.
 */
package com.drarinor.socialframe.Weather;

import android.app.Dialog;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.net.URLEncoder;
import java.util.ArrayList;

public final class WeatherController {
    
    /**
     * The weather host; WeatherFetchThread asks it for data.aspx and CitySearchThread for
     * find.aspx.
     */
    static final String WEATHER_URL = "http://weather.service.msn.com/";

    /**
     * These fields are package-private so the listeners, tasks and GeocodeThread read them
     * directly.
     */
    MainActivity activity;
    WeatherXmlHandler xmlHandler;
    /**
     * Shared by every GeocodeThread; requestCityName sets its query before starting the thread.
     */
    GeocodeResultHandler geocodeHandler;
    TextView temperatureView;
    ImageView iconView;
    final WeatherForecast forecast;
    /**
     * 0 means no geocode attempt has run for the current fix; GeocodeThread sets it to 1 on the
     * first attempt, and advanceBackoff raises it on retries up to 30, where requestCityName
     * stops.
     */
    int shiftSteps = 0;
    /**
     * Ranges 0 to 8 under advanceBackoff; shiftCoordinates moves the point one of eight ways for 0
     * to 7 and leaves it unchanged for 8.
     */
    private int shiftDirection = 0;
    /**
     * Each retry step moves the point 0.1 degrees, so shiftSteps 4 gives a 0.4 degree offset.
     */
    private final double degreesPerStep = 0.1;
    private LocationFinder locationFinder;
    
    public WeatherController(MainActivity activity) {
        
        this.activity = activity;
        
        // Views are looked up once here, so the controller must be built after the activity's
        // layout is set.
        this.temperatureView = (TextView) activity.findViewById(R.id.weatherTemp);
        this.iconView = (ImageView) activity
                .findViewById(R.id.weatherImage);
        
        // The handlers and forecast panel are created once and reused for every fetch and lookup.
        this.xmlHandler = new WeatherXmlHandler(activity);
        this.geocodeHandler = new GeocodeResultHandler(this);
        this.forecast = new WeatherForecast(activity);
        this.locationFinder = new LocationFinder(this);
        
        // All four listeners get the temperature layout, so the forecast panel is given the same
        // layout whichever view is tapped.
        LinearLayout layout = (LinearLayout) activity
                .findViewById(R.id.layout_tempature);
        TextView clockWeek = (TextView) activity.findViewById(R.id.clock_week);
        clockWeek.setOnClickListener(new WeekClockClickListener(this, layout));

        layout.setOnClickListener(new TemperatureClickListener(this, layout));

        LinearLayout hourLayout = (LinearLayout) activity
                .findViewById(R.id.layout_hour);
        hourLayout.setOnClickListener(new HourClickListener(this, layout));

        TextView clockMinute = (TextView) activity
                .findViewById(R.id.clock_minute);
        clockMinute.setOnClickListener(new MinuteClickListener(this, layout));
    }
    
    /**
     * Searches the weather host for the typed city off the UI thread. The matches are listed in
     * the dialog's list_cities, and picking one stores it as the manual location.
     */
    public final void searchCity(String city, final Dialog dialog,
            TextView label) {
        new CitySearchThread(this, "searchCity", city, dialog, label).start();
    }

    /**
     * Decides whether to refresh weather and from which location; forceFetch true fetches
     * regardless of cache age.
     */
    public final void updateWeather(boolean forceFetch) {
        long isLocationManual = Utility.getLongPreferenceWithDefault(activity,
                "is_location_manual", 0L);

        // Manual mode uses the stored location id; every other value of the flag takes the GPS
        // path further down.
        if (isLocationManual == 1L) {
            String weatherLocationId = Utility.getPreferenceWithDefault(
                    activity, "pref_weather_location_id", "");

            // No location chosen yet: nothing to show, so the views are hidden.
            if (weatherLocationId == null || weatherLocationId.equals("")) {

                this.hideWeather();
                return;
            }
            long lastTime = Utility.getLongPreferenceWithDefault(activity,
                    "pref_location_retrieve_time", 0L);
            // An empty cached temperature forces a fetch below regardless of its age.
            String temp = Utility.getPreference(activity,
                    "weather_temp");

            try {

                // Cached values appear at once; a successful fetch later replaces them through
                // WeatherXmlHandler.endDocument.
                loadCachedWeather();

                long currTime = System.currentTimeMillis();

                long cacheElapseTime = currTime - lastTime;
                // Fetch when forced, when the cache is over 30 minutes old (1800000 ms), or when
                // no temperature is cached. Example: a last fetch 40 minutes ago gives 2400000 ms,
                // which passes.
                if (forceFetch || cacheElapseTime > 1800000L
                        || temp == null || temp.equals("")) {
                    // The time is stamped before the thread starts, so a call within the next 30
                    // minutes won't start another fetch even if this one fails, unless forced or
                    // the cached temperature is empty.
                    Utility.setLongPreference(activity,
                            "pref_location_retrieve_time", currTime);

                    // The boolean passed is true when the unit preference is Celsius ("1").
                    new WeatherFetchThread(this, "getWeather", "wealocations=" + URLEncoder.encode(weatherLocationId, "UTF-8"),
                            Utility.getPreferenceWithDefault(activity,
                            "pref_weather_unit", "1").equals("1")).start();
                }

            } catch (Exception e) {
                Log.e("WeatherMSN", "onChange error:" + e.getMessage());
            }

            // A 30-minute timer is scheduled only when the activity has none.
            if (activity.mWeatherTimer == null) {
                activity.scheduleWeatherTimer(1800000);
            }
            return;
        }

        String gpsLocation = Utility.getPreferenceWithDefault(activity,
                "gps_location", "");
        long gpsTime = Utility.getLongPreferenceWithDefault(
                activity, "gps_location_time", 0L);

        long time = System.currentTimeMillis();

        long diff = time - gpsTime;

        // The fix is unusable when missing, unstamped or at least 24 hours old (86400000 ms); it
        // is then cleared and a new fix is requested, and the views are hidden if locating cannot
        // start.
        if (gpsLocation == null || gpsLocation.equals("") || gpsTime <= 0
                || diff >= 86400000L) {
            activity.cancelWeatherTimer();
            Utility.setPreference(activity, "gps_location", "");
            Utility.setLongPreference(activity, "gps_location_time", 0L);

            // startLocating receives the old location string, which may be empty.
            if (!locationFinder.startLocating(activity, gpsLocation)) {
                this.hideWeather();
            }
            return;
        }

        String cityName = Utility.getPreferenceWithDefault(activity,
                "gps_location_city_name", "");

        // A usable fix with no city name yet: within its first hour (3600000 ms) the fix is
        // dropped and locating restarts; after that the weather is hidden. Example: a fix 20
        // minutes old retries, one 2 hours old hides.
        if (cityName == null || cityName.equals("")) {
            if (diff < 3600000L) {
                activity.cancelWeatherTimer();
                Utility.setPreference(activity, "gps_location", "");
                Utility.setLongPreference(activity,
                        "gps_location_time", 0L);
                if (!locationFinder.startLocating(activity, gpsLocation)) {
                    this.hideWeather();
                }
                return;
            } else {
                this.hideWeather();
                return;
            }
        }

        long lastTime = Utility.getLongPreferenceWithDefault(activity,
                "pref_location_retrieve_time", 0L);
        String temp = Utility.getPreference(activity,
                "weather_temp");

        try {

            loadCachedWeather();

            long currTime = System.currentTimeMillis();

            long cacheElapseTime = currTime - lastTime;
            // Same 30-minute cache rule as the manual path.
            if (forceFetch || cacheElapseTime > 1800000L
                    || temp == null || temp.equals("")) {
                Utility.setLongPreference(activity,
                        "pref_location_retrieve_time", currTime);

                // The stored city name holds its spaces as %20.
                new WeatherFetchThread(this, "getWeather", "weasearchstr=" + URLEncoder.encode(cityName.replace("%20", " "), "UTF-8"),
                        Utility.getPreferenceWithDefault(activity,
                        "pref_weather_unit", "1").equals("1")).start();
            }

        } catch (Exception e) {
            Log.e("WeatherMSN", "onChange error:" + e.getMessage());
        }

        if (activity.mWeatherTimer == null) {
            activity.scheduleWeatherTimer(1800000);
        }
    }
    
    /**
     * Posts the hide to the UI thread, so it can be called from any thread.
     */
    private void hideWeather() {
        activity.runOnUiThread(new HideWeatherTask(this));
    }

    /**
     * Loads the cached weather from the preferences and shows it when a
     * weather code is stored.
     */
    private void loadCachedWeather() {
        try {
            // Builds a WeatherData from the preference keys WeatherXmlHandler.endDocument writes,
            // days one to five in order.
            WeatherData weatherData = new WeatherData();

            weatherData.temperature = Utility.getPreference(activity,
                    "weather_temp");
            weatherData.code = Utility.getPreference(activity,
                    "weather_code");

            weatherData.days = new ArrayList<DayForecast>();

            DayForecast forecast1 = new DayForecast();
            forecast1.high = Utility.getPreference(activity,
                    "weather_temp_max_day_one");
            forecast1.low = Utility.getPreference(activity,
                    "weather_temp_min_day_one");
            forecast1.date = Utility.getPreference(activity,
                    "weather_date_day_one");
            forecast1.code = Utility.getPreference(activity,
                    "weather_code_day_one");
            weatherData.days.add(0, forecast1);

            DayForecast forecast2 = new DayForecast();
            forecast2.high = Utility.getPreference(activity,
                    "weather_temp_max_day_two");
            forecast2.low = Utility.getPreference(activity,
                    "weather_temp_min_day_two");
            forecast2.date = Utility.getPreference(activity,
                    "weather_date_day_two");
            forecast2.code = Utility.getPreference(activity,
                    "weather_code_day_two");
            weatherData.days.add(1, forecast2);

            DayForecast forecast3 = new DayForecast();
            forecast3.high = Utility.getPreference(activity,
                    "weather_temp_max_day_three");
            forecast3.low = Utility.getPreference(activity,
                    "weather_temp_min_day_three");
            forecast3.date = Utility.getPreference(activity,
                    "weather_date_day_three");
            forecast3.code = Utility.getPreference(activity,
                    "weather_code_day_three");
            weatherData.days.add(2, forecast3);

            DayForecast forecast4 = new DayForecast();
            forecast4.high = Utility.getPreference(activity,
                    "weather_temp_max_day_four");
            forecast4.low = Utility.getPreference(activity,
                    "weather_temp_min_day_four");
            forecast4.date = Utility.getPreference(activity,
                    "weather_date_day_four");
            forecast4.code = Utility.getPreference(activity,
                    "weather_code_day_four");
            weatherData.days.add(3, forecast4);

            DayForecast forecast5 = new DayForecast();
            forecast5.high = Utility.getPreference(activity,
                    "weather_temp_max_day_five");
            forecast5.low = Utility.getPreference(activity,
                    "weather_temp_min_day_five");
            forecast5.date = Utility.getPreference(activity,
                    "weather_date_day_five");
            forecast5.code = Utility.getPreference(activity,
                    "weather_code_day_five");
            weatherData.days.add(4, forecast5);

            // Only the current code decides; days whose values are null still go to showWeather.
            if (weatherData.code != null) {
                this.showWeather(weatherData);
            }

        } catch (Exception e) {
            Log.e("WeatherMSN", "updateWeather() failed: " + e.getMessage());
            return;
        }
    }
    
    /**
     * To check the weather unit, the default weather unit is Celsius
     * 
     * @return boolean whether the weather unit is Celsius
     */
    public final boolean isCelsius() {

        String temperatureUnit = Utility.getPreferenceWithDefault(activity,
                "pref_weather_unit", "1");
        // Any other stored value returns false.
        if (temperatureUnit.equals("1")) {
            return true;
        }
        return false;
    }
    
    /**
     * Called from loadCachedWeather and WeatherXmlHandler.endDocument; forecast data is loaded on
     * the calling thread and only the view update goes to the UI thread.
     */
    protected final void showWeather(WeatherData data) {
        this.forecast.loadForecasts(data);
        this.activity.runOnUiThread(new ShowWeatherTask(this, data));
    }

    /**
     * Maps a numeric weather code to one of eight icon resources.
     */
    public static void setWeatherIcon(ImageView icon, String weatherCode) {
        // A null or non-numeric code leaves code at 0, which lands in the thunderstorm group, not
        // the sunny default; for example "abc" shows thunderstorms.
        int code = 0;
        try {
            code = Integer.parseInt(weatherCode);
        } catch (Exception e) {
        }
        // Example: "26" parses to 26 and shows the cloudy icon; "44" matches no case and shows
        // sunny.
        switch (code) {
            case 31:
            case 32:
            case 36: {
                icon.setImageResource(R.drawable.weather_sunny);
                break;
            }
            case 47:
            case 4:
            case 3:
            case 0:
            case 1:
            case 2:
            case 17:
            case 35: {
                icon.setImageResource(R.drawable.weather_thunderstorms);
                break;
            }
            case 20:
            case 21:
            case 22:
            case 19: {
                icon.setImageResource(R.drawable.weather_haze);
                break;
            }
            case 5:
            case 6:
            case 7:
            case 43:
            case 41:
            case 14:
            case 42:
            case 46:
            case 15:
            case 13:
            case 16:
            case 8:
            case 9: {
                icon.setImageResource(R.drawable.weather_snow);
                break;
            }
            case 27:
            case 29:
            case 24:
            case 28:
            case 23:
            case 33:
            case 30:
            case 34: {
                icon.setImageResource(R.drawable.weather_mostly_cloudy);
                break;
            }
            case 37:
            case 45:
            case 11:

            case 38:
            case 39: {
                icon.setImageResource(R.drawable.weather_slight_drizzle);
                break;
            }
            case 10:
            case 18:
            case 40:
            case 12: {
                icon.setImageResource(R.drawable.weather_drizzle);
                break;
            }
            case 25:
            case 26: {
                icon.setImageResource(R.drawable.weather_cloudy);
                break;
            }
            // unknown codes show the sunny icon
            default: {
                icon.setImageResource(R.drawable.weather_sunny);
                break;
            }
        }
    }

    
    /**
     * Stores the fix with the current time as its age stamp, then looks up its city name.
     */
    public final void setGpsLocation(String location) {
        Utility.setPreference(activity, "gps_location", location);
        Utility.setLongPreference(activity, "gps_location_time",
                System.currentTimeMillis());
        // Clearing shiftSteps makes GeocodeThread's next run use the raw fix and set steps to 1.
        this.shiftSteps = 0;
        this.shiftDirection = 0;
        this.requestCityName(location);
    }

    /**
     * Every ninth call resets shiftDirection and raises shiftSteps: by 1 below 4, by 2 below 12,
     * otherwise by 3. Starting from 1 this gives 2, 3, 4, 6, 8, 10, 12, 15, 18, 21, 24, 27, 30.
     */
    public final void advanceBackoff() {
        if (shiftDirection >= 8) {
            shiftDirection = 0;
            if (shiftSteps < 4) {
                shiftSteps += 1;
            } else if (shiftSteps < 12) {
                shiftSteps += 2;
            } else {
                shiftSteps += 3;
            }
        } else {
            shiftDirection++;
        }
    }

    /**
     * Moves the "lat,lon" point by shiftSteps steps in the direction chosen
     * by shiftDirection; longitude wraps around, latitude is clamped.
     */
    final String shiftCoordinates(String coordinates) {
        double latitude, longitude;
        try {
            // Input must be "lat,lon"; a null string, a missing comma or a non-number ends here
            // with null.
            final String tokens[] = coordinates.split(",");
            // Parsed as float then widened to double, so the result carries float precision.
            latitude = Float.parseFloat(tokens[0]);
            longitude = Float.parseFloat(tokens[1]);
        } catch (Exception e) {
            return null;
        }
        // For example, shiftSteps 2 gives a 0.2 degree offset, and direction 5 turns "10,20" into
        // roughly "10.2,20.2".
        final double offset = shiftSteps * degreesPerStep;
        try {
            switch (shiftDirection) {
                case 0: {
                    longitude -= offset;
                    // Longitude wraps: -179.95 shifted west by 0.1 gives -180.05, which becomes
                    // 179.95.
                    if (longitude <= -180.0)
                        longitude += 360.0;
                    break;
                }
                case 1: {
                    longitude += offset;
                    if (longitude > 180.0)
                        longitude -= 360.0;
                    break;
                }
                case 2: {
                    latitude += offset;
                    // Latitude is clamped at the poles instead of wrapping: 89.95 plus 0.1 becomes
                    // 90.0.
                    if (latitude > 90.0)
                        latitude = 90.0;
                    break;
                }
                case 3: {
                    latitude -= offset;
                    if (latitude < -90.0)
                        latitude = -90.0;
                    break;
                }
                // Cases 4 to 7 move diagonally, changing both axes by the full offset.
                case 4: {
                    longitude -= offset;
                    if (longitude <= -180.0)
                        longitude += 360.0;
                    latitude += offset;
                    if (latitude > 90.0)
                        latitude = 90.0;
                    break;
                }
                case 5: {
                    longitude += offset;
                    if (longitude > 180.0)
                        longitude -= 360.0;
                    latitude += offset;
                    if (latitude > 90.0)
                        latitude = 90.0;
                    break;
                }
                case 6: {
                    longitude -= offset;
                    if (longitude <= -180.0)
                        longitude += 360.0;
                    latitude -= offset;
                    if (latitude < -90.0)
                        latitude = -90.0;
                    break;
                }
                case 7: {
                    longitude += offset;
                    if (longitude > 180.0)
                        longitude -= 360.0;
                    latitude -= offset;
                    if (latitude < -90.0)
                        latitude = -90.0;
                    break;
                }
                // Direction 8, reached before advanceBackoff resets it, returns the point
                // unshifted.
                default: {
                    break;
                }
            }
            // Joined with Double.toString, so the text may carry many decimal places.
            return latitude + "," + longitude;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Starts one geocode attempt for the fix unless shiftSteps has reached 30, at which point
     * retries end.
     */
    public final void requestCityName(String location) {
        if (this.shiftSteps >= 30) {
            return;
        }
        // The handler gets the original fix before the thread starts, and the thread may send a
        // shifted point instead.
        this.geocodeHandler.setQuery(location);
        new GeocodeThread(this, "getCityNameFromGPS", location).start();
    }
    

    /**
     * Saves the city name found for the GPS fix and asks the settings screen to refresh; any
     * failure is dropped silently.
     */
    public final void storeCityName(String cityName) {
        try {
            Utility.setPreference(activity, "gps_location_city_name",
                    cityName);
            this.activity.runOnUiThread(new SettingsCityUpdateTask(this));
        } catch (Exception e) {
        }
    }
}
