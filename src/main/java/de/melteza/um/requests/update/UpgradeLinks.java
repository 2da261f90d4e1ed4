package de.melteza.um.requests.update;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.protobuf.UpUpdate;

/**
 * Request for the upgrade links endpoint. It is sent as a POST and requires authorization, unlike
 * UpdateVersion.
 */
public class UpgradeLinks extends ServerConnection.RequestParameter {

    private UpUpdate.UpgradeLinks upgrade;

    private UpgradeLinks(UpUpdate.UpgradeLinks upgrade) {
        this.upgrade = upgrade;
    }

    @Override
    public String getPath() {
        return "/api/update/upgradelinks";
    }

    @Override
    public UpUpdate.UpgradeLinks getParameter() {
        return upgrade;
    }

    @Override
    public String getMethod() {
        return ServerRequest.METHOD_POST;
    }

    /**
     * Performs upgrade links request.
     *
     * @param connection {@link ServerConnection}
     * @param component  Component
     * @param language   Language
     * @param idxElms    Marks if the parameter default value should be replaced
     * @return {@link ServerConnection.Response}
     */
    public static ServerConnection.Response execute(ServerConnection connection, String component, String language, Boolean... idxElms) {
        // Build up upgrade
        UpUpdate.UpgradeLinks.Builder upgrade = UpUpdate.UpgradeLinks.newBuilder();

        // Set component?
        if (ServerConnection.RequestParameter.applicable(component, idxElms)) {
            // The idxElms flags are passed to applicable() for each field in turn, the same way
            // the params flags are used in UpdateVersion.
            upgrade.setComponent(component);
        }

        // Set language?
        if (ServerConnection.RequestParameter.applicable(language, idxElms)) {
            upgrade.setLanguage(language);
        }

        return execute(connection, upgrade.build());
    }

    /**
     * Performs upgrade links request.
     *
     * @param connection {@link ServerConnection}
     * @param upgrade    {@link UpUpdate.UpgradeLinks}
     * @return {@link ServerConnection.Response}
     */
    public static ServerConnection.Response execute(ServerConnection connection, UpUpdate.UpgradeLinks upgrade) {
        // Execute upgrade links request
        ServerRequest.Result result = connection.executeRequest(new UpgradeLinks(upgrade));
        // Parsed as UpgradeLinksResult. The raw Response type is returned here as well.
        return new ServerConnection.Response<>(result, UpUpdate.UpgradeLinksResult.parser());
    }

    @Override
    public boolean requiresAuthorization() {
        return true;
    }
}
