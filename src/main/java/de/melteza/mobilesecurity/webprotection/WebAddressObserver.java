package de.melteza.mobilesecurity.webprotection;

/**
 * Listener interface for changes in the address-bar values
 *
 */
public interface WebAddressObserver {
    /**
     * Called with the browser package and the current address-bar value.
     */
    void onChange(String packageName, String webAddress);
}
