/*
 * Answers Graph calls from a folder of photos, and also answers a request that carries no access
 * token at all, where Graph refuses such a request with an error.
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Replacement of graph.facebook.com, the Graph API (with or without a version path such as /v8.0/), on a folder of
 * photos (the setting "facebook", by default stubs/hosts/facebook). The one photo at the folder's top is the user's
 * profile picture, and its name (less ".jpg") the user's name; each subfolder is one of the user's albums, but for
 * "photos_of_you", which holds the photos of the user. Each id is taken from a name (the user's; an album's; a photo's
 * album and file), so it finds its file again. Any access token is taken; signing in is not served.
 * me: the user; me/albums: the albums; ALBUM/photos and me/photos: the photos, each with one image, its file (served at
 * PHOTO/picture) at its real width and height; ID/picture: that photo or the profile picture. Each answers the fields
 * asked, and lists page by limit and an after cursor. Any other request gets Graph's answer to an unknown path.
 */
final class Facebook implements HttpHandler {
  private static final String TAGGED = "photos_of_you";

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    Map<String, String> query = Hosts.query(exchange);
    String path = exchange.getRequestURI().getPath().replaceFirst("^/(v\\d+\\.\\d+/)?", "");
    File folder = new File(System.getProperty("facebook", "stubs/hosts/facebook"));
    File profile = folder.listFiles(File::isFile)[0];
    String name = profile.getName().replaceFirst("\\.jpg$", "");
    List<String> fields = Arrays.asList(query.getOrDefault("fields", "id,name").split(","));
    String[] node = path.split("/");
    List<Map<String, String>> list = new ArrayList<>();
    if (path.equals("me")) {
      Map<String, String> user = new LinkedHashMap<>();
      user.put("id", quote(id(name)));
      user.put("name", quote(name));
      user.put("first_name", quote(name.replaceFirst(" .*", "")));
      user.put("last_name", quote(name.replaceFirst(".* ", "")));
      Hosts.json(exchange, 200, object(user, fields));
      return;
    } else if (path.equals("me/albums")) {
      for (File album : sorted(folder.listFiles(File::isDirectory))) {
        if (album.getName().equals(TAGGED)) continue;
        Map<String, String> item = new LinkedHashMap<>();
        File[] photos = sorted(album.listFiles());
        item.put("id", quote(id(album.getName())));
        item.put("name", quote(album.getName()));
        item.put("count", String.valueOf(photos.length));
        if (photos.length > 0) item.put("cover_photo", "{\"id\":" + quote(id(album.getName() + "/" + photos[0].getName())) + "}");
        list.add(item);
      }
    } else if (node.length == 2 && node[1].equals("photos") && album(folder, node[0]) != null) {
      File album = album(folder, node[0]);
      for (File photo : sorted(album.listFiles())) {
        BufferedImage image = ImageIO.read(photo);
        String id = id(album.getName() + "/" + photo.getName());
        Map<String, String> item = new LinkedHashMap<>();
        item.put("id", quote(id));
        item.put("images", "[{\"width\":" + image.getWidth() + ",\"height\":" + image.getHeight() + ",\"source\":"
            + quote("https://graph.facebook.com/" + id + "/picture") + "}]");
        list.add(item);
      }
    } else if (node.length == 2 && node[1].equals("picture") && photo(folder, node[0], name) != null) {
      // The picture comes back as the image itself with a 200, where Graph's picture edge answers
      // by default with a redirect to the image.
      Hosts.reply(exchange, 200, "image/jpeg", Files.readAllBytes(photo(folder, node[0], name).toPath()));
      return;
    } else {
      Hosts.json(exchange, 400, "{\"error\":{\"message\":\"Unsupported get request.\",\"type\":\"GraphMethodException\",\"code\":100}}");
      return;
    }
    // A page of the list: up to limit items after the one that the cursor names, and the next page's address if more remain.
    int limit = Integer.parseInt(query.getOrDefault("limit", "25"));
    int start = 0;
    while (query.containsKey("after") && start < list.size() && !list.get(start++).get("id").equals(quote(query.get("after")))) { }
    List<Map<String, String>> page = list.subList(start, Math.min(list.size(), start + limit));
    StringJoiner data = new StringJoiner(",", "{\"data\":[", "]");
    for (Map<String, String> item : page) data.add(object(item, fields));
    StringBuilder json = new StringBuilder(data.toString());
    if (!page.isEmpty()) {
      String after = page.get(page.size() - 1).get("id");
      // Both cursors are the items' own ids, and an after cursor is only ever matched against an
      // id, where Graph's cursors are opaque strings.
      json.append(",\"paging\":{\"cursors\":{\"before\":" + page.get(0).get("id") + ",\"after\":" + after + "}");
      if (start + limit < list.size()) {
        query.put("after", after.replace("\"", ""));
        StringBuilder next = new StringBuilder("https://graph.facebook.com" + exchange.getRequestURI().getPath());
        query.forEach((key, value) -> next.append(next.indexOf("?") < 0 ? "?" : "&").append(key).append("=")
            .append(URLEncoder.encode(value, StandardCharsets.UTF_8)));
        json.append(",\"next\":" + quote(next.toString()));
      }
      json.append("}");
    }
    Hosts.json(exchange, 200, json.append("}").toString());
  }

  /** The album that the id names ("me" for the photos of the user), or null. */
  private static File album(File folder, String id) {
    for (File album : folder.listFiles(File::isDirectory)) {
      if (album.getName().equals(TAGGED) ? id.equals("me") : id.equals(id(album.getName()))) return album;
    }
    return null;
  }

  /** The photo that the id names, the profile picture for the user's id, or null. */
  private static File photo(File folder, String id, String name) {
    if (id.equals(id(name))) return folder.listFiles(File::isFile)[0];
    for (File album : folder.listFiles(File::isDirectory)) {
      for (File photo : album.listFiles()) {
        if (id.equals(id(album.getName() + "/" + photo.getName()))) return photo;
      }
    }
    return null;
  }

  /** A Graph id for the name: ten digits, the same each time. */
  private static String id(String name) {
    CRC32 crc = new CRC32();
    crc.update(name.getBytes(StandardCharsets.UTF_8));
    return String.format("%010d", crc.getValue());
  }

  private static File[] sorted(File[] files) {
    Arrays.sort(files);
    return files;
  }

  /** The fields asked of the item, as a JSON object. */
  private static String object(Map<String, String> item, List<String> fields) {
    StringJoiner json = new StringJoiner(",", "{", "}");
    for (String field : fields) {
      // A field the item lacks is left out silently, where Graph answers a request for a field
      // that the node does not have with an error.
      if (item.containsKey(field)) json.add(quote(field) + ":" + item.get(field));
    }
    return json.toString();
  }

  private static String quote(String text) {
    return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
