/*
 * Stub API server: the stand-in for the app's API server, which can't be had. Tests and the start
 * run it in-process on a free loopback port and point the app at it with the system property
 * api.host. Every answer is computed from stubs/server/data.json, the query and the time now.
 * Images are the PNG files in stubs/server/img, under /img/.
 */
package com.zenbefen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** A route computes its answer from the request. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** The query of a request, its data and the base URL that the app used. */
    public static class Request {
        public final Map<String, String> query = new HashMap<>();
        public final JSONObject data;
        public final String base;

        Request(JSONObject data, String base) {
            this.data = data;
            this.base = base;
        }

        public String get(String key, String def) {
            String value = query.get(key);
            return value == null || value.isEmpty() ? def : value;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** An absolute URL for a path that the data gives relative to the server. */
        public String url(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
        }

        /** offset and count page the list; without count, the list from offset on, as an unpaged list. */
        public JSONArray page(JSONArray list) {
            int offset = getInt("offset", 0), count = getInt("count", list.length());
            JSONArray page = new JSONArray();
            for (int i = offset; i < list.length() && i < offset + count; i++) {
                page.put(list.opt(i));
            }
            return page;
        }
    }

    private static final File DIR = new File("stubs/server");
    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    private static String url;
    /** While true the server answers every request with 503, as a server that is down. */
    public static volatile boolean down;

    static {
        LiveRoutes.register(routes);
        RadioRoutes.register(routes);
        Harvest9Routes.register(routes);
        LiveDetailRoutes.register(routes);
        SearchRoutes.register(routes);
        RadioDetailRoutes.register(routes);
        VodRoutes.register(routes);
        Harvest9SubscribeRoutes.register(routes);
        NewsFeedRoutes.register(routes);
    }

    /** Starts the server once and returns its base URL, ending in "/". */
    public static synchronized String start() throws IOException {
        if (server == null) {
            final JSONObject data;
            try {
                data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IOException("stubs/server/data.json", e);
            }
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> handle(exchange, data));
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        down = false;
        Harvest9Routes.follows.clear();
        RadioDetailRoutes.posted.clear();
        return url;
    }

    private static void handle(HttpExchange exchange, JSONObject data) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (down) {
                status = 503;
                body = error("503", "server down");
            } else if (path.startsWith("img/") && new File(DIR, path).isFile() && !path.contains("..")) {
                body = Files.readAllBytes(new File(DIR, path).toPath());
                type = "image/png";
            } else if (routes.containsKey(path)) {
                Request request = new Request(data, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
                String raw = exchange.getRequestURI().getRawQuery();
                for (String pair : raw == null ? new String[0] : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                body = String.valueOf(routes.get(path).answer(request)).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = error("404", "no route " + path);
            }
        } catch (Exception e) {
            status = 500;
            body = error("500", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The API's error object. */
    public static byte[] error(String code, String text) {
        return new JSONObject(Map.of("ErrorCode", code, "ErrorText", text)).toString().getBytes(StandardCharsets.UTF_8);
    }
}
