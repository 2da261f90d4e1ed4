package de.melteza.mobilesecurity.permission;

import android.content.Intent;

/**
 * Implemented by the activity that can start another activity for result on behalf of the
 * permission flow.
 */
public interface IPermissionRequesterActivity {
	/**
	 * Entry Point to request Permissions. Designed to start an activity for result
	 * 
	 * @param startActivityIntent - Intent for Permission request
	 */
	void launchPermissionRequestActivity(final Intent startActivityIntent);
}
