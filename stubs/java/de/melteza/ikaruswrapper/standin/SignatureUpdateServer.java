/*
 * Stand-in for the signature update server, whose hosts are placeholders. It runs on this machine
 * (loopback) and answers the calls of SignatureUpdateRepository: auth hands out a token for any
 * non-empty user name and password, info offers the newest signature set (as a full update, or as
 * a diff when the device is one version behind and a patch file was given, or 204 when the device
 * is up to date), and files are served by their SHA-256 under the announced download address.
 * The app is pointed at it by the preference SIGNATURE_UPDATE_URL (IkarusWrapperPreferences).
 */
package de.melteza.ikaruswrapper.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SignatureUpdateServer implements Closeable {
    private final HttpServer server;
    private final long internalVersion;
    private final Map<String, byte[]> filesBySha = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final JSONArray fullFiles = new JSONArray();
    private final JSONArray diffFiles = new JSONArray();
    private final String fullVdbSha;

    /**
     * @param vdb the newest signature file
     * @param internalVersion its version
     * @param diff a patch file from internalVersion - 1 to internalVersion, or null
     */
    public SignatureUpdateServer(File vdb, long internalVersion, File diff) throws IOException {
        this.internalVersion = internalVersion;
        byte[] vdbBytes = Files.readAllBytes(vdb.toPath());
        byte[] ver = ("InternalVersion=" + internalVersion + "\nUnixTimeStamp=" + vdb.lastModified() / 1000 + "\n")
                .getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("android.vdb"));
            out.write(vdbBytes);
            out.closeEntry();
        }
        fullVdbSha = sha256(vdbBytes);
        fullFiles.put(serve("ikarus.ver", ver)).put(serve("ikarus.zip", zip.toByteArray()));
        if (diff != null) {
            diffFiles.put(serve("ikarus.ver", ver)).put(serve(internalVersion + ".vdu", Files.readAllBytes(diff.toPath())));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v2/auth", this::auth);
        server.createContext("/api/v2/update/signature/info", this::info);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private JSONObject serve(String name, byte[] content) {
        String sha = sha256(content);
        filesBySha.put(sha, content);
        return new JSONObject(Map.of("fileName", name, "sha", sha));
    }

    private void auth(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(body(exchange));
            if (request.optString("username").isEmpty() || request.optString("password").isEmpty()) {
                answer(exchange, 401, null);
                return;
            }
            String token = UUID.randomUUID().toString();
            synchronized (tokens) {
                tokens.add(token);
            }
            answer(exchange, 200, new JSONObject().put("token", token).toString());
        } catch (Exception e) {
            answer(exchange, 400, null);
        }
    }

    private void info(HttpExchange exchange) throws IOException {
        try {
            boolean known;
            synchronized (tokens) {
                known = tokens.contains(exchange.getRequestHeaders().getFirst("X-App-Token"));
            }
            if (!known) {
                answer(exchange, 401, null);
                return;
            }
            JSONObject request = new JSONObject(body(exchange));
            Long installed = request.isNull("InternalVersionInstalled") ? null : request.getLong("InternalVersionInstalled");
            if (installed != null && installed >= internalVersion) {
                answer(exchange, 204, null);
                return;
            }
            boolean isDiff = installed != null && installed == internalVersion - 1 && diffFiles.length() > 0;
            JSONObject response = new JSONObject()
                    .put("isDiffUpdate", isDiff)
                    .put("internalVersion", internalVersion)
                    .put("files", isDiff ? diffFiles : fullFiles)
                    .put("downloadUri", getUrl() + "/files/")
                    .put("channel", request.optString("channelRequested", "Production"))
                    .put("fullVdbSha", fullVdbSha);
            answer(exchange, 200, response.toString());
        } catch (Exception e) {
            answer(exchange, 400, null);
        }
    }

    /** GET /files/ab/abcdef….bin */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        String sha = name.substring(name.lastIndexOf('/') + 1).replace(".bin", "");
        byte[] content = filesBySha.get(sha);
        if (content == null || !name.startsWith(sha.substring(0, 2) + "/")) {
            answer(exchange, 404, null);
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        if (json != null) {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
