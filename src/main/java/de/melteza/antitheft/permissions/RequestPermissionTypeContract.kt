/*
 * Adapts a PermissionType to the androidx permission request flow and yields a map from each
 * permission name to whether it was granted. getSynchronousResult answers at once when every
 * permission is already held. Otherwise, createIntent builds the request from the type's array,
 * and parseResult turns the returned arrays into the map.
 */
package de.melteza.antitheft.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import java.util.HashMap

class RequestPermissionTypeContract : ActivityResultContract<PermissionType, Map<String, Boolean>>() {

    companion object {
        /**
         * These strings match those of the androidx multiple-permissions contract, which the
         * activity result registry handles by running a runtime permission request.
         */
        private const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"

        private const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"

        private const val EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
    }

    override fun createIntent(
            context: Context,
            input: PermissionType
    ): Intent {
        val intent = Intent(ACTION_REQUEST_PERMISSIONS)
        intent.putExtra(EXTRA_PERMISSIONS, input.permissions)

        Log.debug(Flow.PERMISSIONS, this.javaClass, "Requesting permission via launcher: $input")

        return intent
    }

    /**
     * Checks the permission status synchronously, so that a result is returned right away
     * without launching the request flow if all permissions are already granted.
     */
    override fun getSynchronousResult(
            context: Context,
            input: PermissionType
    ): SynchronousResult<Map<String, Boolean>>? {
        val permissionsMap = ArrayMap<String, Boolean>()

        // A single denied permission makes the result null, and the launcher then goes on to
        // createIntent. An empty array counts as all granted and returns an empty map.
        var allPermissionsAreGranted = true
        for(permission in input.permissions) {
            val granted = ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED
            permissionsMap[permission] = granted
            if(!granted) {
                allPermissionsAreGranted = false
            }
        }


        return if (allPermissionsAreGranted) {
            SynchronousResult(permissionsMap)
        } else {
            null
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) {
            // Check RESULT_OK first before parsing the result.
            return emptyMap()
        }

        val permissions = intent?.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = intent?.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
        // Missing, empty or mismatched arrays yield an empty map, the same as a non-OK result.
        return if (permissions == null || permissions.isEmpty() || grantResults == null ||
                grantResults.isEmpty() || permissions.size != grantResults.size
        ) {
            emptyMap()
        } else {
            val result = HashMap<String, Boolean>()
            for (i in permissions.indices) {
                // Results pair up by index. For example, [fine, coarse] with [GRANTED, DENIED]
                // gives fine true and coarse false.
                result[permissions[i]] = grantResults[i] == PackageManager.PERMISSION_GRANTED
            }
            result
        }
    }
}
