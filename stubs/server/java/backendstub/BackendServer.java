/*
 * Stand-in for the app's backend API (the real server cannot be had): a small in-memory
 * implementation of the endpoints described in shared/ref/API.md, good enough to run the app and
 * its tests against. It keeps users, news, events, notifications, device tokens, subscriptions and
 * uploaded images in memory (loaded fresh from seed.json on every start, never written back).
 *
 * Transport rules it follows (API.md 0.2): every answer is a JSON object with HTTP 200 and a
 * numeric "success" (1 or 0) for business results; 404 only for an unknown endpoint. GET and POST
 * are both accepted everywhere; parameters come from the query string and the urlencoded (or JSON)
 * body, keys trimmed (the app sends " notification_id"). The endpoint is the last path segment, so
 * /app/public/api/user/login, /public/api/user/main and /login are the same call. Images uploaded
 * by add_news / add_festival are served back under their file name (GET .../<name>.jpg).
 *
 * Only the JDK's com.sun.net.httpserver and Gson are used. Binds to 127.0.0.1 only.
 */
package backendstub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private volatile boolean logRequests;

    private BackendServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Loads the seed into a fresh in-memory store and starts serving; port 0 picks a free port. */
    public static BackendServer start(int port, Path seedFile) throws IOException {
        Store store = new Store(seedFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        BackendServer server = new BackendServer(http, pool, store);
        http.setExecutor(pool);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** args: [port] (default 8080) [seed path] (default stubs/server/seed.json, relative to the working dir). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Path.of(args.length > 1 ? args[1] : "stubs/server/seed.json");
        BackendServer server = start(port, seed);
        server.logRequests = true;
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) {
        int status = 200;
        String type = JSON_TYPE;
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String name = lastSegment(ex.getRequestURI().getRawPath());
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            byte[] upload = store.upload(name);
            if (!method.equals("GET") && !method.equals("POST")) {
                status = 405;
                out = error("method not allowed: " + method);
            } else if (upload != null) {
                type = "image/jpeg";
                out = upload;
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                parseBody(new String(body, UTF_8), ex.getRequestHeaders().getFirst("Content-Type"), params);
                JsonObject answer = store.call(name, new Store.Req(params));
                if (answer == null) {
                    status = 404;
                    out = error("unknown endpoint: " + name);
                } else {
                    out = GSON.toJson(answer).getBytes(UTF_8);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = error("internal error: " + e);
        }
        if (logRequests) System.out.println(method + " " + ex.getRequestURI().getRawPath() + " -> " + status);
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            os.write(out);
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private static byte[] error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", 0);
        o.addProperty("msg", msg);
        return GSON.toJson(o).getBytes(UTF_8);
    }

    /** "/app/public/api/user/partners/" → "partners". */
    static String lastSegment(String rawPath) {
        String p = rawPath == null ? "" : rawPath;
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return decode(p.substring(p.lastIndexOf('/') + 1)).trim();
    }

    /** Body values override query values of the same (trimmed) key. */
    private static void parseBody(String body, String contentType, Map<String, String> into) {
        String trimmed = body.trim();
        boolean json = (contentType != null && contentType.toLowerCase(Locale.ROOT).contains("json"))
                || trimmed.startsWith("{");
        if (!json) {
            parseForm(body, into);
            return;
        }
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(trimmed).getAsJsonObject().entrySet())
                if (e.getValue().isJsonPrimitive()) into.put(e.getKey().trim(), e.getValue().getAsString());
        } catch (RuntimeException malformed) {
            parseForm(body, into);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!key.isEmpty()) into.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException badEscape) {
            return s;
        }
    }
}
