package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Map;

/**
 * Replacement of the weather host (find.aspx, data.aspx) and of the reverse-geocoding host (maps/api/geocode/xml).
 * Both answer from a data file of cities (the setting "cities", by default stubs/hosts/cities.txt), a city a line:
 * location code;name;latitude;longitude;temperature in °C;sky code, then low;high;sky code for each of five days.
 */
final class Weather implements HttpHandler {
  /** A point further than this from every city has no city. */
  private static final double NEAR_KM = 50;

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Map<String, String> query = Hosts.query(exchange);
    String path = exchange.getRequestURI().getPath();
    String wanted = query.getOrDefault("weasearchstr", "").toLowerCase();
    boolean fahrenheit = "F".equals(query.get("weadegreetype"));
    StringBuilder xml = new StringBuilder(path.endsWith("/geocode/xml") ? "" : "<weatherdata>");
    String[] nearest = null;
    double nearestKm = NEAR_KM;
    for (String line : Files.readAllLines(Paths.get(System.getProperty("cities", "stubs/hosts/cities.txt")))) {
      String[] city = line.split(";");
      if (line.startsWith("#") || city.length < 21) continue;
      if (path.endsWith("/geocode/xml")) {
        // No API key is read, where Google's geocoding refuses a request without one.
        String[] point = query.get("latlng").split(",");
        double km = distance(Double.parseDouble(point[0]), Double.parseDouble(point[1]), Double.parseDouble(city[2]),
            Double.parseDouble(city[3]));
        if (km < nearestKm) {
          nearest = city;
          nearestKm = km;
        }
      } else if (path.endsWith("/find.aspx") && city[1].toLowerCase().contains(wanted)) {
        xml.append("<weather weatherlocationcode=\"" + Hosts.xml(city[0]) + "\" weatherlocationname=\"" + Hosts.xml(city[1]) + "\"/>");
      } else if (path.endsWith("/data.aspx") && xml.indexOf("<weather ") < 0
          && (city[0].equals(query.get("wealocations")) || !wanted.isEmpty() && city[1].toLowerCase().contains(wanted))) {
        xml.append("<weather weatherlocationcode=\"" + Hosts.xml(city[0]) + "\" weatherlocationname=\"" + Hosts.xml(city[1])
            + "\" degreetype=\"" + (fahrenheit ? "F" : "C") + "\"><current temperature=\"" + degrees(city[4], fahrenheit)
            + "\" skycode=\"" + city[5] + "\"/>");
        for (int day = 0; day < 5; day++) {
          xml.append("<forecast low=\"" + degrees(city[6 + 3 * day], fahrenheit) + "\" high=\"" + degrees(city[7 + 3 * day], fahrenheit)
              + "\" skycodeday=\"" + city[8 + 3 * day] + "\" date=\"" + LocalDate.now().plusDays(day) + "\"/>");
        }
        xml.append("</weather>");
      }
    }
    // The result holds one locality component only, where Google's results also carry
    // formatted_address, geometry and the other address components.
    if (path.endsWith("/geocode/xml")) {
      // The locality is the city's name before its first comma, as "Springfield" of "Springfield, IL".
      xml.append("<GeocodeResponse><status>" + (nearest == null ? "ZERO_RESULTS</status>" : "OK</status><result><address_component><long_name>"
          + Hosts.xml(nearest[1].split(",")[0]) + "</long_name><type>locality</type><type>political</type></address_component></result>")
          + "</GeocodeResponse>");
    } else {
      xml.append("</weatherdata>");
    }
    Hosts.reply(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
  }

  /** Whole degrees in the unit asked, from °C. */
  private static long degrees(String celsius, boolean fahrenheit) {
    double value = Double.parseDouble(celsius);
    return Math.round(fahrenheit ? value * 9 / 5 + 32 : value);
  }

  /** The distance in km between two points on the earth. */
  private static double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
    double a = Math.pow(Math.sin(Math.toRadians(latitude2 - latitude1) / 2), 2) + Math.cos(Math.toRadians(latitude1))
        * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(Math.toRadians(longitude2 - longitude1) / 2), 2);
    return 12742 * Math.asin(Math.sqrt(a));
  }
}
