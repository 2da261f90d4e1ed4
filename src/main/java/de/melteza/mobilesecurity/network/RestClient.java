/*
 * Wraps one HttpsURLConnection for a single JSON request. The constructor opens the connection and
 * sets the method and headers, setEntity, setCredentials and addHeader adjust the pending request,
 * and execute sends any body, checks the server through GDataTrustManager, reads status, headers
 * and body into an HttpStatusResponse and finally disconnects. Because execute disconnects in its
 * finally block, an instance serves one request. Every request asks for gzip replies, and a body
 * can be gzipped before it is sent. A single Gson with a Date adapter is built lazily under a lock
 * and shared by all callers.
 */
package de.melteza.mobilesecurity.network;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.inapp.util.Base64;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.scan.cloud.DateTimeAdapter;
import de.melteza.util.GDataTrustManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class RestClient
{

    /**
     * Method codes accepted by the constructor; a value that matches none of them still gets the
     * JSON and gzip headers but no explicit method.
     */
    public static final int GET = 3;
    public static final int PUT = 2;
    public static final int POST = 1;
    static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";

    public static final String ENCODING_GZIP = "gzip";

    /**
     * Stays null if openConnection or the cast to HttpsURLConnection fails in the constructor,
     * because that exception is only logged.
     */
    HttpsURLConnection httpsUrlConnection;
    /**
     * Request body bytes; while null, execute writes no body even for POST or PUT.
     */
    private byte[] mEntity;
    private static Gson sGson;
    private static final Object sLock = new Object();



    public String getAndroidVersion()
    {
        String release = Build.VERSION.RELEASE;
        return " Android " + release;
    }

    /**
     * POST and PUT turn on output so execute can write a body, and only POST adds a User-Agent
     * built from the Android release and device model.
     */
    private void setupHttpUrlConnection(int method) throws ProtocolException
    {
        switch (method)
        {
            case POST:
                httpsUrlConnection.setDoOutput(true);
                httpsUrlConnection.setRequestMethod("POST");
                String user_agent_string = "G DATA MobileSecurity/26.6.0.e1ca9304 Flavor/download (Linux;" + getAndroidVersion() + "; " + Build.MODEL + ")";
                httpsUrlConnection.setRequestProperty("User-Agent", user_agent_string);
                break;
            case PUT:
                httpsUrlConnection.setDoOutput(true);
                httpsUrlConnection.setRequestMethod("PUT");
                break;
            case GET:
                httpsUrlConnection.setDoOutput(false);
                httpsUrlConnection.setRequestMethod("GET");
                break;
        }
        httpsUrlConnection.setRequestProperty("Content-Type", CONTENT_TYPE_JSON);
        httpsUrlConnection.setRequestProperty(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);

    }

    /**
     * Any exception here, including a non-HTTPS URL failing the cast, is logged and swallowed, so
     * the caller still gets an instance.
     */
    public RestClient(URL url, int method) throws URISyntaxException
    {
        try
        {
            this.httpsUrlConnection = (HttpsURLConnection) url.openConnection();
            setupHttpUrlConnection(method);
        } catch (Exception e)
        {
            Log.error(e.toString(), this.getClass().getName());
        }
    }

    /**
     * With compress the string is gzipped through MyUtil, otherwise it is encoded in the platform
     * default charset; if compression throws, mEntity keeps whatever value it had before.
     */
    public void setEntity(String entity, boolean compress)
    {
        try
        {
            if (compress)
                mEntity = MyUtil.gzipCompressString(entity);
            else
                mEntity = entity.getBytes();
        } catch (IOException e)
        {
            Log.error("Failed to compress Data: \r" + entity + "\r" + e.toString(), this.getClass().getName());
        }
    }

    /**
     * Builds a Basic Authorization header: user and password are joined as "user:password",
     * encoded to bytes in the default charset and then to Base64.
     */
    public void setCredentials(String userName, String password)
    {
        String credentials = userName + ":" + password;
        String base64EncodedCredentials = Base64.encode(credentials.getBytes());
        httpsUrlConnection.setRequestProperty("Authorization", "Basic " + base64EncodedCredentials);
    }

    /**
     * setRequestProperty replaces any earlier value for the same key, so a repeated call
     * overwrites the header rather than adding one.
     */
    public void addHeader(String key, String val)
    {
        httpsUrlConnection.setRequestProperty(key, val);
    }

    /**
     * The trust check runs before the body is written, so no data goes to a server that fails
     * validation. When there is no body, it runs once afterwards instead. The response is returned
     * even when validation fails, then with status 0.
     */
    public HttpStatusResponse execute() throws IOException
    {
        BufferedInputStream inputStream = null;

        try
        {
            HttpStatusResponse statusResponse = new HttpStatusResponse();
            GDataTrustManager.ServerValidationResult res = null;
            if (httpsUrlConnection.getDoOutput() && mEntity != null)
            {
                // Fixed-length streaming sends the byte count as Content-Length instead of
                // buffering the body; it has to be set before the output stream is opened.
                httpsUrlConnection.setFixedLengthStreamingMode(mEntity.length);

                res = GDataTrustManager.verifyHttpsConnection(httpsUrlConnection);
                if (!res.isInvalid())
                {
                    DataOutputStream request = new DataOutputStream(httpsUrlConnection.getOutputStream());
                    request.write(mEntity);
                    request.flush();
                    request.close();
                }
            }

            // res is still null for GET or for a request without a body, so the server is verified
            // here instead.
            if (res == null )
            {
                res = GDataTrustManager.verifyHttpsConnection(httpsUrlConnection);
            }

            // On a failed check nothing is read, and the returned response keeps status 0, an
            // empty message and an empty header map.
            if (res.isInvalid())
            {
                Log.error("Failed to init RestClient: " + res.getReason(), this.getClass().getName());
            }
            else
            {
                final Map<String, String> headers = new HashMap<>();
                Map<String, List<String>> headerFields = httpsUrlConnection.getHeaderFields();
                if (null != headerFields)
                {
                    // getHeaderField keeps one value per name, the last one sent, so a repeated
                    // header ends up as a single map entry.
                    for (String key : headerFields.keySet()) 
                    {
                        headers.put(key, httpsUrlConnection.getHeaderField(key));
                    }
                }

                statusResponse.setHeaders(headers);

                // getResponseCode sends the request if that has not happened yet and parses the
                // status line.
                int statusCode = httpsUrlConnection.getResponseCode();
                if(statusCode!=200) {
                    Log.info(String.format("Server Answered with %s", httpsUrlConnection.getResponseMessage()), this.getClass().getName());
                }
                statusResponse.setStatus(statusCode);
                // For 304, 204 and 500 no body is read and the message stays empty; every other
                // code has its body read, error codes included.
                if (statusCode != 304 && statusCode != 204 && statusCode != 500) {
                    InputStream responseStream;
                    try {
                        responseStream = httpsUrlConnection.getInputStream();
                    } catch (IOException e) {
                        // error responses deliver their body through the error stream
                        responseStream = httpsUrlConnection.getErrorStream();
                    }

                    try {
                        inputStream = new BufferedInputStream(responseStream);
                        String contentEncoding = httpsUrlConnection.getContentEncoding();
                        //TODO hier wird der return-Wert vom Server in ein String umgewandelt.
                        // Dies bedeutet aber, das Zeichen, die nicht darstellbar sind, dann ggf nicht mehr gelesen werden konnen.
                        if (ENCODING_GZIP.equalsIgnoreCase(contentEncoding)) {
                            statusResponse.setStatusMessage(MyUtil.decompressGzipStream(inputStream));
                        } else {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
                            DataInputStream dis = new DataInputStream(inputStream);
                            try {
                                byte[] buffer = new byte[4096];
                                int bytesRead = 0;
                                // Reads 4096-byte chunks until read returns -1, then turns the
                                // collected bytes into a String in the platform default charset.
                                while ((bytesRead = dis.read(buffer, 0, buffer.length)) != -1) {
                                    baos.write(buffer, 0, bytesRead);
                                }
                                statusResponse.setStatusMessage(new String(baos.toByteArray()));
                            } finally {
                                dis.close();
                            }
                        }
                    } catch (Exception e) {
                        // an unreadable body leaves the status message as it is
                    }

                }
            }
            return statusResponse;
        } finally
        {
            // The nested finally makes sure disconnect still runs if closing the stream throws.
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            }
            finally
            {
                if( httpsUrlConnection != null)
                {
                    httpsUrlConnection.disconnect();
                }
            }
        }
    }

    /**
     * The lock lets only one thread build the Gson, even when several call at once. All later
     * calls get that same instance, which serializes Date through DateTimeAdapter and
     * pretty-prints its output.
     */
    public static Gson getGson() {
        synchronized (sLock) {
            if (sGson == null) {
                sGson = new GsonBuilder()
                        .registerTypeAdapter(Date.class, new DateTimeAdapter())
                        .setPrettyPrinting()
                        .create();
            }

            return sGson;
        }
    }

}
