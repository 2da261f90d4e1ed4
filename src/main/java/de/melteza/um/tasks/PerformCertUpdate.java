/*
 * Fetches certificate data from the server for the given user and hex value and wraps the reply.
 * execute calls getCerts, which builds a new ServerConnection for each call. It then copies the
 * reply's code and validity flag into a CertTaskResult, which also keeps the full reply.
 */
package de.melteza.um.tasks;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.protobuf.UpCert;
import de.melteza.um.requests.certs.RequestCerts;

public class PerformCertUpdate {

    public static CertTaskResult execute(String email, String hex) {

        // No check for null or empty credentials happens here; both are passed straight into the
        // login.
        ServerConnection.Response<UpCert.CertResult> response = getCerts(email, hex);
        return new CertTaskResult(response.getCode(), response.isValidResponse(), response);
    }

    public static ServerConnection.Response<UpCert.CertResult> getCerts(String user, String hex) {
        ServerConnection.Login login = new ServerConnection.Login(user, hex);

        ServerConnection connection = new ServerConnection(login);

        return RequestCerts.execute(connection);
    }

    /**
     * Fields are set only by the package-private constructor and read through getters.
     */
    public static class CertTaskResult {
        private int status;
        private boolean isValidResponse;
        private ServerConnection.Response<UpCert.CertResult> resultResponse;

        CertTaskResult(int status, boolean isValidResponse, ServerConnection.Response<UpCert.CertResult> response) {
            this.status = status;
            this.isValidResponse = isValidResponse;
            resultResponse = response;
        }

        public int getStatus() {
            return status;
        }

        public boolean isValidResponse() {
            return isValidResponse;
        }

        public ServerConnection.Response<UpCert.CertResult> getResultResponse() {
            return resultResponse;
        }
    }
}
