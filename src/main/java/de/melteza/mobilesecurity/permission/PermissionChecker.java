package de.melteza.mobilesecurity.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Check if all Permissions are granted
 */
public class PermissionChecker {

	/**
	 * Only request permissions which are missing. Filter already granted
	 * permissions out.
	 * 
	 * @param permissionsToRequest - Requested Permissions
	 * 
	 * @return filtered list of permissions which is not granted yet.
	 */
	public List<String> filterMissingPermissionRequest(final Context context, final String[] permissionsToRequest) {
		return filterMissingPermissions(context, permissionsToRequest);
	}

	/**
	 * Check if the requested permission is already granted
	 * 
	 * @param permission - A permission which should be checked.
	 */
	public boolean isPermissionGranted(String permission) {

		// An empty name means no settings permission is needed, so it counts as granted.
		if (permission.isEmpty()) {
			return true;
		}

		// Before Android 11 there is no settings permission to check here, so everything counts as
		// granted.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			return true;
		}

		if (Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION.equals(permission)) {
			return Environment.isExternalStorageManager();
		}

		// Any other settings permission on Android 11 and above is reported as not granted.
		return false;
	}

	/**
	 * Check if the permissions are granted
	 * 
	 * @param requestCode - request code
	 * @param resultCode - result code
	 */
	public boolean isPermissionGrantedOnActivityResult(final int requestCode, final int resultCode) {
		
		// 777 is the result code this check treats as a grant, whatever the request code.
		if (777 == resultCode) {
			return true;
		} else if (AppCompatActivity.RESULT_CANCELED == resultCode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
				&& requestCode == 101) {
			return Environment.isExternalStorageManager();
		}
		return false;
	}

	/**
	 * Filter already granted Permissions
	 */
	public List<String> filterMissingPermissions(final Context context, final String[] permissions) {
		// A null context yields an empty list, which callers read as nothing missing.
		final List<String> notGrantedRequestedPermissions = new ArrayList<>();
		if (null == context) {
			return notGrantedRequestedPermissions;
		}

		for (final String requestedPermission : permissions) {
			// The && binds tighter than ||: a permission is missing if all files access is not
			// granted, or if a runtime check fails for a name that does not contain
			// "android.settings".
			if (!isScopeStoragePermissionGranted(requestedPermission)
					|| !isRuntimePermissionGranted(context, requestedPermission) && !isSettingsPermission(requestedPermission)) {
				notGrantedRequestedPermissions.add(requestedPermission);
			}
		}
		return notGrantedRequestedPermissions;
	}

	public boolean isRuntimePermissionGranted(final Context context, final String requestedPermission) {
		return ContextCompat.checkSelfPermission(context, requestedPermission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Check the all files access permission, which exists from Android 11 on.
	 * Any other permission counts as granted here.
	 */
	private boolean isScopeStoragePermissionGranted(String requestedPermission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (requestedPermission.equals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)) {
				return Environment.isExternalStorageManager();
			}
		}
		return true;
	}

	/**
	 * Settings actions are skipped by the runtime check because checkSelfPermission does not know
	 * them.
	 */
	private boolean isSettingsPermission(String check) {
		return check.contains("android.settings");
	}
}
