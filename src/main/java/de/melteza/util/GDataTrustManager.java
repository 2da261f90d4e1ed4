package de.melteza.util;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

/**
 * Checks the server of an HTTPS connection before anything is sent: the connection is opened (TLS
 * handshake with the connection's trust managers and host name check) and the server must show a
 * certificate chain whose certificates are all within their validity dates.
 */
public final class GDataTrustManager {

    private GDataTrustManager() {
    }

    /** Outcome of a check; invalid with the reason when the server can't be trusted. */
    public static final class ServerValidationResult {
        private final String reason;

        private ServerValidationResult(String reason) {
            this.reason = reason;
        }

        /**
         * A null reason is the only valid state.
         */
        public boolean isInvalid() {
            return reason != null;
        }

        public String getReason() {
            return reason;
        }
    }

    /**
     * Connects if not yet connected, then checks the chain. IO, security and state failures never
     * propagate: they come back as an invalid result whose reason is the exception's text.
     */
    public static ServerValidationResult verifyHttpsConnection(HttpsURLConnection connection) {
        try {
            connection.connect();
            Certificate[] chain = connection.getServerCertificates();
            if (chain == null || chain.length == 0) {
                return new ServerValidationResult("server shows no certificate");
            }
            for (Certificate certificate : chain) {
                // Non-X.509 certificates are skipped. checkValidity throws for an expired or not
                // yet valid certificate, which ends the loop as invalid.
                if (certificate instanceof X509Certificate) {
                    ((X509Certificate) certificate).checkValidity();
                }
            }
            return new ServerValidationResult(null);
        } catch (IOException | GeneralSecurityException | IllegalStateException e) {
            return new ServerValidationResult(e.toString());
        }
    }
}
