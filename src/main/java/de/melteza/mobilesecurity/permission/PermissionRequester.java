package de.melteza.mobilesecurity.permission;

import android.content.Context;
import android.os.Build;

import de.melteza.mobilesecurity.permission.featurepermissions.FeaturePermissions;
import de.melteza.mobilesecurity.permission.view.PermissionActivity;

/**
 * Core Logic for Managing Permissions within the Mobile Security App.
 */
public class PermissionRequester {

	/**
	 * Manage Permission Request.
	 * 
	 * @param featurePermissions - Permissions which are necessary for an action to be executed.
	 * @param context - Current context
	 * @param permissionRequesterActivity - permissionRequester Activity
	 * @param callback - Callback for handling response of action
	 * @param onRegisterCallback - registers the callback before the PermissionActivity is started
	 * with PermissionActivity.newInstance()
	 */
	public void requestPermissions(final FeaturePermissions featurePermissions,
								   final Context context,
								   final IPermissionRequesterActivity permissionRequesterActivity,
								   final PermissionCallback callback,
								   final OnRegisterCallback onRegisterCallback) {

		// Runtime permissions take precedence; the settings path is only used when the feature
		// needs nothing but a settings permission.
		PermissionChecker checker = new PermissionChecker();
		if (!featurePermissions.isOnlySettingsPermission()) {
			// The activity is started only if at least one runtime permission is still missing,
			// otherwise the callback is told at once that all are granted.
			if(!checker.filterMissingPermissionRequest(context, featurePermissions.getRuntimePermissions()).isEmpty()) {
				// The callback is registered before the activity starts so the result can reach
				// it.
				onRegisterCallback.registerCallback(callback);
				PermissionActivity.newInstance(permissionRequesterActivity, context, featurePermissions, true);
			} else {
				callback.onPermissionsResult(context, true, featurePermissions.getRequestCode());
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			String requestPermission = featurePermissions.getSettingsPermission();
			if (!requestPermission.isEmpty()) {
				if (checker.isPermissionGranted(requestPermission)) {
					callback.onPermissionsResult(context, true, featurePermissions.getRequestCode());
				} else {
					onRegisterCallback.registerCallback(callback);
					PermissionActivity.newInstance(permissionRequesterActivity, context, featurePermissions, false);
				}
			} else {
				callback.onPermissionsResult(context, true, featurePermissions.getRequestCode());
			}
		} else {
			callback.onPermissionsResult(context, true, featurePermissions.getRequestCode());
		}
	}

	/**
	 * Lets the caller keep the callback until PermissionActivity reports its result.
	 */
	public interface OnRegisterCallback{
		void registerCallback(PermissionCallback callback);
	}
}
