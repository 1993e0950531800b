/*
 * One fetch per thread. run() builds the query from the unit and the ready-made location
 * parameter, then opens the stream. It parses the reply into the controller's shared xmlHandler
 * under that handler's lock, and closes the stream whatever happens. The thread stores nothing
 * itself; all results go through the handler, and a failure leaves nothing behind but the log
 * line.
 */
package com.drarinor.socialframe.Weather;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

/**
 * Fetches the current weather and the five-day forecast of one location off the UI thread and
 * parses it into the controller's WeatherXmlHandler, which stores and shows it.
 * The request is WEATHER_URL + "data.aspx?weadegreetype=C|F&culture=en-US&" + the location, given
 * as "wealocations=<location id>" or "weasearchstr=<URL-encoded city name>". The reply is
 * <weatherdata><weather ...><current temperature="21" skycode="32" .../>
 * <forecast low="12" high="22" skycodeday="32" date="2024-05-01" .../> x5</weather></weatherdata>,
 * with the temperatures already in the asked unit.
 */
final class WeatherFetchThread extends Thread {
    private WeatherController controller;
    private String location;
    private boolean celsius;

    /**
     * location must already be a full parameter, with its name and any URL encoding, since it is
     * appended as given.
     */
    WeatherFetchThread(WeatherController controller, String name, String location, boolean celsius) {
        super(name);
        this.controller = controller;
        this.location = location;
        this.celsius = celsius;
    }

    @Override
    public final void run() {
        InputStream xml = null;
        try {
            String queryUrl = WeatherController.WEATHER_URL + "data.aspx?weadegreetype=" + (this.celsius ? "C" : "F")
                    + "&culture=en-US&" + this.location;
            // The connection is opened before the lock is taken, so only the parse waits on
            // another fetch.
            xml = new URL(queryUrl).openStream();
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            // WeatherXmlHandler matches local names, which only a namespace-aware parser fills.
            factory.setNamespaceAware(true);
            // do not resolve external entities of the response
            try {
                // A parser that lacks these features throws; that is ignored and parsing goes on.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            // The handler is shared, so two replies are never parsed into it at once.
            synchronized (controller.xmlHandler) {
                factory.newSAXParser().parse(xml, controller.xmlHandler);
            }
        } catch (Exception e) {
            // The cached weather stays on screen until a later update fetches again.
            Log.e("WeatherMSN",
                    "Cannot retrieve weather information (Probably no Internet connection): " + e.toString());
        } finally {
            try {
                if (xml != null) xml.close();
            } catch (Exception e) {
            }
        }
    }
}
