/*
 * Holds one forecast day's high, low, weather code and date as strings.
 */
package com.drarinor.socialframe.Weather;

public final class DayForecast {
    public String high;
    public String low;
    public String code;
    public String date;
}
