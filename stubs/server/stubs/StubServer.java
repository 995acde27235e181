// Stand-in for the app's content server, its realtime database and the location service, for this machine only.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Serves a data folder on 127.0.0.1:
 * <ul>
 * <li>GET /files/PATH: the file PATH of the folder (backgrounds/NAME.jpg, effects/NAME.mp4, music/NAME.mp3 ...),
 * with Range requests for resumed downloads;</li>
 * <li>POST /files/7489654125V2.php and /files/7489654130V2.php with the form field id: the background
 * or ringtone names that lists.json gives for that id, as {"backgrounds":[...]} or {"music":[...]};</li>
 * <li>GET /db/PATH.json: the database node in db/PATH.json, or null;</li>
 * <li>GET /location/json: location.json.</li>
 * </ul>
 * {@link #pointAppAtThis()} sets the settings that send the app here.
 */
public final class StubServer implements AutoCloseable {
    private static final Map<String, String> LISTS = Map.of("7489654125V2.php", "backgrounds", "7489654130V2.php", "music");
    private final HttpServer server;
    private final File data;

    public StubServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void pointAppAtThis() {
        System.setProperty("app.baseUrl", url() + "files/");
        System.setProperty("app.locationUrl", url() + "location/");
        System.setProperty("firebase.database.url", url() + "db");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getPath(), StandardCharsets.UTF_8);
        try (exchange) {
            if (path.startsWith("/files/") && LISTS.containsKey(path.substring(7)) && "POST".equals(exchange.getRequestMethod())) {
                String key = LISTS.get(path.substring(7));
                String id = formField(exchange.getRequestBody(), "id");
                JsonObject lists = new Gson().fromJson(read("lists.json"), JsonObject.class);
                JsonObject answer = new JsonObject();
                JsonObject byId = lists == null ? null : lists.getAsJsonObject(key);
                answer.add(key, byId != null && byId.has(id) ? byId.get(id) : new JsonArray());
                send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.startsWith("/files/")) {
                sendFile(exchange, new File(data, path.substring(7)));
            } else if (path.startsWith("/db/") && path.endsWith(".json")) {
                String node = read("db/" + path.substring(4));
                send(exchange, 200, (node == null ? "null" : node).getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.equals("/location/json")) {
                String location = read("location.json");
                send(exchange, location == null ? 404 : 200, (location == null ? "" : location).getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(exchange, 404, new byte[0], "text/plain");
            }
        }
    }

    private String read(String name) throws IOException {
        File file = new File(data, name);
        return file.isFile() ? Files.readString(file.toPath()) : null;
    }

    private static String formField(InputStream body, String name) throws IOException {
        for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
            send(exchange, 206, java.util.Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length), "application/octet-stream");
        } else {
            send(exchange, 200, bytes, "application/octet-stream");
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
