package com.bd.android.connect.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the connect cloud (accounts, agents, subscriptions, licences), which is out of
 * reach. It listens on the loopback address only; the system property "connect.cloud.address"
 * points BdCloudComm at it. It keeps its accounts in memory: "user/login" trades a user's name and
 * password for a partner token, "user/create" makes a new account and hands out a partner token
 * for it (an e-mail that has an account is refused with UserAlreadyExistsError), "connect/login"
 * (connect) trades that for a user token and (logout) ends it, "connect/app_bootstrap" knows no bootstrap data, "connect/app_mgmt" registers
 * the device as an agent and takes app states, "connect/user_info" answers the account's data.
 * Subscription and licence checks are always refused: "connect/subscription" answers
 * NO_SUBSCRIPTION and "connect/license" an error.
 */
public final class ConnectCloudStandIn implements AutoCloseable {

    public static final int INVALID_TOKEN = 32004;
    public static final int LICENSE_REFUSED = 40001;

    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> partnerTokens = new HashMap<>();
    private final Map<String, String> userTokens = new HashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Integer> appStates = new HashMap<>();

    public ConnectCloudStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void addAccount(String user, String password) {
        passwords.put(user, password);
    }

    /** The user a device was registered for as an agent, or null. */
    public synchronized String getDeviceUser(String deviceId) {
        return devices.get(deviceId);
    }

    public synchronized boolean isLoggedIn(String user) {
        return userTokens.containsValue(user);
    }

    /** The last state the app reported for the user's device, or null. */
    public synchronized Integer getAppState(String user) {
        return appStates.get(user);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), new JSONObject(body)).toString();
        } catch (JSONException e) {
            answer = "{\"error\":{\"code\":-32700,\"message\":\"parse error\"}}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        if (path.equals("/user/login")) {
            String user = request.optString("user");
            if (!passwords.containsKey(user) || !passwords.get(user).equals(request.optString("pass"))) {
                return new JSONObject().put("status", "error").put("type", "AuthorizationError");
            }
            return partnerToken(user);
        }
        if (path.equals("/user/create")) {
            String user = request.optString("user");
            if (passwords.containsKey(user)) {
                return new JSONObject().put("status", "error").put("type", "UserAlreadyExistsError");
            }
            passwords.put(user, request.optString("pass"));
            return partnerToken(user);
        }
        String method = request.optString("method");
        JSONObject params = request.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        JSONObject source = params.optJSONObject("connect_source");
        String user = source == null ? null : userTokens.get(source.optString("user_token"));
        JSONObject result;
        switch (path + "#" + method) {
            case "/connect/app_bootstrap#retrieve":
                result = new JSONObject();
                break;
            case "/connect/login#connect": {
                String partnerUser = partnerTokens.remove(params.optString("partner_user_token"));
                if (partnerUser == null) {
                    return error(request, INVALID_TOKEN, "invalid partner token");
                }
                String userToken = UUID.randomUUID().toString();
                userTokens.put(userToken, partnerUser);
                result = new JSONObject().put("user_token", userToken);
                break;
            }
            case "/connect/login#logout":
                if (user == null) {
                    return error(request, INVALID_TOKEN, "not logged in");
                }
                userTokens.remove(source.optString("user_token"));
                result = new JSONObject().put("status", "ok");
                break;
            case "/connect/app_mgmt#register_agent": {
                if (user == null) {
                    return error(request, INVALID_TOKEN, "not logged in");
                }
                String deviceId = UUID.randomUUID().toString();
                devices.put(deviceId, user);
                result = new JSONObject().put("device_id", deviceId);
                break;
            }
            case "/connect/app_mgmt#report_app_state":
                if (user == null) {
                    return error(request, INVALID_TOKEN, "not logged in");
                }
                appStates.put(user, params.optInt("state"));
                result = new JSONObject().put("status", "ok");
                break;
            case "/connect/user_info#getInfo":
                if (user == null) {
                    return error(request, INVALID_TOKEN, "not logged in");
                }
                result = new JSONObject().put("email", user).put("firstname", user.split("@")[0])
                        .put("fingerprint", Integer.toHexString(user.hashCode())).put("type", "consumer");
                break;
            case "/connect/subscription#check":
                if (user == null) {
                    return error(request, INVALID_TOKEN, "not logged in");
                }
                result = new JSONObject().put("status", 1).put("reason", "NO_SUBSCRIPTION")
                        .put("server_time", System.currentTimeMillis() / 1000);
                break;
            case "/connect/license#check":
                return error(request, LICENSE_REFUSED, "licence refused");
            default:
                return error(request, -32601, "method not found");
        }
        return new JSONObject().put("id", request.opt("id")).put("jsonrpc", "2.0").put("result", result);
    }

    private JSONObject partnerToken(String user) throws JSONException {
        String partnerToken = UUID.randomUUID().toString();
        partnerTokens.put(partnerToken, user);
        return new JSONObject().put("status", "ok").put("user_token", partnerToken);
    }

    private static JSONObject error(JSONObject request, int code, String message) throws JSONException {
        return new JSONObject().put("id", request.opt("id")).put("jsonrpc", "2.0")
                .put("error", new JSONObject().put("code", code).put("message", message));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
