package de.melteza.mobilesecurity.util;

/**
 * Receives the user's decision on the EULA.
 */
public interface EulaListener {

	/**
	 * Wird aufgerufen, wenn der Benutzer die EULA akzeptiert.
	 */
	void onAccepted();

	/**
	 * Wird aufgerufen, wenn der Benutzer die EULA ablehnt.
	 */
	void onRejected();
	
}
