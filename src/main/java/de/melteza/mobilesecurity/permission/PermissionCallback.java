package de.melteza.mobilesecurity.permission;

import android.content.Context;

/**
 * Callback for Permission requester
 */
public interface PermissionCallback {
	/**
	 * Result of a requested permission
	 * 
	 * @param isPermissionGranted - true if the permission is granted otherwise
	 *            false
	 * @param requestCode - code to handle the processing of action, which needs
	 *            permissions.
	 */
	void onPermissionsResult(final Context context, final boolean isPermissionGranted, final int requestCode);
}
