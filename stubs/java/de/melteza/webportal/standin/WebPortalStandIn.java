/*
 * Stand-in for the web portal (action center) that devices register with, a server that commands
 * other machines and is out of reach. It runs on this machine (loopback, HTTPS with a certificate
 * keytool makes for 127.0.0.1 when it starts) and answers the registration calls of
 * de.melteza.webportal.android.WebPortalClient: /auth/activate (the portal account's Basic
 * credentials and an add-device token its administrator created give the machine an access key;
 * a machine already registered gets error "5") and /auth/login (credentials and access key give a
 * session token). The sync's calls carry that session token (X-App-Token; one the portal did not
 * give out gets 403) and are kept per machine: /serverinfo names the stand-in, PUT /commonSettings
 * stores the settings the device reports and POST /commonSettings answers them with the device
 * name the portal's administrator gave (setDeviceName), each answer with an ETag of its content;
 * PUT /status stores the status values, PUT /fileScanReport and /commonReports keep the reports,
 * PUT /mdmSettings/antitheft stores the anti-theft settings and POST /mdmSettings answers them
 * when the requested type holds anti-theft. The client reaches it through the web portal address
 * setting it reads.
 */
package de.melteza.webportal.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebPortalStandIn implements Closeable {

    private static final char[] STORE_PASSWORD = "standin".toCharArray();
    /** The anti-theft bit of the type a management settings request asks for. */
    private static final int TYPE_ANTI_THEFT = 0x0008;

    /** What the portal keeps of one machine. */
    public static final class Device {
        /** The settings the device reported last, the status values by type, the reports. */
        public volatile JSONObject settings = new JSONObject();
        public final Map<Integer, Integer> status = new ConcurrentHashMap<>();
        public final List<JSONObject> reports = new ArrayList<>();
        public volatile JSONObject antiTheft;
        /** The name the administrator gave the device, or null. */
        volatile String name;
    }

    private final HttpsServer server;
    private final KeyStore keyStore;
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Set<String> deviceTokens = ConcurrentHashMap.newKeySet();
    /** access key to machine name */
    private final Map<String, String> machines = new ConcurrentHashMap<>();
    /** session token to machine name */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();

    public WebPortalStandIn() throws Exception {
        keyStore = makeKeyStore();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/auth/activate", this::activate);
        server.createContext("/auth/login", this::login);
        for (String path : new String[] {"/serverinfo", "/commonSettings", "/status", "/fileScanReport",
                "/commonReports", "/mdmSettings"}) {
            server.createContext(path, this::sync);
        }
        server.start();
    }

    /** The portal's address, for the app's web portal address setting. */
    public String getAddress() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A socket factory that trusts this server's certificate (the client's trust store). */
    public SSLSocketFactory getClientSocketFactory() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        return ssl.getSocketFactory();
    }

    public void addAccount(String user, String password) {
        accounts.put(user, password);
    }

    /** An add-device token, as the portal's administrator creates one; it registers one machine. */
    public void addDeviceToken(String token) {
        deviceTokens.add(token);
    }

    public boolean isRegistered(String machineName) {
        return machines.containsValue(machineName);
    }

    /** The administrator names a registered machine; the device takes the name at its next sync. */
    public void setDeviceName(String machineName, String name) {
        device(machineName).name = name;
    }

    /** What the portal holds of a machine. */
    public Device device(String machineName) {
        return devices.computeIfAbsent(machineName, key -> new Device());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void activate(HttpExchange exchange) throws IOException {
        JSONObject request = readAuthorized(exchange);
        if (request == null) {
            return;
        }
        String machineName = request.optString("machineName");
        if (machines.containsValue(machineName)) {
            answer(exchange, 409, "5"); // the client compares the whole body with "5"
        } else if (!deviceTokens.remove(request.optString("token"))) {
            answer(exchange, 404, error("unknown token"));
        } else {
            String accessKey = UUID.randomUUID().toString();
            machines.put(accessKey, machineName);
            answer(exchange, 200, "{\"accessKey\":\"" + accessKey + "\"}");
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        JSONObject request = readAuthorized(exchange);
        if (request == null) {
            return;
        }
        String machineName = machines.get(request.optString("accessKey"));
        if (machineName == null || !machineName.equals(request.optString("machineName"))) {
            answer(exchange, 410, error("access key not valid"));
        } else {
            String token = UUID.randomUUID().toString();
            sessions.put(token, machineName);
            answer(exchange, 200, "{\"token\":\"" + token + "\"}");
        }
    }

    private void sync(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = exchange.getRequestHeaders().getFirst("X-App-Token");
        String machineName = token == null ? null : sessions.get(token);
        if (machineName == null) {
            answer(exchange, 403, error("session not valid"));
            return;
        }
        Device device = device(machineName);
        String path = exchange.getRequestURI().getPath();
        boolean put = "PUT".equals(exchange.getRequestMethod());
        try {
            JSONObject request = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
            if (path.equals("/serverinfo")) {
                answer(exchange, 200, "{\"type\":0,\"version\":\"stand-in\"}");
            } else if (path.equals("/commonSettings") && put) {
                device.settings = request;
                answerTagged(exchange, request.toString());
            } else if (path.equals("/commonSettings")) {
                JSONObject settings = new JSONObject(device.settings.toString());
                if (device.name != null) {
                    settings.put("name", device.name);
                }
                answerTagged(exchange, settings.toString());
            } else if (path.equals("/status") && put) {
                device.status.put(request.getInt("type"), request.getInt("value"));
                answer(exchange, 200, "{}");
            } else if ((path.equals("/fileScanReport") || path.equals("/commonReports")) && put) {
                JSONArray items = request.getJSONArray("items");
                synchronized (device.reports) {
                    for (int i = 0; i < items.length(); i++) {
                        device.reports.add(items.getJSONObject(i));
                    }
                }
                answer(exchange, 200, "{}");
            } else if (path.equals("/mdmSettings/antitheft") && put) {
                device.antiTheft = request;
                answer(exchange, 200, "{}");
            } else if (path.equals("/mdmSettings")) {
                JSONArray antiTheft = new JSONArray();
                if ((request.optInt("type") & TYPE_ANTI_THEFT) != 0 && device.antiTheft != null) {
                    antiTheft.put(device.antiTheft);
                }
                answer(exchange, 200, new JSONObject().put("antiTheft", antiTheft).toString());
            } else {
                answer(exchange, 405, error("method not allowed"));
            }
        } catch (JSONException e) {
            answer(exchange, 400, error("malformed request"));
        }
    }

    /** Answers the JSON with an ETag of its content, which changes when the content does. */
    private static void answerTagged(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("ETag", Integer.toHexString(json.hashCode()));
        answer(exchange, 200, json);
    }

    /** The request's JSON body, or null after answering 401 to wrong credentials (or 400). */
    private JSONObject readAuthorized(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String credentials = authorization != null && authorization.startsWith("Basic ")
                ? new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8) : "";
        int colon = credentials.indexOf(':');
        if (colon < 0 || !credentials.substring(colon + 1).equals(accounts.get(credentials.substring(0, colon)))) {
            answer(exchange, 401, error("wrong credentials"));
            return null;
        }
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            answer(exchange, 400, error("malformed request"));
            return null;
        }
    }

    private static String error(String message) {
        return "{\"error\":true,\"errorMessage\":\"" + message + "\"}";
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A key pair with a certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore makeKeyStore() throws Exception {
        File dir = Files.createTempDirectory("webportal-standin").toFile();
        File store = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=IP:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(STORE_PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, STORE_PASSWORD);
        }
        store.delete();
        dir.delete();
        return keyStore;
    }
}
