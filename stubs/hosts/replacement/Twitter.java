/*
 * Answers Twitter's sign-in and v1.1 calls from a data file, with less than Twitter gives: a tweet
 * has entities only when it has a photo, and then only media_url, where Twitter's tweets always
 * carry entities and give media_url_https too.
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement of api.twitter.com (the v1.1 calls that the app makes) and of pbs.twimg.com (its tweets' photos and
 * profile images). The sign-in is a stand-in: oauth/authorize asks for no password and shows no page; it sends the
 * browser straight back to the callback with a verifier, as the real page does once the user approves.
 * oauth/request_token and oauth/access_token issue tokens, held in memory; the API calls answer a request that
 * carries an access token issued here with the consumer key that it was issued to, and 401 any other (signatures
 * are not checked). The account's screen name is the setting "twitter_account" (by default frame_owner).
 * The tweets are those of a data file (the setting "tweets", by default stubs/hosts/twitter/tweets.txt), read on
 * each request, and those posted here, held in memory for that file. A line "follows;NAME;..." names the users that
 * the account follows, any other line is a tweet: id;time as the API writes it;screen name;id of the tweet it
 * answers or empty;photo or empty;text. The home timeline holds the tweets of the account and of the users it
 * follows, the mentions those that name @ the account, newest first. pbs.twimg.com serves the files beside the data
 * file: a tweet's photo at its media_url (also with :large or :small), and NAME.jpg as the profile image of NAME.
 */
final class Twitter implements HttpHandler {
  private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
  /** Each request token issued: its consumer key, its callback and, once authorized, its verifier. */
  private final Map<String, String[]> requestTokens = new HashMap<>();
  /** Each access token issued, with its consumer key. */
  private final Map<String, String> accessTokens = new HashMap<>();
  /** The tweets posted here, as lines of the data file, by data file. */
  private final Map<String, List<String>> posted = new HashMap<>();
  /** The screen names met; a user's id is its place in this list. */
  private final List<String> users = new ArrayList<>();

  @Override
  public synchronized void handle(HttpExchange exchange) throws IOException {
    Map<String, String> query = Hosts.query(exchange);
    Map<String, String> oauth = new HashMap<>(query);
    Matcher header = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
    while (header.find()) oauth.put(header.group(1), URLDecoder.decode(header.group(2), StandardCharsets.UTF_8));
    String key = String.valueOf(oauth.get("oauth_consumer_key"));
    String token = oauth.get("oauth_token");
    String account = System.getProperty("twitter_account", "frame_owner");
    String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
    String[] request = requestTokens.get(token);
    try {
      if (call.equals("POST /oauth/request_token")) {
        String issued = UUID.randomUUID().toString();
        requestTokens.put(issued, new String[] { key, oauth.get("oauth_callback"), null });
        form(exchange, "oauth_token=" + issued + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true");
      } else if (call.equals("GET /oauth/authorize") && request != null) {
        request[2] = UUID.randomUUID().toString();
        exchange.getResponseHeaders().set("Location", request[1] + "?oauth_token=" + token + "&oauth_verifier=" + request[2]);
        Hosts.reply(exchange, 302, "text/plain", new byte[0]);
      } else if (call.equals("POST /oauth/access_token") && request != null && request[0].equals(key)
          && String.valueOf(request[2]).equals(oauth.get("oauth_verifier"))) {
        requestTokens.remove(token);
        String issued = UUID.randomUUID().toString();
        accessTokens.put(issued, key);
        // Twitter's access_token answer also carries user_id, which this one leaves out.
        form(exchange, "oauth_token=" + issued + "&oauth_token_secret=" + UUID.randomUUID() + "&screen_name=" + account);
      } else if (!key.equals(accessTokens.get(token))) {
        // The 401 comes with an empty body, where Twitter's carries a JSON list of errors.
        Hosts.reply(exchange, 401, "text/plain", new byte[0]);
      } else {
        api(exchange, call, query, account);
      }
    } catch (JSONException e) {
      throw new IOException(e);
    }
  }

  /** The calls of an authorized account. */
  private void api(HttpExchange exchange, String call, Map<String, String> query, String account) throws IOException, JSONException {
    Path data = data();
    List<String> follows = new ArrayList<>();
    List<String[]> tweets = new ArrayList<>();
    List<String> lines = new ArrayList<>(Files.readAllLines(data));
    lines.addAll(posted.getOrDefault(data.toString(), List.of()));
    for (String line : lines) {
      if (line.startsWith("follows;")) follows.addAll(Arrays.asList(line.substring("follows;".length()).split(";")));
      else if (!line.isEmpty() && !line.startsWith("#")) tweets.add(line.split(";", 6));
    }
    tweets.sort(Comparator.comparingLong((String[] tweet) -> -Long.parseLong(tweet[0])));
    switch (call) {
      case "GET /1.1/account/verify_credentials.json":
        Hosts.json(exchange, 200, user(account).toString());
        break;
      case "GET /1.1/statuses/home_timeline.json":
      case "GET /1.1/statuses/mentions_timeline.json":
        // max_id is not read here, though Twitter's timelines take it, and count has no upper
        // bound, where Twitter's is 200.
        long since = Long.parseLong(query.getOrDefault("since_id", "0"));
        int count = Integer.parseInt(query.getOrDefault("count", "20"));
        Pattern mention = Pattern.compile("@" + Pattern.quote(account) + "\\b");
        JSONArray timeline = new JSONArray();
        for (String[] tweet : tweets) {
          if (timeline.length() < count && Long.parseLong(tweet[0]) > since && (call.endsWith("/mentions_timeline.json")
              ? mention.matcher(tweet[5]).find() : tweet[2].equals(account) || follows.contains(tweet[2]))) {
            timeline.put(json(tweet, tweets));
          }
        }
        Hosts.json(exchange, 200, timeline.toString());
        break;
      case "POST /1.1/statuses/update.json":
        if (query.get("status") == null) {
          Hosts.json(exchange, 403, "{\"errors\":[{\"code\":170,\"message\":\"Missing required parameter: status.\"}]}");
          break;
        }
        // A post gets no check of its length or for repeats, where Twitter refuses a status that
        // is too long or a duplicate of a recent one.
        String[] tweet = { String.valueOf(tweets.isEmpty() ? 1 : Long.parseLong(tweets.get(0)[0]) + 1),
            TIME.format(ZonedDateTime.now(ZoneOffset.UTC)), account, query.getOrDefault("in_reply_to_status_id", ""), "", query.get("status") };
        posted.computeIfAbsent(data.toString(), file -> new ArrayList<>()).add(String.join(";", tweet));
        Hosts.json(exchange, 200, json(tweet, tweets).toString());
        break;
      default:
        Hosts.reply(exchange, 404, "text/plain", new byte[0]);
    }
  }

  /** A tweet in the form of the API. */
  private JSONObject json(String[] tweet, List<String[]> tweets) throws JSONException {
    // A reply to a tweet that is missing from the file gets a null in_reply_to_status_id, where
    // Twitter gives the id whatever it points to.
    String[] answered = tweets.stream().filter(other -> other[0].equals(tweet[3])).findFirst().orElse(null);
    JSONObject json = new JSONObject().put("id", Long.parseLong(tweet[0])).put("created_at", tweet[1]).put("text", Hosts.xml(tweet[5]))
        .put("source", "web").put("favorited", false).put("user", user(tweet[2]))
        .put("in_reply_to_status_id", answered == null ? JSONObject.NULL : Long.parseLong(answered[0]))
        .put("in_reply_to_screen_name", answered == null ? JSONObject.NULL : answered[2]);
    if (!tweet[4].isEmpty()) {
      json.put("entities", new JSONObject().put("media", new JSONArray().put(new JSONObject().put("media_url", "http://pbs.twimg.com/media/" + tweet[4]))));
    }
    return json;
  }

  /** A user in the form of the API. */
  private JSONObject user(String name) throws JSONException {
    if (!users.contains(name)) users.add(name);
    return new JSONObject().put("id", users.indexOf(name) + 1).put("screen_name", name)
        .put("profile_image_url_https", "https://pbs.twimg.com/profile_images/" + name + ".jpg");
  }

  /** pbs.twimg.com: the file beside the data file that the path names, without a size (":large", ":small"). */
  static void media(HttpExchange exchange) throws IOException {
    // Every size suffix gives the same file, where Twitter's :large and :small give images of
    // different sizes.
    Path file = data().resolveSibling(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString().replaceFirst(":\\w+$", ""));
    if (Files.isRegularFile(file)) Hosts.reply(exchange, 200, "image/jpeg", Files.readAllBytes(file));
    else Hosts.reply(exchange, 404, "text/plain", new byte[0]);
  }

  private static Path data() {
    return Paths.get(System.getProperty("tweets", "stubs/hosts/twitter/tweets.txt"));
  }

  private static void form(HttpExchange exchange, String form) throws IOException {
    Hosts.reply(exchange, 200, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
  }
}
