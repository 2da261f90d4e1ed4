/*
 * Runs a signature update only when the network manager reports a usable connection, and turns the
 * library's numeric result into a SignaturesUpdateResult. Credentials, computer id and client
 * identifier come from the parameter object supplied at construction.
 */
package de.melteza.mobilesecurity.scan.signatures;

import de.melteza.mobilesecurity.util.connectivity.NetworkManager;
import de.melteza.um.update.Signatures;

import java.util.Locale;

class SignaturesUpdateInteractor {
    private NetworkManager networkManager;
    private SignaturesUpdateParameter updateParameter;
    private Signatures signatures;

    SignaturesUpdateInteractor(NetworkManager networkManager, Signatures signatures, SignaturesUpdateParameter updateParameter) {
        this.networkManager = networkManager;
        this.signatures = signatures;
        this.updateParameter = updateParameter;
    }

    SignaturesUpdateResult attemptUpdate() {
        // The three no-connection states return ERROR_NO_CONNECTION without calling the update
        // library; every other state falls through to a real update attempt.
        switch (networkManager.getNetworkConnection()) {
            case NO_NETWORK:
            case WIFI_NO_CONNECTION:
            case CELLULAR_NO_CONNECTION:
                return SignaturesUpdateResult.ERROR_NO_CONNECTION;
            default:
                return mapResult(executeSignatureUpdate());
        }
    }

    // Maps the state code returned by Signatures.execute
    private SignaturesUpdateResult mapResult(int updateResult) {
        // Only three codes are recognized: for example, 3 gives ALREADY_UPDATED, while any other
        // code, such as 4, becomes ERROR_UNKNOWN.
        switch (updateResult) {
            case 2:
                return SignaturesUpdateResult.SUCCEED;
            case 3:
                return SignaturesUpdateResult.ALREADY_UPDATED;
            case 5725:
                return SignaturesUpdateResult.LICENSE_FAULT;
            default:
                return SignaturesUpdateResult.ERROR_UNKNOWN;
        }
    }

    private int executeSignatureUpdate() {
        // Passes the device's default locale and a fixed version string along with the stored
        // parameters; the int it returns feeds mapResult.
        return signatures.execute(
                updateParameter.getUsername(),
                updateParameter.getPassword(),
                updateParameter.getComputerId(),
                Locale.getDefault(),
                "28.0.5.31df04",
                updateParameter.getClientIdentifier());
    }

}
