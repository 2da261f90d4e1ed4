package de.melteza.libjantiphishing;

import de.melteza.logging.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Client of the phishing request cloud: asks one server of the pool for the verdicts of a URL.
 * Written from its caller (UrlChecker); the query is the URL cloud's JSON lookup
 * (POST /url/v3, {"URLS":[url]}, answered with the verdict names of each URL), whose flags map
 * onto the bits of ServerResponse. The system property "webprotection.urlcloud.address" (the one
 * the current web protection reads) sends the query to that address instead of the pool.
 */
public final class SecSrv {

    static final String URL_CLOUD_ADDRESS_PROPERTY = "webprotection.urlcloud.address";
    private static final String QUERY_PATH = "/url/v3";
    private static final int TIMEOUT_MILLIS = 10000;

    /**
     * The array index is the bit, so the order must not change: RESULT_ERROR is bit 0, MALWARE bit
     * 2, BOTNET bit 8.
     */
    private static final String[] VERDICT_NAMES = {"RESULT_ERROR", "ENCRYPTION_ERROR", "MALWARE",
            "PHISHING", "CLASSIFIED", "WHITELISTED", "REVOKED", "SCAM", "BOTNET"};
    /**
     * These flags lie above the verdict bits 0..8 and never overlap them. ERROR is the sign bit,
     * which makes the value negative.
     */
    private static final int CHILDSAFE = 1 << 15;
    private static final int NORESPONSE = 1 << 29;
    private static final int ERROR = 1 << 31;

    private SecSrv() {
    }

    /**
     * @param useSSL         ask an HTTPS server of the region instead of a plain one of the pool
     * @param serverRegion   region of the server pool (empty: the default region)
     * @param url            the page to check
     * @param checkMalicious report pages flagged as malware, phishing or scam
     * @param checkChildsafe report pages not flagged as child safe
     * @return true if the page is to be blocked
     * @throws ServerNotReachableException if no server answered
     */
    public static boolean checkForPhishing(boolean useSSL, String serverRegion, String url,
                                           boolean checkMalicious, boolean checkChildsafe)
            throws ServerNotReachableException {
        ServerResponse response = query(useSSL, serverRegion, url);
        // Either check alone can block. With both false the result is always false.
        return (checkMalicious && response.isMalicious()) || (checkChildsafe && !response.isChildsafe());
    }

    /**
     * Forgets the phishing request server remembered for HTTPS requests, so the next one picks a
     * server anew (the debug screen's "clear cache").
     */
    public static void clearPhishingRequestsCache() {
        // An empty value is what clears the remembered HTTPS server.
        PhishingRequestServerAddressPool.setLastSuccessfulHttpsUrls("");
    }

    static ServerResponse query(boolean useSSL, String serverRegion, String url)
            throws ServerNotReachableException {
        String address = System.getProperty(URL_CLOUD_ADDRESS_PROPERTY);
        String server = null;
        // A non-empty property overrides the pool. Then server stays null, so a failure drops
        // nothing from the pool.
        if (address == null || address.isEmpty()) {
            server = PhishingRequestServerAddressPool.getRandomServerAddress(useSSL, serverRegion);
            // An empty address from the pool means no server is left.
            if (server.isEmpty()) {
                throw new ServerNotReachableException("no phishing request server available");
            }
            address = (useSSL ? "https://" : "http://") + server;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address + QUERY_PATH).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            byte[] body = new JSONObject().put("URLS", new JSONArray().put(url)).toString()
                    .getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // A non-200 answer yields an ERROR verdict and is not treated as unreachable, so the
            // server stays in the pool.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.error("phishing request server answered " + connection.getResponseCode(), SecSrv.class.getName());
                return new ServerResponse(ERROR);
            }
            return parse(readAll(connection.getInputStream()));
        } catch (IOException e) {
            // This server is dropped, so the next request picks another one.
            if (server != null) {
                // HTTPS servers aren't removed one by one. Forgetting the remembered one makes the
                // next request pick again.
                if (useSSL) {
                    PhishingRequestServerAddressPool.setLastSuccessfulHttpsUrls("");
                } else {
                    PhishingRequestServerAddressPool.removeIPAddressFromPool(server);
                }
            }
            throw new ServerNotReachableException(e.getMessage());
        } catch (org.json.JSONException e) {
            // Malformed JSON yields ERROR without dropping the server.
            return new ServerResponse(ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static ServerResponse parse(String answer) throws org.json.JSONException {
        // An empty body and an empty URLS list both give NORESPONSE. Only the first result is
        // read, since one URL is sent.
        if (answer.isEmpty()) {
            return new ServerResponse(NORESPONSE);
        }
        JSONArray results = new JSONObject(answer).getJSONArray("URLS");
        if (results.length() == 0) {
            return new ServerResponse(NORESPONSE);
        }
        JSONArray verdicts = results.getJSONObject(0).optJSONArray("VERDICTS");
        int value = 0;
        // Missing VERDICTS gives 0, and unlisted names are ignored. Example:
        // ["PHISHING","CHILDSAFE"] gives 1<<3 | 1<<15 = 32776.
        for (int i = 0; verdicts != null && i < verdicts.length(); i++) {
            String verdict = verdicts.getString(i);
            for (int bit = 0; bit < VERDICT_NAMES.length; bit++) {
                if (VERDICT_NAMES[bit].equals(verdict)) {
                    value |= 1 << bit;
                }
            }
            if ("CHILDSAFE".equals(verdict)) {
                value |= CHILDSAFE;
            }
        }
        return new ServerResponse(value);
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns 0 only for an empty buffer, so > 0 ends the loop at end of stream.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded at once, so a character split across two reads stays
            // intact.
            return out.toString("UTF-8");
        }
    }
}
