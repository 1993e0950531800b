/*
 * Background thread that asks the geocoding service for the address at a "lat,lon" point and feeds
 * the XML reply to the controller's shared geocode handler. On the controller's first attempt it
 * sends the point unchanged; on later attempts it sends the point moved by
 * WeatherController.shiftCoordinates, so retries probe nearby places. Network and parse errors are
 * only logged, so a failed lookup ends the thread quietly.
 */
package com.drarinor.socialframe.Weather;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

final class GeocodeThread extends Thread {
    private WeatherController controller;
    private String address;
    
    GeocodeThread(WeatherController controller, String name, String address) {
        super(name);
        this.controller = controller;
        this.address = address;
    }

    @Override
    public final void run() {
        try {
            String coords = this.address;

            // The first attempt uses the fix as given and sets shiftSteps to 1, so later attempts
            // use shifted points.
            if (this.controller.shiftSteps == 0) {
                this.controller.shiftSteps = 1;
            } else {
                coords = controller.shiftCoordinates(this.address);
            }

            // shiftCoordinates returns null for a point it cannot parse, and nothing is requested
            // then.
            if (coords == null || coords.equals("")) {
                return;
            }

            String queryUrl = "http://maps.googleapis.com/maps/api/geocode/xml?latlng=" + coords;
            URL url = new URL(queryUrl);

            InputStream xml = null;
            
            try {
                xml = url.openStream();
                final SAXParserFactory factory = SAXParserFactory.newInstance();
                // do not resolve external entities of the response
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception ignored) {
                }
                // The handler is shared by every lookup and receives the parse callbacks on this
                // thread, not the UI thread.
                factory.newSAXParser().parse(xml, controller.geocodeHandler);

            } catch (Exception e) {
                Log.e("WeatherMSN",
                        "Cannot retrieve weather information (Probably no Internet connection): " + e.toString());
            }

        } catch (Exception e) {
            Log.e("WeatherMSN", "Cannot retrieve weather information: " + e.toString());
        }
    }
}
