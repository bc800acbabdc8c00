// Replacement for the three servers the app talks to and that can't be had here: the cameras API
// (one camera list a category), the current-weather API (from its own small table of places) and
// the remote config that FirebaseRemoteConfig's stand-in fetches. It runs on 127.0.0.1 with the
// JDK's HTTP server and reads its data from stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves canned JSON over HTTP from data read once in the constructor: the camera and config
 * objects, plus the tab-separated weather rows keyed by lower-cased place name. The constructor
 * then maps three path prefixes to handlers and starts the server. shared() creates one instance
 * on a free port the first time, and on every call resets the three system properties to that
 * port. Camera requests take the path after /cams/ as a category, and "all" joins every category's
 * list. Weather requests match the q value ignoring case and get 404 when it is unknown.
 * setRemoteValue and the /config handler share the config object under the instance lock.
 */
public class StubServer {
    private static final Path DATA = Paths.get("stubs", "server", "data");
    private static StubServer shared;

    private final HttpServer server;
    private final JsonObject cameras;
    private final JsonObject remoteConfig;
    private final Map<String, String[]> weather = new HashMap<>();

    /** Binds to 127.0.0.1 on the given port, 0 for any free one, and starts serving. */
    public StubServer(int port) throws IOException {
        cameras = read("cams.json");
        remoteConfig = read("remote_config.json");
        for (String line : Files.readAllLines(DATA.resolve("weather.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) continue;
            String[] row = line.split("\t");
            weather.put(row[0].toLowerCase(Locale.ROOT), row);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cams/", this::camerasApi);
        server.createContext("/weather/weather", this::weatherApi);
        server.createContext("/config", exchange -> send(exchange, 200, remoteConfig()));
        server.start();
    }

    /** One server for the whole run, with the app's address settings pointed at it. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer(0);
        }
        shared.pointAppHere();
        return shared;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sets the app's settings: the cameras API, the weather API and the remote config address. */
    public void pointAppHere() {
        System.setProperty("webcams.cams_api_url", address() + "cams/");
        System.setProperty("webcams.weather_api_url", address() + "weather/");
        System.setProperty("webcams.remote_config_url", address() + "config");
    }

    /** Changes one remote config value, for example a newer latest_cams_api_version. */
    public synchronized void setRemoteValue(String key, Object value) {
        remoteConfig.add(key, new Gson().toJsonTree(value));
    }

    private synchronized String remoteConfig() {
        return remoteConfig.toString();
    }

    private void camerasApi(HttpExchange exchange) throws IOException {
        String category = exchange.getRequestURI().getPath().substring("/cams/".length());
        JsonArray items;
        if (category.equals("all")) {
            items = new JsonArray();
            for (Map.Entry<String, JsonElement> entry : cameras.entrySet()) items.addAll(entry.getValue().getAsJsonArray());
        } else if (cameras.has(category)) {
            items = cameras.getAsJsonArray(category);
        } else {
            send(exchange, 404, "{\"message\":\"no such category\"}");
            return;
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        send(exchange, 200, body.toString());
    }

    private void weatherApi(HttpExchange exchange) throws IOException {
        String place = query(exchange.getRequestURI().getRawQuery()).getOrDefault("q", "");
        String[] row = weather.get(place.trim().toLowerCase(Locale.ROOT));
        if (row == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
            return;
        }
        JsonObject condition = new JsonObject();
        condition.addProperty("id", Integer.parseInt(row[1]));
        condition.addProperty("description", row[2]);
        JsonArray conditions = new JsonArray();
        conditions.add(condition);
        JsonObject main = new JsonObject();
        main.addProperty("temp", Double.parseDouble(row[3]));
        main.addProperty("temp_min", Double.parseDouble(row[4]));
        main.addProperty("temp_max", Double.parseDouble(row[5]));
        main.addProperty("humidity", Integer.parseInt(row[6]));
        main.addProperty("pressure", Double.parseDouble(row[7]));
        JsonObject wind = new JsonObject();
        wind.addProperty("speed", Double.parseDouble(row[8]));
        JsonObject sys = new JsonObject();
        sys.addProperty("sunrise", todayAt(row[9]));
        sys.addProperty("sunset", todayAt(row[10]));
        JsonObject body = new JsonObject();
        body.add("weather", conditions);
        body.add("main", main);
        body.add("wind", wind);
        body.add("sys", sys);
        body.addProperty("dt", System.currentTimeMillis() / 1000);
        body.addProperty("name", row[0]);
        body.addProperty("cod", 200);
        send(exchange, 200, body.toString());
    }

    /** Unix seconds of today's date, in UTC, at the table's clock time. */
    private static long todayAt(String utcTime) {
        return LocalDate.now(ZoneOffset.UTC).atTime(LocalTime.parse(utcTime)).toEpochSecond(ZoneOffset.UTC);
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null) return values;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static JsonObject read(String file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
