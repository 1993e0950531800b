/*
 * Runs the whole search on its own thread. It builds the query, parses the reply into a fresh
 * CitySearchHandler and closes the stream. It then posts a CityListTask to the UI thread with that
 * handler, the dialog and the label. The post happens on every path, success or failure, so the
 * dialog always gets a result to show.
 */
package com.drarinor.socialframe.Weather;

import android.app.Dialog;
import android.util.Log;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParserFactory;

/**
 * Searches the weather host for a typed city off the UI thread, then lists the matches in the
 * location dialog. The request is WEATHER_URL + "find.aspx?outputview=search&culture=en-US&
 * weasearchstr=<URL-encoded city>"; the reply is a <weatherdata> with one
 * <weather weatherlocationcode="..." weatherlocationname="..."/> per match, or none.
 */
final class CitySearchThread extends Thread {
    private WeatherController controller;
    private String city;
    private Dialog dialog;
    private TextView label;

    CitySearchThread(WeatherController controller, String name, String city, Dialog dialog, TextView label) {
        super(name);
        this.controller = controller;
        this.city = city;
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public final void run() {
        // Created before the try, so a failed request still hands an empty or partly filled
        // handler to the list.
        CitySearchHandler handler = new CitySearchHandler();
        InputStream xml = null;
        try {
            String queryUrl = WeatherController.WEATHER_URL + "find.aspx?outputview=search&culture=en-US&weasearchstr="
                    + URLEncoder.encode(this.city, "UTF-8");
            xml = new URL(queryUrl).openStream();
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            // Namespace awareness fills localName, which the handler reads first.
            factory.setNamespaceAware(true);
            // do not resolve external entities of the response
            try {
                // A parser that does not know these features throws; that is ignored and parsing
                // goes on.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            factory.newSAXParser().parse(xml, handler);
        } catch (Exception e) {
            // Whatever was found before the failure is listed; nothing found shows tvCityNotFound.
            Log.e("WeatherMSN", "Cannot search the city: " + e.toString());
        } finally {
            try {
                if (xml != null) xml.close();
            } catch (Exception e) {
            }
        }
        this.controller.activity.runOnUiThread(new CityListTask(this.controller, handler, this.dialog, this.label));
    }
}
