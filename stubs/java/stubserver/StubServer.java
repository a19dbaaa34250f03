// Stand-in for the app's server (not available): a small HTTP server on loopback that serves the
// models and videos it ships in stubs/server (with their images and video files), pages and sorts
// them, signs users in, records ratings and counts actions, all in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubServer {

    static final int MODELES_PAGE = 12;
    static final int VIDEOS_PAGE = 3;
    static final String[] ACTIONS = {"views", "downloads", "shares", "favories"};

    private final File dataDir;
    private final Gson gson = new Gson();
    private final List<JsonObject> modeles = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    /** token -> user id */
    private final Map<String, String> tokens = new HashMap<>();
    /** model id -> (user id -> stars) */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    /** user id -> that user's random order of the models */
    private final Map<String, List<JsonObject>> shuffles = new HashMap<>();
    private HttpServer server;

    public StubServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (JsonElement e : read("modeles.json")) modeles.add(e.getAsJsonObject());
        for (JsonElement e : read("videos.json")) videos.add(e.getAsJsonObject());
        for (List<JsonObject> list : List.of(modeles, videos)) {
            for (JsonObject item : list) {
                for (String action : ACTIONS) if (!item.has(action)) item.addProperty(action, 0);
            }
        }
    }

    private JsonArray read(String name) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, JsonArray.class);
        }
    }

    /** Starts on loopback; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String userId = userOf(exchange);
        if (path.startsWith("/images/") || path.startsWith("/videos/")) {
            sendFile(exchange, new File(dataDir, path.substring(1)));
        } else if (path.equals("/api/login")) {
            JsonObject body = body(exchange);
            String uid = exchange.getRequestHeaders().getFirst("X-User-Id");
            JsonObject out = new JsonObject();
            boolean ok = uid != null && !uid.isEmpty() && body.has("provider")
                    && "anonymous".equals(body.get("provider").getAsString());
            out.addProperty("success", ok);
            if (ok) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, uid);
                out.addProperty("token", token);
                out.addProperty("userId", uid);
            }
            json(exchange, out);
        } else if (path.equals("/api/modeles")) {
            int page = intOf(query.get("page"), 1);
            json(exchange, page(sorted(query.getOrDefault("sort", "random"), userId, page), page, MODELES_PAGE, m -> modele(m, base)));
        } else if (path.equals("/api/notes")) {
            JsonObject body = body(exchange);
            int page = body.has("page") ? body.get("page").getAsInt() : 1;
            json(exchange, page(sorted("recent", userId, page), page, MODELES_PAGE, m -> modele(m, base)));
        } else if (path.equals("/api/rating")) {
            JsonObject body = body(exchange);
            JsonObject modele = find(modeles, body.has("modeleId") ? body.get("modeleId").getAsString() : null);
            int stars = body.has("rating") ? Math.round(body.get("rating").getAsFloat()) : 0;
            boolean ok = userId != null && modele != null && stars >= 1 && stars <= 5;
            if (ok) rate(modele, userId, stars);
            JsonObject out = new JsonObject();
            out.addProperty("success", ok);
            json(exchange, out);
        } else if (path.equals("/api/action")) {
            JsonObject body = body(exchange);
            JsonObject target = body.has("videoId") ? find(videos, body.get("videoId").getAsString())
                    : find(modeles, body.has("modeleId") ? body.get("modeleId").getAsString() : null);
            String action = body.has("action") ? body.get("action").getAsString() : "";
            boolean ok = target != null && List.of(ACTIONS).contains(action);
            if (ok) target.addProperty(action, target.get(action).getAsInt() + 1);
            JsonObject out = new JsonObject();
            out.addProperty("success", ok);
            send(exchange, ok ? 200 : 400, "application/json", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/api/videos")) {
            json(exchange, page(new ArrayList<>(videos), intOf(query.get("page"), 1), VIDEOS_PAGE, v -> video(v, base)));
        } else if (path.startsWith("/api/videos/") && path.endsWith("/file")) {
            JsonObject video = find(videos, path.substring("/api/videos/".length(), path.length() - "/file".length()));
            if (video == null) send(exchange, 404, "text/plain", new byte[0]);
            else sendFile(exchange, new File(dataDir, "videos/" + video.get("file").getAsString()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** A copy of the models in that order; random keeps one order per user, dealt again on page 1. */
    private List<JsonObject> sorted(String sort, String userId, int page) {
        List<JsonObject> list = new ArrayList<>(modeles);
        switch (sort) {
            case "recent":
                list.sort(Comparator.comparing((JsonObject m) -> m.get("date").getAsString()).reversed());
                break;
            case "note":
                list.sort(Comparator.comparingDouble((JsonObject m) -> m.get("rating").getAsDouble()).reversed());
                break;
            case "popular":
                list.sort(Comparator.comparingInt((JsonObject m) -> m.get("views").getAsInt()).reversed());
                break;
            case "random":
                String key = String.valueOf(userId);
                if (page == 1 || !shuffles.containsKey(key)) {
                    Collections.shuffle(list, new Random());
                    shuffles.put(key, list);
                }
                return new ArrayList<>(shuffles.get(key));
            default:
                throw new IllegalArgumentException("unknown sort order " + sort);
        }
        return list;
    }

    private void rate(JsonObject modele, String userId, int stars) {
        Map<String, Integer> byUser = ratings.computeIfAbsent(modele.get("id").getAsString(), k -> new HashMap<>());
        // The shipped rating and reviews count stand for earlier votes; this user's vote replaces
        // their own earlier one.
        double sum = modele.get("rating").getAsDouble() * modele.get("reviews").getAsInt();
        int count = modele.get("reviews").getAsInt();
        Integer previous = byUser.put(userId, stars);
        if (previous != null) {
            sum -= previous;
            count--;
        }
        modele.addProperty("reviews", count + 1);
        modele.addProperty("rating", (sum + stars) / (count + 1));
    }

    private interface Shape {
        JsonObject of(JsonObject item);
    }

    private JsonObject page(List<JsonObject> list, int page, int size, Shape shape) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(list.size(), page * size); i++) {
            items.add(shape.of(list.get(i)));
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("total", list.size());
        return out;
    }

    private static JsonObject modele(JsonObject m, String base) {
        JsonObject out = m.deepCopy();
        out.addProperty("imageUrl", base + "images/" + m.get("image").getAsString());
        return out;
    }

    private static JsonObject video(JsonObject v, String base) {
        JsonObject out = v.deepCopy();
        out.addProperty("url", base + "videos/" + v.get("file").getAsString());
        return out;
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject item : list) if (item.get("id").getAsString().equals(id)) return item;
        return null;
    }

    private String userOf(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? null : gson.fromJson(text, JsonObject.class);
        return body == null ? new JsonObject() : body;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static int intOf(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }

    private void json(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String type = file.getName().endsWith(".mp4") ? "video/mp4" : "image/png";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the server until the process ends: StubServer [port] [data folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/server");
        System.out.println("Stub server on http://localhost:" + new StubServer(data).start(port) + "/api/");
    }
}
