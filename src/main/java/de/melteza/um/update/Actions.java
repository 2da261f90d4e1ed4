/*
 * Fetches update info, and when it names a new update action, downloads that action and stores it
 * as customized setup options. The component and the version filter both come from stored
 * preferences. The last applied action id is saved, so the same action is not fetched twice.
 * Returns true only when a new action was stored.
 */
package de.melteza.um.update;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.interfaces.InterfaceClientIdentifier;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.requests.update.Action;
import de.melteza.um.requests.update.UpdateInfo;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;
import de.melteza.um.utils.Preferences;

import java.util.Locale;

public class Actions {

    public static boolean execute(String username, String password, int packageVersion, Locale langCode, InterfaceClientIdentifier clientIdListener) {
        ServerConnection.Login login = new ServerConnection.Login(username, password);
        ServerConnection connection = new ServerConnection(login);
        Preferences preferences = new Preferences();
        String subscriptionIdentification = (preferences.isConnectedToMMS()) ? Component.BUSINESS_SIGNATURES : Component.SIGNATURES;
        String versionFilterString = preferences.getLastProcessedSoftwareUpdateVersion();

        ServerConnection.Response<UpUpdate.UpdateInfoResult> updateInfo = UpdateInfo.execute(connection, username, password, subscriptionIdentification, LanguageCode.get(langCode), packageVersion, versionFilterString, clientIdListener);

        // A combined code of zero means success. The code 5712 instead sets the stored flag for
        // whether this login may update the licence to false.
        if (updateInfo.getCombinedCode() == 0) {
            int updateActionId = updateInfo.getResult().getUpdateActionContentId();
            // An id of 0 means there is no action. The id is compared as a string with the stored
            // one, so a repeated id skips the request.
            if (updateActionId != 0 && !preferences.getUpdateActionId().equals("" + updateActionId)) {
                ServerConnection.Response actionResponse = Action.execute(connection, updateActionId);
                if (actionResponse.getCombinedCode() == 0) {
                    String action = ((UpUpdate.ActionResult) actionResponse.getResult()).getAction();
                    try {
                        preferences.setCustomizedSetupOptions(action);
                        // The id is saved only after setCustomizedSetupOptions succeeds, so if
                        // that fails the old id stays and the action is fetched again on the next
                        // call.
                        preferences.setUpdateActionId("" + updateActionId);
                        return true;
                    } catch (Exception e) {
                        Log.error(Flow.UPDATE, Actions.class, "Error while reading update actions: " + e.getMessage(), e);
                    }
                }
            }
        } else if (updateInfo.getCombinedCode() == 5712) {
            preferences.setLoginAllowedToUpdateLicence(false);
        }

        return false;
    }

}
