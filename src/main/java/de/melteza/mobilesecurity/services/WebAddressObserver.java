/*
 * Callback notified with an address and its identifier on change.
 */
package de.melteza.mobilesecurity.services;

public interface WebAddressObserver {
	void onChange(String address, String identifier);
}
