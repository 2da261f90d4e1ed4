package de.melteza.mobilesecurity.util;

/**
 * Receives the user's decision on the privacy policies.
 */
public interface PrivacyPoliciesListener {

	/**
	 * Called when the user accepts the privacy policies.
	 */
	void onPrivacyPoliciesAccepted();

	void onPrivacyPoliciesRejected();
}
