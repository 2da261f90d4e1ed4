/*
 * Requests renewal information with a POST to the login renewinfo endpoint that needs no
 * authorization. The field form puts username, password, component and language into a RenewInfo
 * message for each value the shared applicable check accepts. The message form runs it on the
 * connection and parses a RenewInfoResult.
 */
package de.melteza.um.requests.login;

import com.google.protobuf.GeneratedMessageLite;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpLogin;

public class RenewInfo extends ServerConnection.RequestParameter {

    private UpLogin.RenewInfo info;

    /**
     * The constructor is public, so callers can also build the request object directly instead of
     * going through execute.
     */
    public RenewInfo(UpLogin.RenewInfo info) {
        this.info = info;
    }

    @Override
    public GeneratedMessageLite getParameter() {
        return info;
    }

    @Override
    public String getMethod() {
        return ServerRequest.METHOD_POST;
    }

    /**
     * The same flags array is passed to all four applicable calls, and the return type is a raw
     * Response.
     */
    public static ServerConnection.Response execute(ServerConnection connection, String username, String password, String component, String language, Boolean... parametersApplicable) {
        UpLogin.RenewInfo.Builder builder = UpLogin.RenewInfo.newBuilder();
        if (ServerConnection.RequestParameter.applicable(username, parametersApplicable)) {
            builder.setUsername(username);
        }
        if (ServerConnection.RequestParameter.applicable(password, parametersApplicable)) {
            builder.setPassword(password);
        }
        if (ServerConnection.RequestParameter.applicable(component, parametersApplicable)) {
            builder.setComponent(component);
        }
        if (ServerConnection.RequestParameter.applicable(language, parametersApplicable)) {
            builder.setLanguage(language);
        }
        return execute(connection, builder.build());
    }

    public static ServerConnection.Response execute(ServerConnection connection, UpLogin.RenewInfo renewInfo) {
        ServerRequest.Result result = connection.executeRequest(new RenewInfo(renewInfo));
        return new ServerConnection.Response<>(result, UpLogin.RenewInfoResult.PARSER);
    }

    @Override
    public String getPath() {
        return "/api/login/renewinfo";
    }

    @Override
    public boolean requiresAuthorization() {
        return false;
    }
}
