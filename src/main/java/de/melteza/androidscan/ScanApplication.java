/*
 * Keeps process-wide scan settings in static fields: registration parameters, offline signatures
 * built from a path, a signature file, a port and code pair, and two flags. Each value is stored
 * by a setter and read back through a getter, so every caller in the process sees the last value
 * set. Getters return null until their setter has run.
 */
package de.melteza.androidscan;

import de.melteza.scan.cloud.RegistrationParams;
import de.melteza.scan.offline.OfflineSignatures;

import java.io.File;

class ScanApplication {

    private static boolean showNotifications;
    private static RegistrationParams registrationParams;
    private static OfflineSignatures signatures;
    private static File whlSignature;
    private static MiiParams miiParams;
    /**
     * False until setMiiParams runs, and nothing here sets it back, so once true it stays true for
     * the life of the process.
     */
    private static boolean miiInitialized;
    /**
     * Unlike miiInitialized this starts true, and only setBdInitialized changes it.
     */
    private static boolean bdInitialized = true;

    static void setShowNotifications(boolean showNotifications) {
        ScanApplication.showNotifications = showNotifications;
    }

    static void setRegistrationParams(RegistrationParams registrationParams) {
        ScanApplication.registrationParams = registrationParams;
    }

    static RegistrationParams getRegistrationParams() {
        return registrationParams;
    }

    static void setOfflineSignatures(String offlineSignaturePath) {
        // Each call builds a new OfflineSignatures from the path and replaces any instance stored
        // earlier.
        ScanApplication.signatures = new OfflineSignatures(offlineSignaturePath);
    }

    static OfflineSignatures getOfflineSignatures() {
        return signatures;
    }

    static void setWhlSignature(File whlSignature) {
        ScanApplication.whlSignature = whlSignature;
    }

    static File getWhlSignature() {
        return whlSignature;
    }

    static void setMiiParams(int port, int code) {
        miiParams = new MiiParams(port, code);
        // Set in the same call that stores miiParams, so a true flag means getMiiParams returns a
        // value set here.
        miiInitialized = true;
    }

    static MiiParams getMiiParams() {
        return miiParams;
    }

    static boolean isMiiInitialized() {
        return miiInitialized;
    }

    static boolean isBdInitialized() { return bdInitialized;}

    static void setBdInitialized(boolean bdInitialized) { ScanApplication.bdInitialized = bdInitialized;}
}
