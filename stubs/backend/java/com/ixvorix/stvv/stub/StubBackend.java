// Stub backend: stands in for the club's API server, which can't be had here. It runs on this
// machine (127.0.0.1) for the tests and the start command, and answers the app's calls from its
// own data (StubStore).
package com.ixvorix.stvv.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One HTTP server per JVM. JSON (and form) calls go to "/api/<name>" and are routed by the action
 * in key "a" to the handler an area registered with {@link #on}. GET /pages/... answers a plain
 * page, GET /files/<name> a file of the store.
 */
public class StubBackend {

    /** Answers one action; the reply is sent with HTTP 200. */
    public interface Action {
        JsonObject handle(Request req) throws Exception;
    }

    /** Answers one page under /pages/ with HTML. */
    public interface Page {
        String handle(Request req) throws Exception;
    }

    /** Thrown by an action to answer with another status: {"success":false,"error":message}. */
    public static class Refused extends RuntimeException {
        public final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request as it arrived: path, method and its params (query, then body) as strings. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        /** The action, key "a" ("" when absent). */
        public String action() {
            return get("a");
        }

        /** The param, or "" when absent. */
        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public boolean has(String key) {
            return params.containsKey(key);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static StubBackend shared;

    private final HttpServer server;
    private final String base;
    private final StubStore store = new StubStore();
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    /** The one server of this JVM, started on a free port; points "stvv.server" at it. */
    public static synchronized StubBackend shared() {
        if (shared == null) {
            try {
                shared = new StubBackend(0);
            } catch (IOException e) {
                throw new IllegalStateException("stub backend did not start", e);
            }
            System.setProperty("stvv.server", shared.base());
        }
        return shared;
    }

    /** For manual runs: java ... com.ixvorix.stvv.stub.StubBackend [port] */
    public static void main(String[] args) throws IOException {
        StubBackend b = new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("stvv.server", b.base());
        System.out.println(b.base());
    }

    public StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        // One line per area.
        StartActions.register(this);
        AccountActions.register(this);
        HomeActions.register(this);
        MediaActions.register(this);
        MatchActions.register(this);
        FanGameActions.register(this);
        CommerceActions.register(this);
        WalletActions.register(this);
        MoreActions.register(this);
        server.start();
    }

    /** "http://127.0.0.1:<port>" */
    public String base() {
        return base;
    }

    public StubStore store() {
        return store;
    }

    /** What arrived so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    /** Registers the handler of action "a" on path (e.g. "/api/customer"); "" for calls without "a". */
    public void on(String path, String action, Action handler) {
        actions.put(path + "#" + action, handler);
    }

    /** Registers a page under /pages/ (e.g. "/pages/shop") that is more than the plain page. */
    public void onPage(String path, Page handler) {
        pages.put(path, handler);
    }

    /** A reply {"success":"true"} to add fields to. */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        return o;
    }

    /** A reply {"success":"true"} with one field. */
    public static JsonObject ok(String key, JsonElement value) {
        JsonObject o = ok();
        o.add(key, value);
        return o;
    }

    /** A reply {"success":false,"error":error} sent with HTTP 200, as the server refuses most things. */
    public static JsonObject fail(String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", error);
        return o;
    }

    /** A copy of seed data where every string starting with "/" becomes a URL on this server. */
    public JsonElement urls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.add(en.getKey(), urls(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(urls(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e.deepCopy();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> en : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = en.getValue();
                    if (!v.isJsonNull()) {
                        params.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else {
                form(body, params);
            }
            Request req = new Request(ex.getRequestMethod(), path, params);
            requests.add(req);
            System.err.println("stub backend: " + req.method + " " + path + (req.has("a") ? " a=" + req.action() : ""));

            if (path.startsWith("/pages/")) {
                Page page = pages.get(path);
                String query = ex.getRequestURI().getQuery();
                String html = page != null ? page.handle(req) : plainPage(path.substring(7) + (query != null ? "?" + query : ""));
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] file = store.file(name);
                if (file == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream", file);
                }
                return;
            }
            Action action = actions.get(path + "#" + req.action());
            if (action == null) {
                json(ex, 404, fail("unknown action"));
                return;
            }
            JsonObject reply;
            try {
                synchronized (store) {
                    reply = action.handle(req);
                }
            } catch (Refused r) {
                json(ex, r.status, fail(r.getMessage()));
                return;
            }
            json(ex, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, fail(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String plainPage(String title) {
        String t = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head>"
                + "<body><h1>" + t + "</h1></body></html>";
    }

    private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
