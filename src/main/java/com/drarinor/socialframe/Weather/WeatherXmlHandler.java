/*
 * SAX handler that turns a weather host XML reply into a WeatherData, saves it to the preferences
 * and hands it to the controller for display. startDocument starts an empty record, startElement
 * fills it from the attributes of current and forecast elements, and endDocument stores and shows
 * it. The record lives in a field shared across the callbacks, so a parse must finish before the
 * same instance starts another; element text is never read.
 */
package com.drarinor.socialframe.Weather;

import android.util.Log;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.Utility;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class WeatherXmlHandler extends DefaultHandler {
    private MainActivity activity;
    private WeatherData currentData;

    public WeatherXmlHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void startDocument() throws SAXException {
        // A fresh record per document keeps days from an earlier reply out of this one's list.
        this.currentData = new WeatherData();
        this.currentData.days = new ArrayList<DayForecast>();
    }

    @Override
    public final void endDocument() throws SAXException {
        WeatherData weather = this.currentData;

        // The current weather is stored; a reply with fewer than five forecast elements stores no
        // day, so the stored days never mix with those of an earlier reply. The failure is logged.
        try {
            Utility.setPreference(this.activity, "weather_temp", weather.temperature);
            Utility.setPreference(this.activity, "weather_code", weather.code);

            // Throwing jumps to the catch, skipping every day write.
            if (weather.days.size() < 5) {
                throw new SAXException("only " + weather.days.size() + " forecast days");
            }

            // Only indexes 0 to 4 are saved; forecast elements beyond the fifth stay in the record
            // shown below but not in the preferences.
            Utility.setPreference(this.activity, "weather_temp_max_day_one", weather.days.get(0).high);
            Utility.setPreference(this.activity, "weather_temp_min_day_one", weather.days.get(0).low);
            Utility.setPreference(this.activity, "weather_date_day_one", weather.days.get(0).date);
            Utility.setPreference(this.activity, "weather_code_day_one", weather.days.get(0).code);

            Utility.setPreference(this.activity, "weather_temp_max_day_two", weather.days.get(1).high);
            Utility.setPreference(this.activity, "weather_temp_min_day_two", weather.days.get(1).low);
            Utility.setPreference(this.activity, "weather_date_day_two", weather.days.get(1).date);
            Utility.setPreference(this.activity, "weather_code_day_two", weather.days.get(1).code);

            Utility.setPreference(this.activity, "weather_temp_max_day_three", weather.days.get(2).high);
            Utility.setPreference(this.activity, "weather_temp_min_day_three", weather.days.get(2).low);
            Utility.setPreference(this.activity, "weather_date_day_three", weather.days.get(2).date);
            Utility.setPreference(this.activity, "weather_code_day_three", weather.days.get(2).code);

            Utility.setPreference(this.activity, "weather_temp_max_day_four", weather.days.get(3).high);
            Utility.setPreference(this.activity, "weather_temp_min_day_four", weather.days.get(3).low);
            Utility.setPreference(this.activity, "weather_date_day_four", weather.days.get(3).date);
            Utility.setPreference(this.activity, "weather_code_day_four", weather.days.get(3).code);

            Utility.setPreference(this.activity, "weather_temp_max_day_five", weather.days.get(4).high);
            Utility.setPreference(this.activity, "weather_temp_min_day_five", weather.days.get(4).low);
            Utility.setPreference(this.activity, "weather_date_day_five", weather.days.get(4).date);
            Utility.setPreference(this.activity, "weather_code_day_five", weather.days.get(4).code);

        } catch (Exception e) {
            Log.e("WeatherMSN", "Cannot store weather information: " + e.toString());
        }

        // This runs even when storing failed, so the parsed reply is still shown; the controller
        // is reached through the activity's service holder rather than a stored reference.
        this.activity.getServiceHolder().getWeatherController().showWeather(this.currentData);
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        // A null local name is skipped; elements other than current and forecast are ignored.
        if (localName == null) return;

        if (localName.equals("current")) {
            // Attributes.getValue returns null for a missing attribute, so absent values stay null
            // in the record.
            this.currentData.temperature = attributes.getValue("temperature");
            this.currentData.code = attributes.getValue("skycode");
        } else if (localName.equals("forecast")) {
            DayForecast forecast = new DayForecast();
            forecast.low = attributes.getValue("low");
            forecast.high = attributes.getValue("high");
            forecast.code = attributes.getValue("skycodeday");
            forecast.date = attributes.getValue("date");
            // Days are appended in document order, so index 0 is the first forecast element of the
            // reply.
            this.currentData.days.add(forecast);
        }
    }

    /**
     * Empty: every value the handler needs comes from attributes.
     */
    @Override
    public final void characters(char[] ch, int start, int length) {
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
    }
}
