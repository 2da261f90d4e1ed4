/*
 * Describes a GET request to the certificate services endpoint that needs no authorization, and
 * runs it. execute wraps a CertResult message in an instance of this class and hands it to the
 * connection. It then parses the server result into a typed response with the CertResult parser.
 */
package de.melteza.um.requests.certs;

import com.google.protobuf.GeneratedMessageLite;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpCert;

public class RequestCerts extends ServerConnection.RequestParameter {

    private UpCert.CertResult register;

    public RequestCerts(UpCert.CertResult register) {
        this.register = register;
    }

    @Override
    public GeneratedMessageLite getParameter() {
        return register;
    }

    @Override
    public String getMethod() {
        return ServerRequest.METHOD_GET;
    }

    public static ServerConnection.Response<UpCert.CertResult> execute(ServerConnection connection) {
        // The one-argument form sends an empty CertResult message with no fields set.
        return execute(connection, UpCert.CertResult.newBuilder().build());
    }

    public static ServerConnection.Response<UpCert.CertResult> execute(ServerConnection connection, UpCert.CertResult register) {
        ServerRequest.Result result = connection.executeRequest(new RequestCerts(register));
        return new ServerConnection.Response<>(result, UpCert.CertResult.PARSER);
    }

    @Override
    public String getPath() {
        return "/api/cert/services";
    }

    @Override
    public boolean requiresAuthorization() {
        return false;
    }
}
