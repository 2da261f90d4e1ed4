/*
 * Sends requests to one fixed URL and wraps every outcome in a Result, whether it is an HTTP
 * status or a negative local error code. sendRequest opens an HTTPS connection, sets protobuf
 * headers, writes the body only for POST, and passes the connection to receiveResult, which
 * buffers the reply in memory. saveFile instead passes the connection to receiveAndSaveResult,
 * which streams the body to disk while computing its SHA-256 hash and byte count. Each call opens
 * its own connection and disconnects it before returning, and url and token are set only by the
 * constructors.
 */
package de.melteza.um.connection;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;

import javax.net.ssl.HttpsURLConnection;

public class ServerRequest {
    private static final String PROPERTY_NAME_ACCEPT = "Accept";
    private static final String PROPERTY_NAME_CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_APPLICATION_PROTOBUF = "application/x-protobuf";
    private static final String PROPERTY_NAME_USER_AGENT = "User-Agent";
    private static final String USER_AGENT_GDATA = "G DATA Agent/1.0";

    /**
     * Sent on every saveFile call, but by sendRequest only when token is not null.
     */
    private static final String PROPERTY_NAME_X_APP_TOKEN = "X-App-Token";

    private static final int CONNECT_TIMEOUT = 60000;
    private static final int READ_TIMEOUT = 60000;

    public static String METHOD_GET = "GET";
    public static String METHOD_POST = "POST";

    private final URL url;
    private String token;

    /**
     * Holds either an HTTP status or a local error code, an optional message, and either an
     * in-memory body or the saved file's name, hash and size, depending on which constructor built
     * it.
     */
    public static class Result {

        // Local error codes, kept apart from HTTP status codes
        public static int RECEIVE_ERROR = -101;
        /**
         * These codes are all at or below -100, so logResult logs only these local failures and
         * never a real HTTP status.
         */
        public static int SEND_ERROR = -102;
        public static int FINALIZE_ERROR = -103;
        public static int DOWNLOAD_ERROR = -104;
        public static int UNKNOWN_HOST = -105;
        public static int CHECKSUM_ERROR = -106;
        public static int FILE_NOT_FOUND = -107;

        private final int responseCode;
        private final String reason;
        private byte[] responseData;
        private String sha256;
        private String fileName;
        private int fileSize;

        private void logResult(int responseCode, String reason) {
            if (responseCode <= -100) {
                Log.debug(Flow.UPDATE, this.getClass(),
                        "Creating result for server request: [" + responseCode + "] [" + reason + "]");
            }
        }

        public Result(int responseCode, String reason) {
            logResult(responseCode, reason);
            this.responseCode = responseCode;
            this.reason = reason;
            this.responseData = null;
        }

        public Result(int responseCode, String reason, String fileName, String sha256, int fileSize) {
            logResult(responseCode, reason);
            this.responseCode = responseCode;
            this.reason = reason;
            this.responseData = null;

            this.fileName = fileName;
            this.sha256 = sha256;
            this.fileSize = fileSize;
        }

        public Result(int responseCode, String reason, byte[] responseData) {
            logResult(responseCode, reason);
            this.responseCode = responseCode;
            this.reason = reason;
            this.responseData = responseData;
        }

        public int getResponseCode() {
            return responseCode;
        }

        /**
         * Collapses the code for callers: any 2xx gives 0, any local negative code gives -2, and
         * other HTTP codes pass through, so 204 gives 0, -105 gives -2 and 404 gives 404.
         */
        public int getServerStatusCode() {
            if (isValidResponse()) {
                return 0;
            }
            return responseCode < 0 ? -2 : responseCode;
        }

        public String getReason() {
            return reason;
        }

        public String getSha256() {
            return sha256;
        }

        public String getFileName() {
            return fileName;
        }

        public int getFileSize() {
            return fileSize;
        }

        public byte[] getResponseData() {
            return responseData;
        }

        public void setResponseData(byte[] responseData) {
            this.responseData = responseData;
        }

        /**
         * True only for 200 through 299, so a 3xx redirect code left unfollowed counts as a
         * failure.
         */
        public boolean isValidResponse() {
            return ((responseCode > 199) && (responseCode < 300));
        }

        public static boolean isValidResponse(int responseCode) {
            return ((responseCode > 199) && (responseCode < 300));
        }
    }

    public ServerRequest(URL url) {
        this.url = url;
    }

    /**
     * A null token here behaves like the single-argument constructor for sendRequest, which then
     * omits the token header.
     */
    public ServerRequest(URL url, String token) {
        this.url = url;
        this.token = token;
    }

    /**
     * Reads the digest as an unsigned number and prints it as zero-padded hex two characters per
     * byte, so a SHA-256 value always gives 64 characters, even when its leading byte is 0x00.
     */
    private String getHash(final MessageDigest digest) {
        byte[] hashArray = digest.digest();
        BigInteger bigint = new BigInteger(1, hashArray);
        return String.format("%0" + (hashArray.length << 1) + "x", bigint);
    }

    /**
     * The body is fully read and written before the status is asked for; on an error status
     * getInputStream throws, and the catch turns that into DOWNLOAD_ERROR with no hash.
     */
    private Result receiveAndSaveResult(HttpURLConnection connection, String fileName) {
        byte[] responseBuffer = new byte[2048];
        Result result;
        String responseMessage;
        int responseCode;
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            int fileSize = 0;
            int numberOfBytesRead;

            // Strips the last path segment to get the parent folder, e.g. "/data/up/a.bin" becomes
            // "/data/up/", so the folders exist before the file is opened.
            File file = new File(fileName.replaceAll("/[^/]+$", "/"));
            file.mkdirs();

            BufferedOutputStream outputStream = new BufferedOutputStream(
                    SentryFileOutputStream.Factory.create(new FileOutputStream(file = new File(fileName)), file));
            while ((numberOfBytesRead = connection.getInputStream().read(responseBuffer)) != -1) {
                outputStream.write(responseBuffer, 0, numberOfBytesRead);
                digest.update(responseBuffer, 0, numberOfBytesRead);
                // Counts the bytes actually written, so fileSize matches the hashed content.
                fileSize += numberOfBytesRead;
            }
            outputStream.close();

            responseMessage = connection.getResponseMessage();
            responseCode = connection.getResponseCode();

            result = new Result(responseCode, responseMessage, fileName, getHash(digest), fileSize);
        } catch (Exception e) {
            Log.error(Flow.UPDATE, this.getClass(), "Saving file failed: " + fileName, e);
            result = new Result(Result.DOWNLOAD_ERROR, e.getMessage());
        }
        return result;
    }

    private Result receiveResult(HttpsURLConnection connection) {
        Result result;
        String responseMessage;
        int responseCode;
        int numberOfBytesRead;
        byte[] content;
        byte[] responseBuffer = new byte[2048];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // Asking for the status first decides whether the body comes from the input or the
            // error stream, since for an error status the input stream throws instead.
            responseCode = connection.getResponseCode();

            // Read data if status is okay
            if (Result.isValidResponse(responseCode)) {
                while ((numberOfBytesRead = connection.getInputStream().read(responseBuffer)) != -1) {
                    outputStream.write(responseBuffer, 0, numberOfBytesRead);
                }
            }
            // Read error details if status is not okay
            else {
                // getErrorStream can return null when there is no error body. In that case no
                // details are read and the result carries an empty body.
                InputStream errorStream = connection.getErrorStream();
                while (errorStream != null && (numberOfBytesRead = errorStream.read(responseBuffer)) != -1) {
                    outputStream.write(responseBuffer, 0, numberOfBytesRead);
                }
            }

            // Create result object depending on data
            content = outputStream.toByteArray();
            outputStream.close();
            responseMessage = connection.getResponseMessage();
            result = new Result(responseCode, responseMessage, content);
        } catch (IOException e) {
            // Failures while reading are caught here, so sendRequest reports them as RECEIVE_ERROR
            // rather than SEND_ERROR.
            result = new Result(Result.RECEIVE_ERROR, e.getMessage());
        }
        return result;
    }

    /**
     * data is written only for POST; for GET it is ignored and may be null.
     */
    Result sendRequest(byte[] data, String method) {
        URL url = this.url;

        HttpsURLConnection connection = null;
        BufferedOutputStream outStream = null;
        Result result;

        // Send request configuration and data to server and read response
        try {
            Log.debug(Flow.UPDATE, this.getClass(), "Sending request to {" + url.toString() + "}");
            // The cast requires an https URL; any other scheme throws ClassCastException, which
            // the general catch turns into SEND_ERROR.
            connection = (HttpsURLConnection) url.openConnection();

            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);
            // Output must be enabled before getOutputStream is called, and only POST sends a body.
            if (METHOD_POST.equals(method)) {
                connection.setDoOutput(true);
            }
            connection.setRequestMethod(method);

            connection.setRequestProperty(PROPERTY_NAME_USER_AGENT, USER_AGENT_GDATA);
            connection.setRequestProperty(PROPERTY_NAME_ACCEPT, CONTENT_TYPE_APPLICATION_PROTOBUF);
            connection.setRequestProperty(PROPERTY_NAME_CONTENT_TYPE, CONTENT_TYPE_APPLICATION_PROTOBUF);

            if (token != null) {
                connection.setRequestProperty(PROPERTY_NAME_X_APP_TOKEN, token);
            }

            if (METHOD_POST.equals(method)) {
                outStream = new BufferedOutputStream(connection.getOutputStream());
                outStream.write(data);
                outStream.flush();
                outStream.close();
            }

            result = receiveResult(connection);
        } catch (UnknownHostException e) {
            result = new Result(Result.UNKNOWN_HOST, e.getMessage());
        } catch (Exception e) {
            result = new Result(Result.SEND_ERROR, e.getMessage());
        } finally {
            try {
                if (outStream != null)
                    outStream.close();
                if (connection != null)
                    connection.disconnect();
            } catch (IOException e) {
                // Returning from finally replaces any result already built, so a failure while
                // closing hides even a successful response.
                return new Result(Result.FINALIZE_ERROR, e.getMessage());
            }
        }
        return result;
    }

    /**
     * The same connect and read timeouts as in sendRequest are set here.
     */
    Result saveFile(String fileName) {
        URL url = this.url;

        HttpURLConnection connection = null;
        Result resultWhenSaving;

        // Send request configuration and read response data as a file
        try {
            Log.debug(Flow.UPDATE, this.getClass(), "Saving content from {" + url.toString() + "} to {" + fileName + "}");
            connection = (HttpURLConnection) url.openConnection();

            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(false);

            connection.setRequestProperty(PROPERTY_NAME_USER_AGENT, USER_AGENT_GDATA);
            connection.setRequestProperty(PROPERTY_NAME_X_APP_TOKEN, token);

            // Failures during the transfer are caught inside receiveAndSaveResult, so the catches
            // below only cover opening and setting up the connection.
            resultWhenSaving = receiveAndSaveResult(connection, fileName);
        } catch (UnknownHostException e) {
            resultWhenSaving = new Result(Result.UNKNOWN_HOST, e.getMessage());
        } catch (IOException e) {
            resultWhenSaving = new Result(Result.DOWNLOAD_ERROR, e.getMessage());
        } finally {
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // As in sendRequest, a return here overrides any earlier result, including a
                // completed download.
                return new Result(Result.DOWNLOAD_ERROR, e.getMessage());
            }
        }
        return resultWhenSaving;
    }
}
