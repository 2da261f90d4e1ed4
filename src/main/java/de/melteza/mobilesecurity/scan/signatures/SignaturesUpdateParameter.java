/*
 * Holds the credentials, computer id and client identifier that SignaturesUpdateInteractor passes
 * to each signature update call. Every field is final and set once in the constructor, so an
 * instance never changes.
 */
package de.melteza.mobilesecurity.scan.signatures;

import de.melteza.um.interfaces.InterfaceClientIdentifier;

class SignaturesUpdateParameter {
    private final int computerId;
    private final InterfaceClientIdentifier clientIdentifier;
    private final String username;
    private final String password;

    /**
     * No argument is checked, so null values pass straight through to the update call.
     */
    SignaturesUpdateParameter(int computerId, InterfaceClientIdentifier clientIdentifier, String username, String password) {
        this.computerId = computerId;
        this.clientIdentifier = clientIdentifier;
        this.username = username;
        this.password = password;
    }

    public int getComputerId() {
        return computerId;
    }

    public InterfaceClientIdentifier getClientIdentifier() {
        return clientIdentifier;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

}
