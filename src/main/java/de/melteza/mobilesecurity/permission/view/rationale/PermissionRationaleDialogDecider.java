/*
 * Sorts the permissions a feature still lacks into batches that need a rationale dialog first and
 * batches that can be requested directly, returned as a RationaleDialogDecision. decide checks the
 * settings permission first. Otherwise the runtime permissions are filtered down to the missing
 * ones and split either as one batch for all of them or as one batch per permission, as the
 * feature chooses.
 */
package de.melteza.mobilesecurity.permission.view.rationale;

import android.annotation.SuppressLint;
import android.app.Activity;

import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor;
import de.melteza.mobilesecurity.permission.PermissionChecker;
import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions;

import java.util.Collections;
import java.util.List;

public class PermissionRationaleDialogDecider {
    private final FeaturePermissions featurePermissions;
    private final boolean isSettingsPermission;
    private final PermissionChecker permissionChecker;
    private final AndroidRationaleDecider androidRationaleDecider;

    public PermissionRationaleDialogDecider(
            FeaturePermissions featurePermissions,
            boolean isSettingsPermission,
            PermissionChecker permissionChecker,
            AndroidRationaleDecider androidRationaleDecider) {

        this.featurePermissions = featurePermissions;
        this.isSettingsPermission = isSettingsPermission;
        this.permissionChecker = permissionChecker;
        this.androidRationaleDecider = androidRationaleDecider;
    }

    @SuppressLint("NewApi")
    public RationaleDialogDecision decide(Activity activity, DefaultBuildVersionAccessor buildVersionAccessor) {
        // Settings branch, taken only when the flag is set, the reported build is R or newer and
        // the settings permission is not granted. The result then holds that permission alone as a
        // rationale batch, and runtime permissions are not looked at.
        if (isSettingsPermission && buildVersionAccessor.getBuildVersionCode() >= android.os.Build.VERSION_CODES.R  &&
                !permissionChecker.isPermissionGranted(featurePermissions.getSettingsPermission())) {
            RationaleDialogDecision decision = new RationaleDialogDecision();
            decision.addPermissionsWithRationale(Collections.singletonList(featurePermissions.getSettingsPermission()));
            return decision;
        }
        if (featurePermissions.handleRuntimePermissionsGrouped()) {
            return splitPermissionsGrouped(activity);
        }
        return splitPermissionsSingleDecide(activity);
    }

    /**
     * Builds one single-element batch per missing permission. For example, missing CAMERA and
     * LOCATION, where only LOCATION gets a platform rationale, yields rationale [[LOCATION]] and
     * direct [[CAMERA]].
     */
    private RationaleDialogDecision splitPermissionsSingleDecide(Activity activity) {
        List<String> missingPermissions =
                permissionChecker.filterMissingPermissions(activity, featurePermissions.getRuntimePermissions());
        RationaleDialogDecision decision = new RationaleDialogDecision();
        for (String permission : missingPermissions) {
            // When the feature always wants a rationale first, the short-circuit skips the
            // platform query.
            if (featurePermissions.showRationalBeforeRuntime() ||
                    androidRationaleDecider.shouldShowRationaleDialog(activity, permission)) {
                decision.addPermissionsWithRationale(Collections.singletonList(permission));
            } else {
                decision.addPermissionsWithoutRationale(Collections.singletonList(permission));
            }
        }
        return decision;
    }

    private RationaleDialogDecision splitPermissionsGrouped(Activity activity) {
        boolean needRationale = featurePermissions.showRationalBeforeRuntime();
        List<String> missingPermissions =
                permissionChecker.filterMissingPermissions(activity, featurePermissions.getRuntimePermissions());
        // Stops at the first permission the platform wants a rationale for; one such permission
        // puts the whole list in the rationale batch.
        if (!needRationale) {
            for (String permission : missingPermissions) {
                needRationale = androidRationaleDecider.shouldShowRationaleDialog(activity, permission);
                if (needRationale) {
                    break;
                }
            }
        }
        // With no missing permissions, an empty list is still added as one batch to one of the two
        // deques.
        RationaleDialogDecision decision = new RationaleDialogDecision();
        if (needRationale) {
            decision.addPermissionsWithRationale(missingPermissions);
        } else {
            decision.addPermissionsWithoutRationale(missingPermissions);
        }
        return decision;
    }
}
