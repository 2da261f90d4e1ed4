/*
 * Builds, for one installed package, a map from display permission group to whether the app holds
 * it. A shared static table turns each requested manifest permission into a group, and the grant
 * flags are OR-ed per group. The application flags, the package's receivers and the active device
 * admins then add SYSTEM_APP and DEVICE_ADMIN. On newer API levels, app-op checks refine the
 * overlay, storage, notification and media groups. Apart from those two extra groups, only groups
 * the app requests appear as keys, so a missing key means "not requested" while false means
 * "requested but not granted".
 */
package de.melteza.packagemanager.permissions

import android.Manifest
import android.app.AppOpsManager
import android.app.admin.DevicePolicyManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

import androidx.annotation.RequiresApi

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.packagemanager.AndroidPackageManager
import de.melteza.packagemanager.AppDetailInteractor
import de.melteza.packagemanager.PermissionGroup

import java.util.EnumMap

/**
 * Extracts information about a package's permission.
 */
class PermissionGroupExtractor {

    /**
     * The table is built once per process when the class is first used, and every extractor
     * instance reads the same map. Repeated pairs passed to hashMapOf collapse into one key, with
     * the later pair overwriting the earlier one with the same group.
     */
    companion object {
        /**
         * Defines the mapping between a permission and the permission group we are displaying to the user.
         */
        private val PERMISSION_TO_GROUP_MAP = hashMapOf(
            Manifest.permission.READ_CALENDAR to PermissionGroup.CALENDAR,
            Manifest.permission.READ_CALENDAR to PermissionGroup.CALENDAR,
            Manifest.permission.WRITE_CALENDAR to PermissionGroup.CALENDAR,
            Manifest.permission.WRITE_CALENDAR to PermissionGroup.CALENDAR,
            Manifest.permission.READ_CALL_LOG to PermissionGroup.CALL_LOG,
            Manifest.permission.READ_CALL_LOG to PermissionGroup.CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG to PermissionGroup.CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG to PermissionGroup.CALL_LOG,
            Manifest.permission.CAMERA to PermissionGroup.CAMERA,
            Manifest.permission.CAMERA to PermissionGroup.CAMERA,
            Manifest.permission.READ_CONTACTS to PermissionGroup.CONTACTS,
            Manifest.permission.READ_CONTACTS to PermissionGroup.CONTACTS,
            Manifest.permission.WRITE_CONTACTS to PermissionGroup.CONTACTS,
            Manifest.permission.WRITE_CONTACTS to PermissionGroup.CONTACTS,
            Manifest.permission.GET_ACCOUNTS to PermissionGroup.CONTACTS,
            Manifest.permission.GET_ACCOUNTS to PermissionGroup.CONTACTS,
            Manifest.permission.INTERNET to PermissionGroup.INTERNET,
            Manifest.permission.INTERNET to PermissionGroup.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION to PermissionGroup.LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION to PermissionGroup.LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION to PermissionGroup.LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION to PermissionGroup.LOCATION,
            Manifest.permission.RECORD_AUDIO to PermissionGroup.MICROPHONE,
            Manifest.permission.RECORD_AUDIO to PermissionGroup.MICROPHONE,
            "android.permission.ACTION_MANAGE_OVERLAY_PERMISSION" to PermissionGroup.OVERLAY,
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION to PermissionGroup.OVERLAY,
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION to PermissionGroup.OVERLAY,
            Manifest.permission.SYSTEM_ALERT_WINDOW to PermissionGroup.OVERLAY,
            Manifest.permission.SYSTEM_ALERT_WINDOW to PermissionGroup.OVERLAY,
            Manifest.permission.READ_PHONE_STATE to PermissionGroup.PHONE,
            Manifest.permission.READ_PHONE_STATE to PermissionGroup.PHONE,
            "android.permission.CALL_PHONE" to PermissionGroup.PHONE,
            "android.permission.CALL_PHONE" to PermissionGroup.PHONE,
            "com.android.voicemail.permission.ADD_VOICEMAIL" to PermissionGroup.PHONE,
            "com.android.voicemail.permission.ADD_VOICEMAIL" to PermissionGroup.PHONE,
            Manifest.permission.USE_SIP to PermissionGroup.PHONE,
            Manifest.permission.USE_SIP to PermissionGroup.PHONE,
            Manifest.permission.PROCESS_OUTGOING_CALLS to PermissionGroup.PHONE,
            Manifest.permission.PROCESS_OUTGOING_CALLS to PermissionGroup.PHONE,
            Manifest.permission.BODY_SENSORS to PermissionGroup.SENSORS,
            Manifest.permission.BODY_SENSORS to PermissionGroup.SENSORS,
            Manifest.permission.SEND_SMS to PermissionGroup.SMS,
            Manifest.permission.SEND_SMS to PermissionGroup.SMS,
            Manifest.permission.RECEIVE_SMS to PermissionGroup.SMS,
            Manifest.permission.RECEIVE_SMS to PermissionGroup.SMS,
            Manifest.permission.READ_SMS to PermissionGroup.SMS,
            Manifest.permission.READ_SMS to PermissionGroup.SMS,
            Manifest.permission.RECEIVE_WAP_PUSH to PermissionGroup.SMS,
            Manifest.permission.RECEIVE_WAP_PUSH to PermissionGroup.SMS,
            Manifest.permission.RECEIVE_MMS to PermissionGroup.SMS,
            Manifest.permission.RECEIVE_MMS to PermissionGroup.SMS,
            "android.permission.READ_CELL_BROADCASTS" to PermissionGroup.SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE to PermissionGroup.STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE to PermissionGroup.STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE to PermissionGroup.STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE to PermissionGroup.STORAGE,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE to PermissionGroup.STORAGE,
            Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION to PermissionGroup.STORAGE,
            "system.app" to PermissionGroup.SYSTEM_APP
        )

        /**
         * Runs once after the table literal and adds keys that depend on the running platform.
         * Below API 33 the media and notification permissions map to no group, so those groups
         * never appear in results there.
         */
        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSION_TO_GROUP_MAP[Manifest.permission.READ_MEDIA_IMAGES] = PermissionGroup.PHOTO_VIDEO
                PERMISSION_TO_GROUP_MAP[Manifest.permission.READ_MEDIA_VIDEO] = PermissionGroup.PHOTO_VIDEO
                PERMISSION_TO_GROUP_MAP[Manifest.permission.READ_MEDIA_AUDIO] = PermissionGroup.MUSIC_AUDIO
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                PERMISSION_TO_GROUP_MAP[Manifest.permission.MANAGE_EXTERNAL_STORAGE] = PermissionGroup.STORAGE
                PERMISSION_TO_GROUP_MAP[Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION] = PermissionGroup.STORAGE
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PERMISSION_TO_GROUP_MAP[Manifest.permission.POST_NOTIFICATIONS] = PermissionGroup.NOTIFICATIONS
            }
        }
    }

    /**
     * Extracts all permission groups from a specific package. The permission groups are returned with a flag which
     * indicates whether the permission is granted or not.
     *
     * @param[packageName] the full name of the package.
     * @param[androidPackageManager] the package manager used for extracting the package Permissions.
     * @param[dpm] the device policy manager used for checking deviceAdmin capabilities.
     * @param[appOpsManager] the appOpsManager used for detecting whether the App Overlay setting is activated or not.
     */
    fun extractPermissionGroupsWithGrantState(
        packageName: String, androidPackageManager: AndroidPackageManager,
        dpm: DevicePolicyManager?, appOpsManager: AppOpsManager?
    ): EnumMap<PermissionGroup, Boolean> {
        // Groups that are never touched stay absent rather than false.
        val map: EnumMap<PermissionGroup, Boolean> = EnumMap(PermissionGroup::class.java)
        try {
            // An empty name skips every lookup and returns an empty map without logging.
            if (packageName.isNotEmpty()) {
                // This runs first so the later app-op checks can find the requested groups. A
                // NameNotFoundException thrown inside it leaves the returned map empty.
                map.putAll(getAppPermissionState(androidPackageManager, packageName))
                // If this lookup throws, the manifest-derived entries already added stay in the
                // returned map, but SYSTEM_APP, DEVICE_ADMIN and the app-op refinements are
                // skipped.
                val appInfo = androidPackageManager.getApplicationInfoWithMetaData(packageName)
                // This check only ever sets true, so it adds no SYSTEM_APP entry for an app
                // without the flag.
                if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0) {
                    map[PermissionGroup.SYSTEM_APP] = true
                }
                // DEVICE_ADMIN is added only for packages that declare an admin receiver. Its
                // value says whether the package is currently among the active admins, so a
                // declared but not activated admin yields false.
                if (checkAppHasDeviceAdmin(packageName, androidPackageManager))
                    map[PermissionGroup.DEVICE_ADMIN] = checkDeviceAdminEnabled(packageName, dpm)

                // The app-op checks run after the manifest pass because they read and adjust the
                // values it put into the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    readPermissionHigherAndroid11(map, appOpsManager, appInfo, packageName)
                }
            }
        } catch (notFoundException: PackageManager.NameNotFoundException) {
            // Only a missing package is caught here. Any other exception from the package manager
            // propagates to the caller.
            Log.error(
                Flow.APP_CONTROL,
                PermissionGroupExtractor::class.java,
                "Could not read permission groups with grant state for package: '$packageName'. Package was not found.",
                notFoundException
            )
        }

        return map
    }

    /**
     * Reads app-op modes for the overlay, storage, notification and media groups and counts
     * MODE_ALLOWED as granted. Each check only touches a group already in the map, so it never
     * adds a group the app did not request. A null appOpsManager sets OVERLAY to false and leaves
     * the other groups as they were. An exception in one check is logged and leaves that group's
     * earlier value in place.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun readPermissionHigherAndroid11(
        map: EnumMap<PermissionGroup, Boolean>,
        appOpsManager: AppOpsManager?,
        appInfo: ApplicationInfo,
        packageName: String
    ) {
        // OVERLAY is overwritten whatever the manifest pass set, so the op mode alone decides it.
        // For example, a grant flag of true with mode MODE_IGNORED ends as false.
        if (map.containsKey(PermissionGroup.OVERLAY)) {
            try {
                map[PermissionGroup.OVERLAY] = appOpsManager != null && AppOpsManager.MODE_ALLOWED == appOpsManager.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    appInfo.uid,
                    packageName
                )
            } catch (e: Exception) {
                Log.error(
                    Flow.APP_CONTROL,
                    AppDetailInteractor::class.java,
                    "Exception during check of overlay permission.",
                    e
                )
            }
        }
        // Storage and the groups below are only upgraded. A group already true from its grant flag
        // keeps that value, and a false one becomes true only if the op mode is MODE_ALLOWED.
        if (map.containsKey(PermissionGroup.STORAGE) && map[PermissionGroup.STORAGE] == false) {
            try {
                map[PermissionGroup.STORAGE] = appOpsManager != null && AppOpsManager.MODE_ALLOWED == appOpsManager.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    appInfo.uid,
                    packageName
                )
            } catch (e: Exception) {
                Log.error(
                    Flow.APP_CONTROL,
                    AppDetailInteractor::class.java,
                    "Exception during check of all files storage permission.",
                    e
                )
            }
        }

        // These ops are checked only on API 33 and above, matching the table entries the companion
        // init adds for these groups.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (map.containsKey(PermissionGroup.NOTIFICATIONS) && map[PermissionGroup.NOTIFICATIONS] == false) {
                try {
                    map[PermissionGroup.NOTIFICATIONS] =
                        appOpsManager != null && AppOpsManager.MODE_ALLOWED == appOpsManager.unsafeCheckOpNoThrow(
                            "android:post_notification",
                            appInfo.uid,
                            packageName
                        )
                } catch (e: Exception) {
                    Log.error(
                        Flow.APP_CONTROL,
                        AppDetailInteractor::class.java,
                        "Exception during check of notifications permission.",
                        e
                    )
                }
            }

            // Either op being allowed is enough. The video op is queried only when the images op
            // is not allowed, because || short-circuits.
            if (map.containsKey(PermissionGroup.PHOTO_VIDEO) && map[PermissionGroup.PHOTO_VIDEO] == false) {
                try {
                    map[PermissionGroup.PHOTO_VIDEO] =
                        (appOpsManager != null && AppOpsManager.MODE_ALLOWED == appOpsManager.unsafeCheckOpNoThrow(
                            "android:read_media_images",
                            appInfo.uid,
                            packageName
                        )) || (appOpsManager != null && AppOpsManager.MODE_ALLOWED == appOpsManager.unsafeCheckOpNoThrow(
                            "android:read_media_video",
                            appInfo.uid,
                            packageName
                        ))
                } catch (e: Exception) {
                    Log.error(
                        Flow.APP_CONTROL,
                        AppDetailInteractor::class.java,
                        "Exception during check of media access permission.",
                        e
                    )
                }
            }

            if (map.containsKey(PermissionGroup.MUSIC_AUDIO) && map[PermissionGroup.MUSIC_AUDIO] == false) {
                try {
                    map[PermissionGroup.MUSIC_AUDIO] =
                        appOpsManager != null && AppOpsManager.MODE_ALLOWED == appOpsManager.unsafeCheckOpNoThrow(
                            "android:read_media_audio",
                            appInfo.uid,
                            packageName
                        )
                } catch (e: Exception) {
                    Log.error(
                        Flow.APP_CONTROL,
                        AppDetailInteractor::class.java,
                        "Exception during check of audio access permission.",
                        e
                    )
                }
            }
        }
    }

    /**
     * Walks the requested permissions in step with requestedPermissionsFlags, using one index for
     * both arrays, and folds each permission's grant bit into one value per group. A package that
     * requests nothing returns an empty map.
     */
    private fun getAppPermissionState(
        pm: AndroidPackageManager, packageName: String
    ): EnumMap<PermissionGroup, Boolean> {
        val permissions: EnumMap<PermissionGroup, Boolean> = EnumMap(PermissionGroup::class.java)
        val info = pm.getPackageInfoWithPermissions(packageName)
        // This must be non-null whenever requestedPermissions is non-null, because it is indexed
        // with !! below.
        val permissionFlags = info.requestedPermissionsFlags
        if (info.requestedPermissions != null) {

            // The counter is incremented for every requested permission, mapped or not, so it
            // stays aligned with the flags array.
            var permissionCounter = 0
            for (perm in info.requestedPermissions) {
                val permissionGroup = PERMISSION_TO_GROUP_MAP[perm]
                // Any granted member makes its group true. If READ_SMS is denied and then SEND_SMS
                // is granted, SMS goes from false to true. In the reverse order the true value is
                // kept, because the else branch only runs while the stored value is false.
                if (PERMISSION_TO_GROUP_MAP.containsKey(perm)) {
                    // F_GRANTED=2
                    val isGranted =
                        permissionFlags!![permissionCounter] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0
                    // We only update the permission group map if the current permission was not previously handled or already granted
                    if (!permissions.containsKey(permissionGroup)) {
                        permissions[permissionGroup!!] = isGranted
                    } else if (!permissions[permissionGroup]!!) {
                        permissions[permissionGroup!!] = isGranted
                    }
                }
                permissionCounter++
            }
        }

        return permissions
    }

    /**
     * Determines whether the package declares a receiver protected by the
     * BIND_DEVICE_ADMIN permission.
     */
    private fun checkAppHasDeviceAdmin(packageName: String, androidPackageManager: AndroidPackageManager): Boolean {
        // A package with no receivers returns false. The first receiver requiring
        // BIND_DEVICE_ADMIN ends the search with true.
        androidPackageManager.getPackageInfoWithReceivers(packageName).receivers?.forEach {
            if (it.permission == Manifest.permission.BIND_DEVICE_ADMIN) {
                return true
            }
        }
        return false
    }

    /**
     * Returns true only when a device policy manager is given and one of its active admin
     * components belongs to this package. No manager, or no active admins, gives false.
     */
    private fun checkDeviceAdminEnabled(packageName: String, dpm: DevicePolicyManager?): Boolean {
        if (dpm == null) {
            return false
        }
        val adminList = dpm.activeAdmins
        if (adminList.isNullOrEmpty()) {
            return false
        }

        // This matches on package name only, so any active admin component of the package counts,
        // even one other than the receiver found earlier.
        adminList.forEach {
            if (it.packageName == packageName) {
                return true
            }
        }

        return false
    }
}
