/*
 * Asks the platform through ActivityCompat whether a rationale should be shown for a permission,
 * exposed as an instance method that callers receive through their constructor.
 */
package de.melteza.mobilesecurity.permission.view.rationale;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class AndroidRationaleDecider {

    boolean shouldShowRationaleDialog(final Activity activity, final String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

}
