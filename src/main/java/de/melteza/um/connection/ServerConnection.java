/*
 * Sends requests and file downloads to a shuffled list of mirror hosts and moves to other regions
 * when hosts cannot be reached. The constructor loads hosts for the stored region through
 * RandomServer, falling back to a Region request and then to a walk through regionList.
 * executeRequest and safeFile try hosts in order, and initiateFallback may replace the host list
 * partway through the loop by calling switchRegion. Authorized requests use a token that is
 * fetched on first need and then cached. Response wraps a result code and parses its payload with
 * a protobuf parser.
 */
package de.melteza.um.connection;

import androidx.annotation.NonNull;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.um.protobuf.UpAuth;
import de.melteza.um.requests.auth.AuthLogin;
import de.melteza.um.requests.update.Region;
import de.melteza.um.utils.Preferences;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class ServerConnection {

    /**
     * Negative codes for failures that never reach a server; they lie outside the 200–299 range
     * that Response.isValidResponse accepts.
     */
    public static int AUTH_ERROR = -201;
    public static int URL_FORMAT_ERROR = -202;
    public static int EMPTY_RESULT = -203;

    /**
     * Index of the next regionList entry to try; it is static, so the walking position is shared
     * by all instances.
     */
    private static int chosenRegionCount = 0;
    private static final int MAX_RETRIES = 9;
    private static final int SWITCH_POOL = 5;
    private static final String HTTPS = "https://";
    private final Login login;
    private String token;

    private RandomServer randomServer = null;
    private ArrayList<InetAddress> hosts;

    /**
     * Region codes in the same order as the ServerRegion constants.
     */
    ArrayList<String> regionList = new ArrayList<String>() {
        {
            add("europ");
            add("afrik");
            add("asres");
            add("aschi");
            add("asind");
            add("asjap");
            add("austr");
            add("norda");
            add("sueda");
        }
    };

    /**
     * RandomServer falls back to its default region when the stored region is null or empty. If no
     * hosts are found or no region is stored, a Region request runs through this connection, and
     * the regions are walked only when that request reports EMPTY_RESULT.
     */
    public ServerConnection(Login login) {
        this.login = login;
        Preferences preferences = new Preferences();
        String region = preferences.getUpdateServerRegion();
        // no hosts found for the stored region, or no region stored yet
        if ( !pickRandomServer(false, region) || RandomServer.isEmpty(region)) {
            // walk through the known regions if the region request yields no result
            if (Region.execute(this).getCode() == EMPTY_RESULT) {
                switchRegion(false);
            }
        }
    }

    /**
     * Returns the entry at chosenRegionCount and advances the index, except at the last entry.
     * With nine regions, count 0 returns europ and becomes 1, while count 8 returns sueda and
     * becomes 0.
     */
    private String pickNextRegion() {
        String region = regionList.get(chosenRegionCount);
        if (!triedAllRegions()) chosenRegionCount++;
        return region;
    }

    /**
     * True only at the last index, and it resets the counter to 0 as a side effect, which
     * switchRegion uses as its stop signal.
     */
    private boolean triedAllRegions() {
        boolean tried = chosenRegionCount == regionList.size() - 1;
        if (tried) chosenRegionCount = 0;
        return tried;
    }

    /**
     * Replaces both randomServer and the hosts field with a fresh list for the region; success
     * means at least one address was resolved.
     */
    private boolean pickRandomServer(boolean alternative, String region) {
        Preferences preferences = new Preferences();
        randomServer = new RandomServer(region);
        hosts = randomServer.pickNewList(alternative);
        final boolean success = hosts != null && !hosts.isEmpty();
        Log.debug(Flow.UPDATE, this.getClass(), "PickRandomServer for region " + preferences.getUpdateServerRegion() + " " + (success ? hosts.size() : " not found"));
        return success;
    }

    public ServerRequest.Result executeRequest(RequestParameter request) {
        if (request.requiresAuthorization()) {

            // A failed login leaves the token null, so the next authorized call tries to log in
            // again.
            if (token == null) {
                token = requestToken();
            }

            if (token == null || token.isEmpty()) {
                return new ServerRequest.Result(AUTH_ERROR, "Could not obtain a token.");
            }
        }

        ServerRequest.Result result = null;
        try {
            // The bound is re-read on every pass because initiateFallback can swap in a different
            // host list. Once a result is neither UNKNOWN_HOST nor SEND_ERROR, the remaining
            // passes send nothing and that result is returned; an empty host list returns null.
            for (int i = 0; i < Math.min(MAX_RETRIES, hosts.size()); i++) {
                if (result == null ||
                        result.getResponseCode() == ServerRequest.Result.UNKNOWN_HOST ||
                        result.getResponseCode() == ServerRequest.Result.SEND_ERROR) {

                    URL url = new URL(HTTPS + RandomServer.getHost(hosts, i) + request.getPath());
                    ServerRequest serverRequest = new ServerRequest(url, token);

                    result = serverRequest.sendRequest(
                            request.getParameter() != null ? request.getParameter().toByteArray() : null,
                            request.getMethod()
                    );

                    initiateFallback(i, result);
                }
            }

            return result;
        } catch (MalformedURLException e) {
            return new ServerRequest.Result(ServerConnection.URL_FORMAT_ERROR, e.getMessage());
        }
    }

    /**
     * Only attempts 0 to SWITCH_POOL - 1 that failed with UNKNOWN_HOST or SEND_ERROR switch
     * region, so the next index reads from the new region's list.
     */
    private void initiateFallback(int i, ServerRequest.Result result) {
        boolean fallback = i == SWITCH_POOL; // use the alternative pool once SWITCH_POOL is reached
        if (i <= SWITCH_POOL - 1
                && result != null
                && (result.getResponseCode() == ServerRequest.Result.UNKNOWN_HOST
                || result.getResponseCode() == ServerRequest.Result.SEND_ERROR)
                ) {
            switchRegion(fallback);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Any non-2xx login response yields null, which executeRequest turns into AUTH_ERROR.
     */
    private String requestToken() {
        Response<UpAuth.AuthLoginResult> result;
        result = AuthLogin.execute(this, login.getUser(), login.getPassword());
        if (result.isValidResponse()) {
            return result.getResult().getToken();
        } else {
            return null;
        }
    }

    /**
     * Tries regions in turn until one resolves hosts or the counter wraps to 0. The walk starts
     * wherever chosenRegionCount was left, so a walk begun at index 3 stops after sueda without
     * revisiting europ, afrik or asres.
     */
    private void switchRegion(boolean defaultRegion) {
        String next = pickNextRegion();
        while (true) {
            if (pickRandomServer(defaultRegion, next)) {
                return;
            } else if (chosenRegionCount == 0) {
                return;
            } else {
                next = pickNextRegion();
            }
        }
    }

    /**
     * Sizes the buffer from the file length and reads once; a shorter read is only logged, and the
     * unread tail stays zero.
     */
    private byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        BufferedInputStream buf = new BufferedInputStream(SentryFileInputStream.Factory.create(new FileInputStream(file), file));

        int read = buf.read(bytes, 0, bytes.length);
        if (read != file.length()) Log.warn(Flow.UPDATE, this.getClass(), "File not completely read.");

        return bytes;
    }

    public ServerRequest.Result safeFile(String url, String path) {
        ServerRequest.Result result = null;

        try {
            // Only a URL containing the host placeholder is retried across hosts; any other URL
            // gets one attempt, which still needs a non-empty host list.
            final int retries = url.contains("%host%") ? MAX_RETRIES : 1;

            for (int i = 0; i < Math.min(retries, hosts.size()); i++) {
                if (result == null ||
                        result.getResponseCode() == ServerRequest.Result.UNKNOWN_HOST ||
                        result.getResponseCode() == ServerRequest.Result.SEND_ERROR) {

                    String host = HTTPS + RandomServer.getHost(hosts, i);
                    String target = url.replace("//%host%", host);
                    result = new ServerRequest(new URL(target), token).saveFile(path);
                    initiateFallback(i, result);
                }
            }

        } catch (Exception e) {
            return new ServerRequest.Result(ServerRequest.Result.DOWNLOAD_ERROR, e.getMessage());
        }
        // Null here means no attempt ran because the host list was empty.
        return result != null ? result : new ServerRequest.Result(ServerRequest.Result.DOWNLOAD_ERROR, "No host available.");
    }

    public ServerRequest.Result getFileContents(@NonNull String path, @NonNull String url) {
        // Downloads into a temporary file named by a random number under path, so /tmp/dl with
        // 12345 gives /tmp/dl/12345.
        path += (path.endsWith("/") ? "" : "/") + Math.abs(new Random().nextInt());
        ServerRequest.Result result = safeFile(url, path);

        if(result.isValidResponse()) {
            try {
                result.setResponseData(readBytes(path));
            } catch (Throwable e) {
                result = new ServerRequest.Result(ServerRequest.Result.DOWNLOAD_ERROR, e.getMessage());
            } finally {
                // After a valid download the temporary file is deleted whether or not reading
                // succeeded; a failed delete is only logged.
                if (!new File(path).delete()) Log.debug(Flow.UPDATE, getClass(), "Could not delete temporary file: " + path);
            }
        }

        return result;
    }

    public static abstract class RequestParameter {

        /**
         * A string counts only when non-empty, unless the first optional flag is true; other
         * values only need to be non-null. So applicable("") is false, applicable("", true) is
         * true, and applicable(null, true) is false.
         */
        public static boolean applicable(Object arg, Boolean... empty) {
            boolean allowEmpty = empty.length != 0 && empty[0];

            if (arg instanceof String) {
                return allowEmpty || !((String) arg).isEmpty();
            } else {
                return arg != null;
            }
        }

        public abstract String getPath();
        public abstract String getMethod();
        public abstract GeneratedMessageLite getParameter();
        public abstract boolean requiresAuthorization();
    }

    public static class Response<T extends GeneratedMessageLite> {

        private final int responseCode;
        private final String reason;
        private T result;

        public Response(int responseCode, String reason) {
            this(responseCode, reason, null, null);
        }

        /**
         * A null result becomes EMPTY_RESULT with no data, the code the constructor checks after a
         * Region request.
         */
        public Response(ServerRequest.Result result, Parser<T> parser) {
            this(
                    result == null ? EMPTY_RESULT : result.getResponseCode(),
                    result == null ? "Result is empty" : result.getReason(),
                    result == null ? null : result.getResponseData(),
                    parser
            );
        }

        public Response(int responseCode, String reason, byte[] data, Parser<T> parser) {
            this.responseCode = responseCode;
            this.reason = reason;

            // The payload is parsed only for a successful code with data; a parse failure leaves
            // result null while the code still counts as valid.
            if (ServerRequest.Result.isValidResponse(responseCode) && data != null) {
                try {
                    result = parser.parseFrom(data);
                } catch (Exception e) {
                    result = null;
                }
            }
        }

        public int getCode() {
            return responseCode;
        }

        public String getReason() {
            return reason;
        }

        public T getResult() {
            return result;
        }

        /**
         * For a 2xx response, returns the parsed message's getError value, found by reflection. A
         * null result, a missing method or a non-int return gives 0, and any other response
         * returns its own code.
         */
        public int getCombinedCode() {
            if (isValidResponse()) {
                try {
                    return (int) result.getClass().getDeclaredMethod("getError").invoke(result);
                } catch (Exception e) {
                    return 0;
                }
            } else {
                return responseCode;
            }
        }

        public boolean isValidResponse() {
            return responseCode > 199 && responseCode < 300;
        }
    }

    /**
     * Credentials that requestToken passes to AuthLogin.
     */
    public static class Login {
        String user;
        String password;

        public Login(String user, String password) {
            this.user = user;
            this.password = password;
        }

        public String getUser() {
            return user;
        }

        public String getPassword() {
            return password;
        }
    }
}
