/*
 * Reads the running app's own versionName through the package manager wrapper.
 */
package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

public class MSAVersionProvider {
    private final Context context;
    public MSAVersionProvider(Context context) {
        this.context = context;
    }

    public String getMSAVersionName() {
        return getMSAVersionName("");
    }

    /**
     * Returns the supplied default when the context is null or the app's own package info cannot
     * be read; the second case is also logged as an error. The no-argument form uses "" as the
     * default.
     */
    public String getMSAVersionName(String defaultReturnValue) {
        if (context == null) {
            return defaultReturnValue;
        }

        String packageName = context.getPackageName();
        final AndroidPackageManager androidPackageManager = new AndroidPackageManager(context.getPackageManager());
        PackageInfo packageInfo = androidPackageManager.getPackageInfo(packageName);

        if (packageInfo != null) {
            return packageInfo.versionName;
        } else {
            Log.error(Flow.CORE, MSAVersionProvider.class, "Could not read version name of app.");
            return defaultReturnValue;
        }
    }
}
