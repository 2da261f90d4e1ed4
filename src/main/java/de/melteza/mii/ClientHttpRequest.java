package de.melteza.mii;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A multipart/form-data POST over a given connection: parameters are added as parts (a file as a
 * file part), post() sends them and returns the response body.
 */
public class ClientHttpRequest {

    private static final String CRLF = "\r\n";

    private final HttpURLConnection connection;
    /**
     * A random boundary is unlikely to occur inside any part's content.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private OutputStream out;

    public ClientHttpRequest(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        // Method and headers are set here, because they can't change once out() opens the stream.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /**
     * Opened lazily on the first write, which is when the connection is made.
     */
    private OutputStream out() throws IOException {
        if (out == null) {
            out = connection.getOutputStream();
        }
        return out;
    }

    private void write(String text) throws IOException {
        out().write(text.getBytes(StandardCharsets.UTF_8));
    }

    public void setParameter(String name, String value) throws IOException {
        // Each part is written as: boundary line, headers, blank line, content, CRLF.
        write("--" + boundary + CRLF);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + CRLF + CRLF);
        write(value + CRLF);
    }

    public void setParameter(String name, Object value) throws IOException {
        setParameter(name, String.valueOf(value));
    }

    public void setParameter(String name, File file) throws IOException {
        // The file is closed here, after its part has been fully written.
        try (InputStream in = new FileInputStream(file)) {
            setParameter(name, file.getName(), in);
        }
    }

    /** Adds a file part named filename whose content is read from in. */
    public void setParameter(String name, String filename, InputStream in) throws IOException {
        write("--" + boundary + CRLF);
        write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"" + CRLF);
        write("Content-Type: application/octet-stream" + CRLF + CRLF);
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out().write(buffer, 0, read);
        }
        write(CRLF);
    }

    public InputStream post() throws IOException {
        // The closing boundary ends in "--". No part may be added after post().
        write("--" + boundary + "--" + CRLF);
        out().close();
        // Reading the response sends the request. An error status throws IOException here.
        return connection.getInputStream();
    }
}
