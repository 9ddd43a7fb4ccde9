package com.galrezo.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which can't be had here: a small working replacement on the
 * JDK's HttpServer, on a free loopback port. It serves the endpoints the app's jobs call, as
 * form-encoded POSTs, and computes every answer from its data files (stubs/server/data) and its
 * in-memory state. Each area's endpoints are registered by a class of their own.
 */
public class StubServer {

    /**
     * One endpoint: the request in, the JSON answer out.
     */
    public interface Endpoint {
        Object answer(Request request);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new HashMap<>();
    public final ServerState state;
    public final ReadEndpoints read;
    public final BookEndpoints books;
    public final PayEndpoints pay;
    public final ProfileEndpoints profile;
    public final SignEndpoints sign;
    public final ShelfEndpoints shelf;
    public final StoreEndpoints store;
    private volatile boolean offline;

    private StubServer(String dataDir) throws IOException {
        state = new ServerState(dataDir);
        new UserEndpoints(this);
        read = new ReadEndpoints(this);
        books = new BookEndpoints(this);
        pay = new PayEndpoints(this);
        sign = new SignEndpoints(this);
        shelf = new ShelfEndpoints(this);
        new RecordEndpoints(this);
        profile = new ProfileEndpoints(this);
        store = new StoreEndpoints(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /**
     * Starts a server over the data in stubs/server/data.
     */
    public static StubServer start() {
        try {
            return new StubServer("stubs/server/data");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * While offline every request is dropped without an answer, as when the network is gone.
     */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Endpoint endpoint = routes.get(path);
        if (offline) {
            exchange.close();
            return;
        }
        byte[] body;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            body = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Request request = new Request(this, parseForm(readAll(exchange.getRequestBody())));
            Object answer;
            synchronized (state) {
                answer = endpoint.answer(request);
            }
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }
}
