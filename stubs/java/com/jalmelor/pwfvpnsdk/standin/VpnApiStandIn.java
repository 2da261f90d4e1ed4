package com.jalmelor.pwfvpnsdk.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the VPN API of the VPN SDK (MobileService), which is out of reach. It listens on
 * the loopback address only; the system property "pwfvpn.api.address" points
 * PwfRetrofitSpiceService at it. It encrypts passwords (act=encrypt_password: SHA-256 of e-mail
 * and password, hex), hands out its server clusters (act=init, act=init_reconnect: "Europe" and
 * "America", each with one host on this machine) and an empty dictionary. Every call that needs
 * a VPN subscription (profile, device registration, serial, usage, purchase, password checks, the
 * device control page, the VPN config and the services) is refused with the API's code for an
 * expired account (0712): it grants no subscription.
 */
public final class VpnApiStandIn implements AutoCloseable {

    public static final String CODE_ACCOUNT_EXPIRED = "0712";

    private final HttpServer server;
    private final List<String> calls = new ArrayList<>();

    public VpnApiStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The calls answered so far, as "act" of licMobile or the path of the other calls. */
    public synchronized List<String> getCalls() {
        return new ArrayList<>(calls);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String call = "/mobile/licMobile".equals(path) ? query.get("act") : path;
        synchronized (this) {
            calls.add(call);
        }
        JSONObject answer;
        try {
            answer = answer(call, query);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String call, Map<String, String> query) throws JSONException {
        JSONObject answer = new JSONObject();
        if ("encrypt_password".equals(call)) {
            String email = query.get("email");
            String password = query.get("password");
            if (email == null || password == null) {
                return fail(answer, "0011", "Authentication failed");
            }
            answer.put("status", "success");
            answer.put("encrypted_password", sha256(email + ":" + password));
        } else if ("init".equals(call) || "init_reconnect".equals(call)) {
            JSONObject result = new JSONObject();
            result.put("code", "0");
            result.put("clusters", new JSONArray()
                    .put(cluster("Europe", "Servers in Europe"))
                    .put(cluster("America", "Servers in America")));
            answer.put("status", "success");
            answer.put("result", result);
        } else if ("/dictionary".equals(call)) {
            answer.put("status", "success");
        } else {
            return fail(answer, CODE_ACCOUNT_EXPIRED, "The VPN subscription of this account has expired");
        }
        return answer;
    }

    private static JSONObject cluster(String name, String description) throws JSONException {
        return new JSONObject()
                .put("name", name)
                .put("description", description)
                .put("servers", new JSONArray().put(new JSONObject().put("host", "localhost")));
    }

    private static JSONObject fail(JSONObject answer, String code, String message) throws JSONException {
        answer.put("status", "fail");
        answer.put("code", code);
        answer.put("statusmsg", message);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
