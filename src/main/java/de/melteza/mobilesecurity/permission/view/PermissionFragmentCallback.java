/*
 * Host contract for PermissionFragment: request a list of runtime permissions, launch a settings
 * request intent, or open the app settings.
 */
package de.melteza.mobilesecurity.permission.view;

import android.content.Intent;

import java.util.List;

interface PermissionFragmentCallback {
	void requestPermission(List<String> permissions);

	void launchSettingsPermissionRequest(Intent intent);

	void directToAppSettings();
}
