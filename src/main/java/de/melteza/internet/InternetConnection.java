package de.melteza.internet;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Utility Class for checking the internet connection.
 */
public class InternetConnection {

    /**
     * Checks if there is an internet connection.
     * @return true if there is an internet connection, false otherwise.
     */
    public boolean isInternetAvailable() {
        // Try to load a google page. If google is not reachable, try a second host.
        return checkConnection("https://clients3.google.com/generate_204") || checkConnection("https://www.securityvendor.example");
    }

    /**
     * Calls an URL to find out whether there is an internet connection.
     * @param url the url, we're trying to connect.
     * @return true, if the call was successful, false otherwise.
     */
    private boolean checkConnection(String url) {
        // Stays false unless a connection was made and the server answered 200 or 204; any
        // exception leaves it false.
        boolean result = false;

        try {
            HttpURLConnection lConnection = (HttpURLConnection) new URL(url).openConnection();
            lConnection.setRequestProperty("User-Agent", "Test");
            lConnection.setRequestProperty("Connection", "close");
            // Only the connect phase is bounded; no read timeout is set, so a server that accepts
            // but never answers can block getResponseCode.
            lConnection.setConnectTimeout(5000);
            lConnection.connect();
            // The generate_204 endpoint answers 204, while the second host is accepted with a
            // plain 200.
            if (lConnection.getResponseCode() == 204 || lConnection.getResponseCode() == 200)
                result = true;
        } catch (Exception e) {
            // Every failure, including a malformed URL or a timeout, is logged and reported as no
            // connection rather than thrown.
            Log.error(Flow.CORE, InternetConnection.class, "Error connecting to \"" + url + "\": " + e.getMessage(), e);
        }

        return result;
    }
}
