package de.melteza.um.requests.update;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpUpdate;

/**
 * Request for the update version endpoint. It is sent as a POST without authorization, so the
 * username and password travel inside the message body instead.
 */
public class UpdateVersion extends ServerConnection.RequestParameter {

    private final UpUpdate.UpdateVersion version;

    /**
     * Private so that instances are only created through the static execute methods.
     */
    private UpdateVersion(UpUpdate.UpdateVersion version) {
        this.version = version;
    }

    @Override
    public String getPath() {
        return "/api/update/version";
    }

    @Override
    public UpUpdate.UpdateVersion getParameter() {
        return version;
    }

    @Override
    public String getMethod() {
        return ServerRequest.METHOD_POST;
    }

    /**
     * Performs update version request.
     *
     * @param connection     {@link ServerConnection}
     * @param username       Username
     * @param password       Password
     * @param component      Component
     * @param language       Language
     * @param currentVersion Current version
     * @param params         Marks if the parameter default value should be replaced
     * @return {@link ServerConnection.Response}
     */
    public static ServerConnection.Response execute(ServerConnection connection, String username, String password, String component, String language, String currentVersion, Boolean... params) {
        // Build update version
        UpUpdate.UpdateVersion.Builder version = UpUpdate.UpdateVersion.newBuilder();

        // Set username?
        if (ServerConnection.RequestParameter.applicable(username, params)) {
            // Each field is copied only when applicable() allows it for this value and the params
            // flags. A field that is left unset keeps the protobuf default.
            version.setUsername(username);
        }
        // Set password?
        if (ServerConnection.RequestParameter.applicable(password, params)) {
            version.setPassword(password);
        }
        // Set component?
        if (ServerConnection.RequestParameter.applicable(component, params)) {
            version.setComponent(component);
        }
        // Set language?
        if (ServerConnection.RequestParameter.applicable(language, params)) {
            version.setLanguage(language);
        }
        // Set current version?
        if (ServerConnection.RequestParameter.applicable(currentVersion, params)) {
            version.setCurrentVersion(currentVersion);
        }

        // Delegates to the overload that takes a built message, so both paths send the same
        // request.
        return execute(connection, version.build());
    }

    /**
     * Performs update version request.
     *
     * @param connection {@link ServerConnection}
     * @param version    {@link UpUpdate.UpdateVersion}
     * @return {@link ServerConnection.Response}
     */
    public static ServerConnection.Response execute(ServerConnection connection, UpUpdate.UpdateVersion version) {
        // Execute update version request
        ServerRequest.Result result = connection.executeRequest(new UpdateVersion(version));
        // The result is wrapped with the UpdateVersionResult parser. The raw Response type is
        // returned, so callers must cast the parsed result themselves.
        return new ServerConnection.Response<>(result, UpUpdate.UpdateVersionResult.parser());
    }

    @Override
    public boolean requiresAuthorization() {
        // Returns false: this endpoint does not use connection-level authorization and relies on
        // the credentials in the body.
        return false;
    }
}
