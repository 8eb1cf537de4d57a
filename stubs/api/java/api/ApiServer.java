package api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's HTTP API server (http://api.example/qbox_api/v1 and the login), which cannot
 * be had here. A JDK HttpServer on 127.0.0.1 answers from the JSON files in
 * System.getProperty("api.data", "stubs/api/data") and the request's parameters; the app reaches it
 * unchanged through the JVM proxy settings (http.proxyHost/http.proxyPort = 127.0.0.1:port).
 */
public final class ApiServer {

    /** One route: answers a request from the data and the request's parameters. */
    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    /** The parsed request: the query + form parameters. */
    public static final class Call {
        public final Map<String, String> params;

        Call(Map<String, String> params) {
            this.params = params;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }
    }

    /** An answer: HTTP status and JSON body. */
    public static final class Reply {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(JsonElement json) {
            return new Reply(200, json.toString());
        }

        /** The API's error answer: HTTP 200 with a non-zero status code and a message. */
        public static Reply error(int code, String msg) {
            JsonObject o = new JsonObject();
            JsonObject status = new JsonObject();
            status.addProperty("code", code);
            status.addProperty("msg", msg);
            o.add("status", status);
            return new Reply(200, o.toString());
        }
    }

    /** A request the API refuses (missing parameter, unknown token): answered with code 1. */
    public static final class BadRequest extends RuntimeException {
        public BadRequest(String msg) {
            super(msg);
        }
    }

    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static HttpServer server;

    private ApiServer() {
    }

    /** Registers a route for an exact path (as the server sees it, e.g. "/qbox_api/v1/x"). */
    public static synchronized void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    public static synchronized int startOnce() {
        if (server != null) {
            return server.getAddress().getPort();
        }
        QboxRoutes.register();
        CouponRoutes.register();

        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", ApiServer::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Route route;
            synchronized (ApiServer.class) {
                route = ROUTES.get(path);
            }
            reply = route == null ? new Reply(404, "{}") : route.handle(new Call(params));
        } catch (BadRequest e) {
            reply = Reply.error(1, e.getMessage());
        } catch (NumberFormatException e) {
            reply = Reply.error(1, "bad id: " + e.getMessage());
        } catch (Exception e) {
            reply = new Reply(500, "{}");
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Reads a JSON file of the data directory (parsed anew on each call). */
    public static JsonElement data(String fileName) throws IOException {
        File f = new File(System.getProperty("api.data", "stubs/api/data"), fileName);
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }
}
