/*
 * Lets a fragment act on its host activity without knowing the activity class; permission results
 * come back through a callback.
 */
package de.melteza.mobilesecurity.navigation;

import androidx.annotation.StringRes;

import de.melteza.mobilesecurity.permission.PermissionCallback;
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions;

public interface FragmentInteractor {
    /**
     * Takes a string resource id, not text.
     */
    void setToolbarTitle(@StringRes int title);

    void finishActivity();

    void requestPermissions(FeaturePermissions featurePermission, PermissionCallback callback);

    void refreshActivityInformation();
}
