package de.melteza.um.signatures;

import de.melteza.mobilesecurity.sigfile.SigVersion;

import java.util.Date;

/**
 * The content of a version.sig: the signature version, its date and the signature files with
 * their version and CRC. The same record as the scan's SigVersion, under the names the update
 * code reads.
 */
public class SignaturesVersion extends SigVersion {

	public SignaturesVersion(int sigVersion, Date sigDate) {
		super(sigVersion, sigDate);
	}

	/**
	 * Both getters return the inherited SigVersion values unchanged; they only rename them.
	 */
	public int getSignaturesVersion() {
		return getSigVersion();
	}

	public Date getSignaturesDate() {
		return getSigDate();
	}
}
