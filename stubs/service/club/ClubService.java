// Stand-in for the club's web service (it can't be had here). It answers every host the app
// names, reached through the JVM's HTTP proxy settings (http.proxyHost=127.0.0.1,
// http.proxyPort=18080), and computes each answer from stubs/service/data.
package club;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ClubService {

    public static final int PORT = 18080;
    private static final File DATA = new File("stubs/service/data");
    private static HttpServer server;

    /**
     * Starts the service once; a service already listening on the port (started by an earlier
     * test class) is used as it is.
     */
    public static synchronized void start() throws IOException {
        if (server != null)
            return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", ClubService::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = uri.getPath();
            if (path.startsWith("/files/")) {
                File file = new File(DATA, path.substring(1));
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                type = file.getName().endsWith(".png") ? "image/png" : file.getName().endsWith(".gif") ? "image/gif"
                        : file.getName().endsWith(".mp4") ? "video/mp4" : "image/jpeg";
            } else if (path.startsWith("/i_epage/")) {
                body = page(path.substring("/i_epage/".length()).replace("/", ""));
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/i_json/")) {
                body = number(uri.getRawQuery());
                type = "text/plain";
            } else {
                Object answer = answer(path, query(uri.getRawQuery()));
                body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static JSONObject data() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(DATA, "club.json").toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        return query;
    }

    private static Object answer(String path, Map<String, String> query) throws IOException, JSONException {
        JSONObject data = data();
        String value = query.get("value");
        if (path.startsWith("/i_webservice/archive/")) {
            boolean galleries = "gallery".equals(query.get("type"));
            JSONArray all = data.getJSONArray(galleries ? "albums" : "posts");
            int size = Integer.parseInt(query.get("tedad"));
            int first = (Integer.parseInt(query.get("page")) - 1) * size;
            JSONArray page = new JSONArray();
            int seen = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if (!item.getString("category").equals(value))
                    continue;
                if (seen >= first && seen < first + size)
                    page.put(galleries ? pick(item, "id", "name", "file")
                            : pick(item, "id", "name", "content", "file", "date_add_text", "view", "time_add", "date_add", "url"));
                seen++;
            }
            return page;
        }
        if (path.startsWith("/i_webservice/post/")) {
            JSONObject post = byId(data.getJSONArray("posts"), value);
            return post == null ? null : pick(post, "content", "image_in_content", "link_in_content");
        }
        if (path.startsWith("/i_webservice/category/"))
            return data.getJSONArray("categories");
        if (path.startsWith("/i_webservice/gallery/")) {
            JSONObject album = byId(data.getJSONArray("albums"), value);
            return album == null ? null : new JSONObject().put("images_attach", album.getJSONArray("images"));
        }
        if (path.startsWith("/i_webservice/advert/"))
            return data.getJSONObject("adverts").optJSONObject(value);
        if (path.equals("/i_webservice/program_game"))
            return data.getJSONArray("program_game");
        if (path.startsWith("/i_webservice/jadval_lig_bartar"))
            return data.getJSONArray("league");
        if (path.startsWith("/i_webservice/golzanan"))
            return data.getJSONArray("scorers");
        if (path.startsWith("/i_webservice/program_week")) {
            int week = query.containsKey("week") ? Integer.parseInt(query.get("week")) : data.getInt("current_week");
            JSONArray fixtures = data.getJSONArray("fixtures");
            JSONArray games = new JSONArray();
            for (int i = 0; i < fixtures.length(); i++)
                if (fixtures.getJSONObject(i).getInt("week") == week)
                    games.put(fixtures.getJSONObject(i));
            return games;
        }
        return null;
    }

    /**
     * max_week: the last week of the fixtures; last_week: the last week with a result.
     */
    private static byte[] number(String which) throws IOException, JSONException {
        JSONArray fixtures = data().getJSONArray("fixtures");
        int week = 0;
        for (int i = 0; i < fixtures.length(); i++) {
            JSONObject game = fixtures.getJSONObject(i);
            if ("max_week".equals(which) || !game.getString("result_1").isEmpty())
                week = Math.max(week, game.getInt("week"));
        }
        return "max_week".equals(which) || "last_week".equals(which) ? String.valueOf(week).getBytes(StandardCharsets.UTF_8) : null;
    }

    private static byte[] page(String name) throws IOException, JSONException {
        String text = data().getJSONObject("pages").optString(name, null);
        if (text == null)
            return null;
        return ("<html><head><title>" + name + "</title></head><body><div class=menu>منو</div>"
                + "<div class=post_content >" + text + "</div><div class=share>اشتراک</div>"
                + "<div class=footer>باشگاه</div></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject byId(JSONArray items, String id) throws JSONException {
        for (int i = 0; i < items.length(); i++)
            if (String.valueOf(items.getJSONObject(i).getInt("id")).equals(id))
                return items.getJSONObject(i);
        return null;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys)
            picked.put(key, from.get(key));
        return picked;
    }
}
