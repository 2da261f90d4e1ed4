/*
 * Sends a computer id request for the signatures component and turns the reply into a status code.
 * When the server reports no error, it also moves the stored trial state. Null or empty
 * credentials return -1 before any connection is built.
 */
package de.melteza.um.tasks;

import de.melteza.um.connection.ServerConnection;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.requests.update.ComputerId;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.Preferences;

public class PerformComputerIdUpdate {

    public static int execute(String username, String hexPassword, int packageContentId) {

        if (username == null || "".equals(username) || hexPassword == null || "".equals(hexPassword)) {
            return -1;
        } else {
            ServerConnection.Login login = new ServerConnection.Login(username, hexPassword);
            ServerConnection connection = new ServerConnection(login);

            ServerConnection.Response<UpUpdate.ComputerIdResult> computerIdResultResponse = ComputerId.execute(connection, Component.SIGNATURES, packageContentId);
            // Starts as the connection's own code and is overwritten only when the reply is valid,
            // so an invalid reply returns this code unchanged.
            int code = computerIdResultResponse.getCode();

            if (computerIdResultResponse.isValidResponse()) {
                // A positive error maps to 99996, and zero or below maps to 99995; only 99995
                // leads to the trial state change.
                if (computerIdResultResponse.getResult().getError() > 0) {
                    code = 99996;
                } else {
                    code = 99995;
                }

                if (code == 99995) { // handle trial state
                    Preferences preferences = new Preferences();
                    int trialState = preferences.getTrialState();
                    // States 1, 2, 4 and 5 become 3, state 6 becomes 0, and any other stored value
                    // is left as it is.
                    if ((trialState == 1) || (trialState == 2) || (trialState == 4) || (trialState == 5)) {
                        preferences.setTrialState(3);
                    } else if (trialState == 6) {
                        preferences.setTrialState(0);
                    }
                }
            }
            return code;
        }
    }
}
