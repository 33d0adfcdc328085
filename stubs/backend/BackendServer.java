/*
 * Replacement of the app's backend API, for tests and runs on this machine: a small HTTP + JSON
 * server on loopback that serves the data it is given at start (backend.json beside this file has
 * the shape) for exactly the calls the app makes:
 *   GET /country/availability?country=XX  {"data":{"available":...}}, from "allowedCountries"
 *   GET /pages, /config/android, /blackouts  the "pages", "androidConfig" and "blackouts" data
 *   GET /audioshows/{id}                     "audioshows"[id], 404 for an unknown id
 * Run: java -cp target/classes:<gson> backend.BackendServer [port] [data file]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class BackendServer {
    private final HttpServer server;
    private final JsonObject data;

    private BackendServer(int port, JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving the data on the port (0: any free one) */
    public static BackendServer start(int port, JsonObject data) throws IOException {
        return new BackendServer(port, data);
    }

    public static JsonObject readData(String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final String query = exchange.getRequestURI().getRawQuery();
        JsonElement answer = null;
        if (path.equals("/country/availability")) {
            final String country = query != null && query.startsWith("country=")
                    ? URLDecoder.decode(query.substring(8), "UTF-8") : "";
            final JsonObject available = new JsonObject();
            available.addProperty("available", data.getAsJsonArray("allowedCountries").contains(new JsonPrimitive(country)));
            answer = new JsonObject();
            answer.getAsJsonObject().add("data", available);
        } else if (path.equals("/pages")) {
            answer = data.get("pages");
        } else if (path.equals("/config/android")) {
            answer = data.get("androidConfig");
        } else if (path.equals("/blackouts")) {
            answer = data.get("blackouts");
        } else if (path.startsWith("/audioshows/")) {
            answer = data.getAsJsonObject("audioshows").get(URLDecoder.decode(path.substring(12), "UTF-8"));
        }
        final byte[] body = (answer == null ? "{\"error\":\"not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final BackendServer server = start(port, readData(args.length > 1 ? args[1] : "stubs/backend/backend.json"));
        System.out.println("Backend replacement serving on " + server.baseUrl());
    }
}
