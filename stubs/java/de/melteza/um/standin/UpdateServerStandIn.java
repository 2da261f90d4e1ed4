/*
 * Stand-in for the update server of de.melteza.um (protobuf over HTTPS to mirror hosts found by
 * DNS), which is out of reach. It runs on this machine (loopback, HTTPS with a certificate keytool
 * makes for 127.0.0.1 when it starts) and answers the calls of the um client: region, update info
 * (it offers the one release it was given: version string, where its file list and files lie, and
 * a session token for the confirmation), the release's updateinfo.xml (minimum SDK) and file list
 * (upfilessha.htm), its files by SHA-256, and the update confirmation. It grants no licence: the
 * expiration date it names is yesterday, so the account counts as expired after its answer, and it
 * refuses every renewal (a store purchase handed on, e.g. the VPN subscription's) and every
 * sign-in for a token (which the VPN trial's registration needs) with 403.
 * The client reaches it through the test server (staging) setting RandomServer reads, with the
 * system properties "um.test.server" (host:port) and "um.mirror.pool" (the mirror address).
 */
package de.melteza.um.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import de.melteza.um.protobuf.UpLogin;
import de.melteza.um.protobuf.UpUpdate;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class UpdateServerStandIn implements Closeable {
    private static final char[] STORE_PASSWORD = "standin".toCharArray();

    private final HttpsServer server;
    private final KeyStore keyStore;
    private final String version;
    private final String fileName;
    private final byte[] file;
    private final String sha256;
    private final int minSdk;
    private final String token = UUID.randomUUID().toString();
    private final List<String> confirmed = Collections.synchronizedList(new ArrayList<>());
    private final List<String> renewals = Collections.synchronizedList(new ArrayList<>());
    private volatile int signIns;

    /**
     * @param version the release's version string, e.g. "MS_27.0.0_(1)"
     * @param fileName the name of the release's file in the file list, e.g. "pkg.apk"
     * @param file the release's file
     * @param minSdk the minimum SDK its updateinfo.xml names
     */
    public UpdateServerStandIn(String version, String fileName, byte[] file, int minSdk) throws Exception {
        this.version = version;
        this.fileName = fileName;
        this.file = file;
        this.sha256 = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(file)));
        this.minSdk = minSdk;
        keyStore = makeKeyStore();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/update/region", this::region);
        server.createContext("/api/update/info", this::info);
        server.createContext("/api/update/confirm", this::confirm);
        server.createContext("/api/login/renew", this::renew);
        server.createContext("/api/auth/login", this::signIn);
        server.createContext("/files/", this::files);
        server.start();
    }

    /** host:port of the server, for "um.test.server". */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** A socket factory that trusts this server's certificate (the client's trust store). */
    public SSLSocketFactory getClientSocketFactory() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        return ssl.getSocketFactory();
    }

    /** The versions the client confirmed, in order. */
    public List<String> getConfirmed() {
        return confirmed;
    }

    /** The purchase data of the renewals asked for (all refused), in order. */
    public List<String> getRenewals() {
        return renewals;
    }

    /** How many sign-ins were asked for (all refused). */
    public int getSignIns() {
        return signIns;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void region(HttpExchange exchange) throws IOException {
        send(exchange, 200, UpUpdate.RegionResult.newBuilder().setError(0).setRegion("europ").build().toByteArray());
    }

    private void info(HttpExchange exchange) throws IOException {
        UpUpdate.UpdateInfo request = UpUpdate.UpdateInfo.parseFrom(body(exchange));
        UpUpdate.UpdateInfoResult.Builder result = UpUpdate.UpdateInfoResult.newBuilder();
        if (request.getUsername().isEmpty() || request.getPassword().isEmpty()) {
            result.setError(5703);
        } else {
            String yesterday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
            result.setError(0).setToken(token).setVersion(version).setExpirationDate(yesterday)
                    .setDownloadUri("//%host%/files/app/").setShaDataDownloadUri("//%host%/files/sha/");
        }
        send(exchange, 200, result.build().toByteArray());
    }

    private void confirm(HttpExchange exchange) throws IOException {
        if (!token.equals(exchange.getRequestHeaders().getFirst("X-App-Token"))) {
            send(exchange, 401, new byte[0]);
            return;
        }
        confirmed.add(UpUpdate.ConfirmUpdate.parseFrom(body(exchange)).getVersion());
        send(exchange, 200, UpUpdate.ConfirmUpdateResult.newBuilder().setError(0).build().toByteArray());
    }

    private void renew(HttpExchange exchange) throws IOException {
        renewals.add(UpLogin.Renew.parseFrom(body(exchange)).getGoogleInApp().getPurchaseData());
        send(exchange, 403, new byte[0]);
    }

    private void signIn(HttpExchange exchange) throws IOException {
        signIns++;
        send(exchange, 403, new byte[0]);
    }

    private void files(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/files/app/updateinfo.xml")) {
            send(exchange, 200, ("<update><sdkversion minSdkVersion=\"" + minSdk + "\"/></update>").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/files/app/upfilessha.htm")) {
            send(exchange, 200, ("F=\"" + fileName + "|1|" + file.length + "|" + sha256 + "\"").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/files/sha/" + sha256.substring(0, 2) + "/" + sha256 + ".bin")) {
            send(exchange, 200, file);
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/x-protobuf");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A key pair with a certificate for 127.0.0.1, made by the JDK's keytool. */
    private static KeyStore makeKeyStore() throws Exception {
        File dir = Files.createTempDirectory("um-standin").toFile();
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
