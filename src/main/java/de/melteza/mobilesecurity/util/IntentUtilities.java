/*
 * Reports whether any activity can handle an intent action. It asks the package manager wrapper
 * for default-category matches, and a non-empty result means valid.
 */
package de.melteza.mobilesecurity.util;

import android.content.Intent;

public final class IntentUtilities {
    private final AndroidPackageManager androidPackageManager;

    public IntentUtilities(final AndroidPackageManager androidPackageManager) {
        this.androidPackageManager = androidPackageManager;
    }

    public boolean isIntentActionValid(String action) {
        final Intent intent = new Intent(action);
        return !androidPackageManager.queryIntentActivitiesMatchDefaultOnly(intent).isEmpty();
    }
}
