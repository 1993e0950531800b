/*
 * SAX handler driven element by element. Text is collected per element into one buffer, and
 * endElement files that text as the status, a component's long name or one of its types. Closing
 * an address_component keeps its long name when one of its types was locality. endDocument then
 * acts on the result: it either stores the city and updates the weather, or backs off and looks
 * the same point up again.
 */
package com.drarinor.socialframe.Weather;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a reverse-geocoding reply: <GeocodeResponse><status>OK</status><result>...
 * <address_component><long_name>City</long_name><type>locality</type>...</address_component>
 * </result></GeocodeResponse>. The first locality found becomes the city name and its weather is
 * fetched. With no locality the lookup is retried on a shifted point. It is shared by all lookups,
 * so every document starts from a clean state.
 */
final class GeocodeResultHandler extends DefaultHandler {
    private WeatherController controller;
    private String query;
    private String status;
    private String cityName;
    private boolean inComponent;
    private boolean isLocality;
    private String longName;
    /**
     * Holds only the text of the element being read: it is cleared at every start and end tag, so
     * a parent never collects its children's text.
     */
    private StringBuilder text = new StringBuilder();

    GeocodeResultHandler(WeatherController controller) {
        this.controller = controller;
    }

    /**
     * The "lat,lon" fix being looked up; a retry shifts this same point further.
     */
    final void setQuery(String latLon) {
        this.query = latLon;
    }

    @Override
    public final void startDocument() throws SAXException {
        this.status = null;
        this.cityName = null;
        this.inComponent = false;
        this.isLocality = false;
        this.longName = null;
        // Without this reset, a city or status from the previous reply would carry over into the
        // next one.
        this.text.setLength(0);
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        String tag = (localName == null || localName.equals("")) ? name : localName;
        if ("address_component".equals(tag)) {
            this.inComponent = true;
            this.isLocality = false;
            this.longName = null;
        }
        this.text.setLength(0);
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // A parser may deliver one text node in several pieces, so they are appended rather than
        // assigned.
        this.text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String name) throws SAXException {
        String tag = (localName == null || localName.equals("")) ? name : localName;
        String value = this.text.toString().trim();
        if ("status".equals(tag)) {
            this.status = value;
        } else if (this.inComponent && "long_name".equals(tag)) {
            this.longName = value;
        } else if (this.inComponent && "type".equals(tag)) {
            // A component can list several types; any one of them being locality is enough.
            if (value.equals("locality")) this.isLocality = true;
        } else if ("address_component".equals(tag)) {
            // Only the first locality wins: with two locality components, the second is ignored
            // because cityName is already set.
            if (this.isLocality && this.cityName == null && this.longName != null && !this.longName.equals("")) {
                this.cityName = this.longName;
            }
            this.inComponent = false;
        }
        this.text.setLength(0);
    }

    @Override
    public final void endDocument() throws SAXException {
        try {
            if (this.cityName != null) {
                // Spaces are stored as %20, which SettingsLabels turns back for the label.
                this.controller.storeCityName(this.cityName.replace(" ", "%20"));
                this.controller.updateWeather(true);
            } else if ("OK".equals(this.status) || "ZERO_RESULTS".equals(this.status)) {
                // Nothing at this point: try again around it. Other statuses (a refused request)
                // would fail the same way at any point, so they are not retried.
                this.controller.advanceBackoff();
                this.controller.requestCityName(this.query);
            }
        } catch (Exception e) {
        }
    }
}
