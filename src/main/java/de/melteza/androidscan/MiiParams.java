/*
 * Holds the trial state and signature version that the scan service writes into the Mii protocol.
 */
package de.melteza.androidscan;

class MiiParams {
    private int trialState;
    private int signatureVersion;

    MiiParams(int trialState, int signatureVersion) {
        this.trialState = trialState;
        this.signatureVersion = signatureVersion;
    }

    int getTrialState() {
        return trialState;
    }

    int getSignatureVersion() {
        return signatureVersion;
    }
}
