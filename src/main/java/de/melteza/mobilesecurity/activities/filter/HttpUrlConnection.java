package de.melteza.mobilesecurity.activities.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request to a URL, written from LocationPickerFragment's geocoding lookups: Execute sends
 * it, then the response body (null when there is none) and status code can be read.
 */
public class HttpUrlConnection {

    public enum RequestMethod { GET, POST }

    private final String url;
    private String response;
    private int responseCode;

    public HttpUrlConnection(String url) {
        this.url = url;
    }

    public void Execute(RequestMethod method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            responseCode = connection.getResponseCode();
            InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                response = out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    public String getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
