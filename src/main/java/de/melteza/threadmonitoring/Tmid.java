/*
 * Provides an identifier for each installation, kept in the default shared preferences. get
 * returns the stored value if there is one. On first use, when the stored value is empty, it
 * hashes a random UUID joined with the current time and zeroes the first ten characters if a debug
 * package is installed. It then saves the value with apply, which writes asynchronously, and logs
 * it.
 */
package de.melteza.threadmonitoring;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor;
import de.melteza.crypto.Hashes;
import de.melteza.mobile.debug.DebugPackage;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobile.packagemanager.AndroidPackageManager;

import java.util.UUID;

public class Tmid {

    private static String calculate() {
        //prepare seed for the string
        UUID uuid = UUID.randomUUID();
        String randomUUIDString = uuid.toString();
        randomUUIDString += String.valueOf(System.currentTimeMillis());
        //create md5 of it
        return Hashes.calculateMD5OfString(randomUUIDString);
    }

    private static String debugAlteration(String oldTmid) {
        String newTmid = oldTmid;
        // substring(0, 10) needs at least ten characters, and replace swaps every occurrence of
        // that prefix, not only the leading one.
        String searchString = oldTmid.substring(0, 10);
        String replacement = "0000000000";

        newTmid = newTmid.replace(searchString, replacement);
        return newTmid;
    }

    public static String get(Context context) {
        DebugPackage debugPackage = new DebugPackage(new AndroidPackageManager(context.getPackageManager(), new DefaultBuildVersionAccessor()));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String tmid = preferences.getString("TMID_PREF_KEY", "");
        // An empty stored value counts as missing, so the identifier is created once and reused
        // afterwards, and the debug alteration happens only at creation.
        if (tmid.equals("")) {
            tmid = calculate();
            if(debugPackage.isInstalled()) {
                tmid = debugAlteration(tmid);
            }
            preferences.edit().putString("TMID_PREF_KEY", tmid).apply();
        }
        Log.debug(Flow.MII, Tmid.class, String.format("TMID is %1s", tmid));
        return tmid;
    }

}
