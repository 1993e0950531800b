package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement of the outside hosts that the app calls, which can't be reached here: one server on this machine,
 * HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, that hands each request to the host that its Host header names.
 * The JVM reaches it by settings in surefire's argLine (a hosts file, stubs/hosts/hosts.txt, and a trust store that
 * the build makes with the server's key, target/hosts.jks); the app keeps its host names. Built with the tests only.
 */
public final class Hosts {
  private static final char[] PASSWORD = "replacement".toCharArray();
  private static final Map<String, HttpHandler> HOSTS = new HashMap<>();

  /** Starts the server once per JVM. */
  public static synchronized void start() {
    if (!HOSTS.isEmpty()) return;
    HOSTS.put("weather.service.msn.com", new Weather());
    HOSTS.put("maps.googleapis.com", new Weather());
    HOSTS.put("api.twitter.com", new Twitter());
    HOSTS.put("pbs.twimg.com", Twitter::media);
    HOSTS.put("graph.facebook.com", new Facebook());
    try {
      KeyStore keys = KeyStore.getInstance("JKS");
      try (FileInputStream in = new FileInputStream("target/hosts.jks")) {
        keys.load(in, PASSWORD);
      }
      KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keyManagers.init(keys, PASSWORD);
      SSLContext tls = SSLContext.getInstance("TLS");
      tls.init(keyManagers.getKeyManagers(), null, null);
      HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
      https.setHttpsConfigurator(new HttpsConfigurator(tls));
      for (HttpServer server : new HttpServer[] { HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https }) {
        server.createContext("/", exchange -> {
          HttpHandler host = HOSTS.get(String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", ""));
          if (host == null) reply(exchange, 404, "text/plain", new byte[0]);
          else host.handle(exchange);
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
      }
    } catch (Exception e) {
      throw new IllegalStateException("The replacement hosts can't start", e);
    }
  }

  /** The parameters of the request's query, decoded. */
  static Map<String, String> query(HttpExchange exchange) {
    Map<String, String> query = new HashMap<>();
    String raw = exchange.getRequestURI().getRawQuery();
    for (String pair : raw == null ? new String[0] : raw.split("&")) {
      String[] nameValue = pair.split("=", 2);
      query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
          nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
    }
    return query;
  }

  /** Answers with the status and body given (no body to a HEAD). */
  static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    boolean head = "HEAD".equals(exchange.getRequestMethod());
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
    if (!head) exchange.getResponseBody().write(body);
    exchange.close();
  }

  /** Answers with the status and JSON given. */
  static void json(HttpExchange exchange, int status, String json) throws IOException {
    reply(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
  }

  /** Text for an XML attribute or element. */
  static String xml(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
}
