/*
 * Lets a user load a text request from external storage, pair it with a random GUID and post both
 * as a multipart form over HTTPS, then shows the server's reply. onCreate wires the load button,
 * which copies request.txt into the editable request field, and the send button, which calls
 * sendRequest. sendRequest reads the fields on the UI thread, disables sending and hands off to an
 * AsyncTask. Its background step loads two keystores through lazily cached, synchronized getters,
 * checks the connection with GDataTrustManager and posts. onPostExecute then shows the reply and
 * re-enables sending.
 */
package de.melteza.mobilesecurity.intents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.melteza.logging.Log;
import de.melteza.mii.ClientHttpRequest;
import de.melteza.mobilesecurity.R;
import de.melteza.util.GDataTrustManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SigCloudConnector extends GdActivity {

    Button m_load;
    Button m_send;
    EditText m_guid;
    EditText m_request;
    TextView m_response;
    /**
     * Both stores stay null until their getter first loads them, then are reused for the rest of
     * the activity's life.
     */
    private KeyStore m_keyStore;
    private KeyStore m_trustStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sigcloud_connector);
        m_load = (Button) findViewById(R.id.load_request);
        m_send = (Button) findViewById(R.id.cloud_send);
        m_guid = (EditText) findViewById(R.id.cloud_guid);
        m_request = (EditText) findViewById(R.id.cloud_request);
        m_response = (TextView) findViewById(R.id.cloud_response);
        // A fresh random GUID is generated each time the activity is created; the user may edit it
        // before sending.
        m_guid.setText(UUID.randomUUID().toString());
        m_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File request_txt = new File(Environment.getExternalStorageDirectory(), "request.txt");
                // Without the file, a toast is shown and the request field is left as it was.
                if (!request_txt.exists()) {
                    Toast.makeText(getApplication(), "Create request.txt on SD Card", Toast.LENGTH_SHORT).show();
                    return;
                }
                final StringWriter writer = new StringWriter();
                try {
                    final FileReader reader = new FileReader(request_txt);
                    int read;
                    final char buffer[] = new char[1024];
                    // Copies up to 1024 chars per read until read returns -1; if an exception is
                    // thrown, whatever was read so far (possibly nothing) still goes into the
                    // field below.
                    while(-1 != (read = reader.read(buffer)))
                        writer.write(buffer, 0, read);
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                m_request.setText(writer.toString());
            }
        });
        m_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest();
            }
        });
    }
    private synchronized KeyStore getTrustStore()
            throws KeyStoreException, IOException, NoSuchAlgorithmException,
            CertificateException {
        // Only the first call loads the BKS store from the raw resource; later calls return the
        // cached instance, and synchronized keeps two background tasks from loading it twice.
        if (m_trustStore == null) {
            InputStream is = getApplication().getResources().openRawResource(R.raw.truststore);
            char[] password = "KEYSTORE_PASSWORD".toCharArray();
            m_trustStore = KeyStore.getInstance("BKS");
            m_trustStore.load(is, password);
        }
        return m_trustStore;
    }
    private synchronized KeyStore getKeyStore()
            throws FileNotFoundException, KeyStoreException, IOException,
            NoSuchAlgorithmException, CertificateException {
        if (m_keyStore == null) {
            // Reads key.p12 from the external storage root; if it is missing, the
            // FileNotFoundException propagates to doInBackground's catch and the task returns "".
            FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/key.p12");
            char[] password = "KEYSTORE_PASSWORD".toCharArray();
            m_keyStore = KeyStore.getInstance("PKCS12");
            m_keyStore.load(fis, password);
        }
        return m_keyStore;
    }
    private void sendRequest() {
        // Both values are read here on the UI thread, because doInBackground must not touch the
        // views.
        final String guid = m_guid.getText().toString();
        final String request = m_request.getText().toString();
        // Sending stays disabled until onPostExecute, so the button cannot start a second request
        // while one is running.
        m_send.setEnabled(false);
        (new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(final String response) {
                // Runs on the UI thread; on any failure the result is "", which clears the
                // response view.
                m_response.setText(response);
                m_send.setEnabled(true);
            }
            @Override
            protected String doInBackground(String... args) {
                // Stays "" on every failure path, including the invalid-server return and any
                // caught exception.
                String result = "";
                HttpsURLConnection con = null;
                try {
                    URL url = new URL("https://sigcloud-server.example/echo/txt");
                    KeyStore trustKeyStore = getTrustStore();
                    KeyStore myKeyStore = getKeyStore();
                    // Both factories use X509; the key manager needs the same password to unlock
                    // the private key entries in the PKCS12 store.
                    TrustManagerFactory trustStoreFactory = TrustManagerFactory.getInstance("X509");
                    trustStoreFactory.init(trustKeyStore);
                    KeyManagerFactory myKeyFactory = KeyManagerFactory.getInstance("X509");
                    myKeyFactory.init(myKeyStore, "KEYSTORE_PASSWORD".toCharArray());
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(myKeyFactory.getKeyManagers(), trustStoreFactory.getTrustManagers(), null);
                    con = (HttpsURLConnection)url.openConnection();
                    // GDataTrustManager decides validity; when it reports the connection invalid,
                    // the reason is logged and nothing is posted.
                    GDataTrustManager.ServerValidationResult serverValidationResult = GDataTrustManager.verifyHttpsConnection(con);
                    if(serverValidationResult.isInvalid()) {
                        Log.error("Failed to connect to SigCloud " + serverValidationResult.getReason(), getClass().getName());
                        if(con != null){
                            con.disconnect();
                        }
                        return "";
                    }

                    final ClientHttpRequest clientHttpRequest = new ClientHttpRequest(con);
                    clientHttpRequest.setParameter("guid", guid);
                    // The request text goes as a file part named request.txt, encoded with the
                    // platform default charset.
                    clientHttpRequest.setParameter("request", "request.txt", new ByteArrayInputStream(request.getBytes()));
                    final InputStream in = clientHttpRequest.post();
                    try {
                        final ByteArrayOutputStream tmp = new ByteArrayOutputStream(4096);
                        final DataInputStream dataInputStream = new DataInputStream(in);
                        try {
                            final byte[] buffer = new byte[4096];
                            int count;
                            // Copies the reply in 4096-byte chunks until end of stream; toString
                            // decodes it with the platform default charset.
                            while((count = dataInputStream.read(buffer, 0, buffer.length)) != -1)
                                tmp.write(buffer, 0, count);
                            result = tmp.toString();
                        } finally {
                            dataInputStream.close();
                        }
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    // Any exception, from keystore loading to the network, is logged here and
                    // leaves result as "".
                    Log.error("Failed to connect to SigCloud " + e, getClass().getName());
                } finally {
                    // The connection is released on both the success and the failure path.
                    if(con != null){
                        con.disconnect();
                    }
                }
                return result;
            }
        }).execute(guid, request);
    }
}
