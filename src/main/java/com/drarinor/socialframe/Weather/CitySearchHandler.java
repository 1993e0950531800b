/*
 * SAX handler that fills codes and names side by side, so index i of one list always belongs to
 * index i of the other; CityListTask pairs rows by that index.
 */
package com.drarinor.socialframe.Weather;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the code and the name of each <weather> element of a city search reply, in document
 * order.
 */
final class CitySearchHandler extends DefaultHandler {
    final List<String> codes = new ArrayList<String>();
    final List<String> names = new ArrayList<String>();

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) {
        // A parser that is not namespace-aware leaves localName empty, so the qualified name is
        // used instead.
        String tag = (localName == null || localName.equals("")) ? name : localName;
        if ("weather".equals(tag)) {
            String code = attributes.getValue("weatherlocationcode");
            String locationName = attributes.getValue("weatherlocationname");
            // A match without a code cannot be fetched later, so it is not offered.
            if (code != null && !code.equals("")) {
                this.codes.add(code);
                // A match without a name shows its code instead, which keeps both lists the same
                // length.
                this.names.add(locationName != null ? locationName : code);
            }
        }
    }
}
