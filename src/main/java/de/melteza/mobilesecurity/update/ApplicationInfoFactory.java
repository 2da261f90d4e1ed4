/*
 * Collects the device and version details that update requests send, reading stored preferences,
 * the device ID calculator and the version provider anew on each call.
 */
package de.melteza.mobilesecurity.update;

import android.content.Context;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.util.BuildUtilities;
import de.melteza.mobilesecurity.util.MSAVersionProvider;

/**
 * This class contains the required parameters for the update.
 */
public class ApplicationInfoFactory {

    /**
     * This method returns a calculated guid.
     *
     * @param context The target context.
     * @return guid.
     */
    public static String getGuid(final Context context) {
        SecurePreferences sPrefs = SecurePreferences.getInstance(context);
        // Returns an empty string instead of null when no calculated guid is stored.
        return sPrefs.getCalculatedGuid() != null ? sPrefs.getCalculatedGuid() : "";
    }

    public static int getComputerIdentifier(final Context context) {
        final BuildUtilities buildUtilities = new BuildUtilities();
        // Each call builds a new UpdateManagerId and computes the ID again; nothing is cached.
        return new UpdateManagerId(context.getContentResolver(), buildUtilities).calculateComputerId();
    }

    public static String getVersionName(final Context context) {
        return new MSAVersionProvider(context).getMSAVersionName();
    }

    public static String getAppVersion(Context context) {
        String completeVersion = new MSAVersionProvider(context).getMSAVersionName();
        // Keeps only what follows the first underscore, so "abc_1.2_3" becomes "1.2_3"; a name
        // without an underscore is returned whole.
        if (completeVersion.contains("_")) {
            int index = completeVersion.indexOf("_");
            return completeVersion.substring(index + 1);
        } else {
            return completeVersion;
        }
    }
}
