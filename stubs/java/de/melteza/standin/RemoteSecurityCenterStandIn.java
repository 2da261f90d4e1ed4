// Stand-in for the remote security center (the mobile remote services server), which commands
// other machines and can't be had here. It runs on this machine's loopback interface only; the app
// reaches it through the base URL setting it already reads (AntiTheftPreferences' base URL, or the
// active remote server URL of RemotePreferences). It answers registration with a fresh access key
// and accepts the client routes for a registered key; it keeps every request for inspection. GET
// /client/settings hands out the settings profile an administrator set (setSettings), if any.
package de.melteza.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RemoteSecurityCenterStandIn {

    /** One request as received: method, path, access key header and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String accessKey;
        public final String body;

        Request(String method, String path, String accessKey, String body) {
            this.method = method;
            this.path = path;
            this.accessKey = accessKey;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Set<String> accessKeys = ConcurrentHashMap.newKeySet();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private volatile String settings = "";

    public RemoteSecurityCenterStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Request> getRequests() {
        return requests;
    }

    /** The requests received on a route, e.g. "/client/report/simcardchanged". */
    public List<Request> getRequests(String path) {
        List<Request> found = new CopyOnWriteArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The settings profile (JSON of the settings exchange) the server hands to its clients. */
    public void setSettings(String settings) {
        this.settings = settings;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        String accessKey = exchange.getRequestHeaders().getFirst("AccessKey");
        requests.add(new Request(exchange.getRequestMethod(), path, accessKey, body));

        if (path.equals("/registerByLicense") || path.equals("/register")) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Basic ")) {
                reply(exchange, 401, "");
                return;
            }
            String key = UUID.randomUUID().toString();
            accessKeys.add(key);
            reply(exchange, 200, "{\"AccessKey\":\"" + key + "\"}");
        } else if (path.startsWith("/client/")) {
            if (accessKey == null || !accessKeys.contains(accessKey)) {
                reply(exchange, 401, "");
                return;
            }
            if (path.equals("/client/unregister")) {
                accessKeys.remove(accessKey);
            }
            reply(exchange, 200, path.equals("/client/settings") ? settings : "");
        } else {
            reply(exchange, 404, "");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
