package com.bd.android.connect.push;

/**
 * An interface used to notify of accomplished GCM and Nimbus registrations
 *
 */

public interface IGcmRegisterListener {
	
	/**
	 * Notifies that the GCM registration is accomplished.
	 * @param senderId sender ID used for registration.
	 * @param reply the obtained token, or null on failure.
	 */
	public void onGcmGoogleRegister(String senderId, String reply);
	
	/**
	 * Notifies that the NIMBUS registration is accomplished.
	 * @param senderId sender ID used for registration.
	 */
	public void onGcmNimbusRegister(String senderId);
}
