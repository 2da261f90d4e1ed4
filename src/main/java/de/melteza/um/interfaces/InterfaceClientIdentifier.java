package de.melteza.um.interfaces;

/*
 * provides metadata about the updating client
 * clientID is the identifier for a specific client
 *
 * allAttributesSet returns true if all needed attributes are set
 */
public interface InterfaceClientIdentifier {
    /**
     * Identifier of one specific client; other getters carry its locale, computer name and
     * versions.
     */
    String getClientID();
    String getLocale();
    String getComputerName();
    String getAppVersion();
    String getOsVersion();
    /**
     * True only when every attribute this client needs has been set.
     */
    boolean allAttributesSet();
}
