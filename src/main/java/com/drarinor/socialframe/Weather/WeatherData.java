/*
 * Holds the current temperature and weather code and the list of forecast days.
 */
package com.drarinor.socialframe.Weather;

import java.util.List;

public final class WeatherData {
    public String temperature;
    public String code;
    public List<DayForecast> days;
}
