/*
 * Sends a GET request to the VPN create-login path over the given ServerConnection and wraps the
 * result in a Response parsed as a VpnCreateLoginResult. The request has no body, because
 * getParameter returns null, and it is marked as needing authorization.
 */
package de.melteza.um.requests.vpn;

import com.google.protobuf.GeneratedMessageLite;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpVpn;

public class CreateLogin extends ServerConnection.RequestParameter {

    /**
     * Private, so instances are only created inside execute.
     */
    private CreateLogin() {
    }

    @Override
    public String getPath() {
        return "/api/vpn/createlogin";
    }

    @Override
    public GeneratedMessageLite getParameter() {
        return null;
    }

    @Override
    public boolean requiresAuthorization() {
        return true;
    }

    @Override
    public String getMethod() {
        return ServerRequest.METHOD_GET;
    }

    public static ServerConnection.Response<UpVpn.VpnCreateLoginResult> execute(ServerConnection connection) {
        // Execute VPN create login request
        ServerRequest.Result result = connection.executeRequest(new CreateLogin());
        return new ServerConnection.Response<>(result, UpVpn.VpnCreateLoginResult.parser());
    }
}
