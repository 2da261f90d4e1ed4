package de.melteza.updatemanager.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the licence (update manager) server, which is out of reach. It listens on the
 * loopback address only and refuses every request: each POST under /api/ is answered with HTTP 200
 * and a JSON body carrying the server's "invalid login" error code (5703) and no licence data.
 * The client is pointed at it through the update manager's staging setting
 * (CorePreferences.isUpdateManagerStaging) and the system property "updatemanager.staging.url".
 */
public final class LicenceServerStandIn implements AutoCloseable {

    public static final int REFUSED = 5703;

    private final HttpServer server;

    public LicenceServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                in.readAllBytes();
            }
            byte[] body = ("{\"error\":" + REFUSED + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Base URL with a trailing slash, as the client's URL factory hands it out. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
