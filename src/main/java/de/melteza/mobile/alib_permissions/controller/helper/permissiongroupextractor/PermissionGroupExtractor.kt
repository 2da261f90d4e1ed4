/*
 * Turns the permissions an installed package requests into an EnumMap from PermissionGroup to a
 * granted flag. A static table, filled once when the class loads, maps permission names to groups.
 * The public entry point builds a base map from the requested permissions and their grant flags,
 * then adds the SYSTEM_APP and DEVICE_ADMIN groups. On Android 11 and later it re-checks several
 * special-access groups through AppOpsManager. A group missing from the result was not requested,
 * while false means it was requested but not granted. The later steps only read and update groups
 * that the base step has already put into the map.
 */
package de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor

import android.app.AppOpsManager
import android.app.admin.DevicePolicyManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

import androidx.annotation.RequiresApi

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import java.util.EnumMap

/**
 * Maps all used permissions of an application to a set of defined permission groups.
 */
class PermissionGroupExtractor {
    /**
     * The companion object holds one lookup table shared by every instance, so the permission
     * mapping is built once per process.
     */
    companion object {
        /**
         * Keys are the exact strings found in PackageInfo.requestedPermissions, plus a few
         * settings action names and "system.app". Only requested permissions found in this table
         * count toward any group.
         */
        private val PERMISSION_TO_GROUP_MAP: HashMap<String, PermissionGroup> = HashMap()

        /**
         * A repeated put with the same key and value leaves a single entry, so each permission
         * name resolves to exactly one group.
         */
        init {
            PERMISSION_TO_GROUP_MAP["android.permission.READ_CALENDAR"] = PermissionGroup.CALENDAR
            PERMISSION_TO_GROUP_MAP["android.permission.READ_CALENDAR"] = PermissionGroup.CALENDAR
            PERMISSION_TO_GROUP_MAP["android.permission.WRITE_CALENDAR"] = PermissionGroup.CALENDAR
            PERMISSION_TO_GROUP_MAP["android.permission.WRITE_CALENDAR"] = PermissionGroup.CALENDAR

            PERMISSION_TO_GROUP_MAP["android.permission.READ_CALL_LOG"] = PermissionGroup.CALL_LOG
            PERMISSION_TO_GROUP_MAP["android.permission.READ_CALL_LOG"] = PermissionGroup.CALL_LOG
            PERMISSION_TO_GROUP_MAP["android.permission.WRITE_CALL_LOG"] = PermissionGroup.CALL_LOG
            PERMISSION_TO_GROUP_MAP["android.permission.WRITE_CALL_LOG"] = PermissionGroup.CALL_LOG

            PERMISSION_TO_GROUP_MAP["android.permission.CAMERA"] = PermissionGroup.CAMERA
            PERMISSION_TO_GROUP_MAP["android.permission.CAMERA"] = PermissionGroup.CAMERA

            PERMISSION_TO_GROUP_MAP["android.permission.READ_CONTACTS"] = PermissionGroup.CONTACTS
            PERMISSION_TO_GROUP_MAP["android.permission.READ_CONTACTS"] = PermissionGroup.CONTACTS
            PERMISSION_TO_GROUP_MAP["android.permission.WRITE_CONTACTS"] = PermissionGroup.CONTACTS
            PERMISSION_TO_GROUP_MAP["android.permission.WRITE_CONTACTS"] = PermissionGroup.CONTACTS
            PERMISSION_TO_GROUP_MAP["android.permission.GET_ACCOUNTS"] = PermissionGroup.CONTACTS
            PERMISSION_TO_GROUP_MAP["android.permission.GET_ACCOUNTS"] = PermissionGroup.CONTACTS

            PERMISSION_TO_GROUP_MAP["android.permission.INTERNET"] = PermissionGroup.INTERNET
            PERMISSION_TO_GROUP_MAP["android.permission.INTERNET"] = PermissionGroup.INTERNET

            PERMISSION_TO_GROUP_MAP["android.permission.ACCESS_COARSE_LOCATION"] = PermissionGroup.LOCATION
            PERMISSION_TO_GROUP_MAP["android.permission.ACCESS_COARSE_LOCATION"] = PermissionGroup.LOCATION
            PERMISSION_TO_GROUP_MAP["android.permission.ACCESS_FINE_LOCATION"] = PermissionGroup.LOCATION
            PERMISSION_TO_GROUP_MAP["android.permission.ACCESS_FINE_LOCATION"] = PermissionGroup.LOCATION

            PERMISSION_TO_GROUP_MAP["android.permission.RECORD_AUDIO"] = PermissionGroup.MICROPHONE
            PERMISSION_TO_GROUP_MAP["android.permission.RECORD_AUDIO"] = PermissionGroup.MICROPHONE

            // The settings action strings match only if a package lists that exact string among
            // its requested permissions. SYSTEM_ALERT_WINDOW is the usual way an app puts OVERLAY
            // into the map.
            PERMISSION_TO_GROUP_MAP["android.permission.ACTION_MANAGE_OVERLAY_PERMISSION"] = PermissionGroup.OVERLAY
            PERMISSION_TO_GROUP_MAP["android.settings.action.MANAGE_OVERLAY_PERMISSION"] = PermissionGroup.OVERLAY
            PERMISSION_TO_GROUP_MAP["android.settings.action.MANAGE_OVERLAY_PERMISSION"] = PermissionGroup.OVERLAY
            PERMISSION_TO_GROUP_MAP["android.permission.SYSTEM_ALERT_WINDOW"] = PermissionGroup.OVERLAY
            PERMISSION_TO_GROUP_MAP["android.permission.SYSTEM_ALERT_WINDOW"] = PermissionGroup.OVERLAY

            PERMISSION_TO_GROUP_MAP["android.permission.READ_PHONE_STATE"] = PermissionGroup.PHONE
            PERMISSION_TO_GROUP_MAP["android.permission.READ_PHONE_STATE"] = PermissionGroup.PHONE
            PERMISSION_TO_GROUP_MAP["android.permission.CALL_PHONE"] = PermissionGroup.PHONE
            PERMISSION_TO_GROUP_MAP["android.permission.CALL_PHONE"] = PermissionGroup.PHONE
            PERMISSION_TO_GROUP_MAP["com.android.voicemail.permission.ADD_VOICEMAIL"] = PermissionGroup.PHONE
            PERMISSION_TO_GROUP_MAP["com.android.voicemail.permission.ADD_VOICEMAIL"] = PermissionGroup.PHONE
            PERMISSION_TO_GROUP_MAP["android.permission.USE_SIP"] = PermissionGroup.PHONE
            PERMISSION_TO_GROUP_MAP["android.permission.USE_SIP"] = PermissionGroup.PHONE
            PERMISSION_TO_GROUP_MAP["android.permission.PROCESS_OUTGOING_CALLS"] = PermissionGroup.PHONE
            PERMISSION_TO_GROUP_MAP["android.permission.PROCESS_OUTGOING_CALLS"] = PermissionGroup.PHONE

            PERMISSION_TO_GROUP_MAP["android.permission.BODY_SENSORS"] = PermissionGroup.SENSORS
            PERMISSION_TO_GROUP_MAP["android.permission.BODY_SENSORS"] = PermissionGroup.SENSORS

            PERMISSION_TO_GROUP_MAP["android.permission.SEND_SMS"] = PermissionGroup.SMS
            PERMISSION_TO_GROUP_MAP["android.permission.SEND_SMS"] = PermissionGroup.SMS
            PERMISSION_TO_GROUP_MAP["android.permission.RECEIVE_SMS"] = PermissionGroup.SMS
            PERMISSION_TO_GROUP_MAP["android.permission.RECEIVE_SMS"] = PermissionGroup.SMS
            PERMISSION_TO_GROUP_MAP["android.permission.READ_SMS"] = PermissionGroup.SMS
            PERMISSION_TO_GROUP_MAP["android.permission.READ_SMS"] = PermissionGroup.SMS
            PERMISSION_TO_GROUP_MAP["android.permission.RECEIVE_WAP_PUSH"] = PermissionGroup.SMS
            PERMISSION_TO_GROUP_MAP["android.permission.RECEIVE_WAP_PUSH"] = PermissionGroup.SMS
            PERMISSION_TO_GROUP_MAP["android.permission.RECEIVE_MMS"] = PermissionGroup.SMS
            PERMISSION_TO_GROUP_MAP["android.permission.RECEIVE_MMS"] = PermissionGroup.SMS
            // Cell broadcasts are counted toward SMS, so requesting only this permission is enough
            // to make the SMS group appear.
            PERMISSION_TO_GROUP_MAP["android.permission.READ_CELL_BROADCASTS"] = PermissionGroup.SMS

            // The check uses the runtime SDK level at class-load time, so on devices below API 33
            // the READ_MEDIA permissions stay unmapped and are ignored.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                PERMISSION_TO_GROUP_MAP["android.permission.READ_MEDIA_IMAGES"] = PermissionGroup.PHOTO_VIDEO
                PERMISSION_TO_GROUP_MAP["android.permission.READ_MEDIA_VIDEO"] = PermissionGroup.PHOTO_VIDEO
                PERMISSION_TO_GROUP_MAP["android.permission.READ_MEDIA_AUDIO"] = PermissionGroup.MUSIC_AUDIO
            }

            PERMISSION_TO_GROUP_MAP["android.permission.READ_EXTERNAL_STORAGE"] = PermissionGroup.STORAGE
            PERMISSION_TO_GROUP_MAP["android.permission.READ_EXTERNAL_STORAGE"] = PermissionGroup.STORAGE
            PERMISSION_TO_GROUP_MAP["android.permission.WRITE_EXTERNAL_STORAGE"] = PermissionGroup.STORAGE
            PERMISSION_TO_GROUP_MAP["android.permission.WRITE_EXTERNAL_STORAGE"] = PermissionGroup.STORAGE

            // Mapping all-files access to STORAGE lets an app that requests only
            // MANAGE_EXTERNAL_STORAGE show up under STORAGE. Its real grant state is resolved
            // later through the app op.
            PERMISSION_TO_GROUP_MAP["android.permission.MANAGE_EXTERNAL_STORAGE"] = PermissionGroup.STORAGE
            PERMISSION_TO_GROUP_MAP["android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"] = PermissionGroup.STORAGE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PERMISSION_TO_GROUP_MAP["android.permission.MANAGE_EXTERNAL_STORAGE"] = PermissionGroup.STORAGE
                PERMISSION_TO_GROUP_MAP["android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"] =  PermissionGroup.STORAGE
            }
            // This key takes effect only if a package requests the literal string "system.app".
            // The SYSTEM_APP group is normally set from the application flags instead.
            PERMISSION_TO_GROUP_MAP["system.app"] = PermissionGroup.SYSTEM_APP

            // POST_NOTIFICATIONS counts only on API 33 and higher, matching the notification
            // app-op check, which is also limited to TIRAMISU.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                PERMISSION_TO_GROUP_MAP["android.permission.POST_NOTIFICATIONS"] = PermissionGroup.NOTIFICATIONS
            }
        }
    }

    /**
     * Extracts permission groups that are requested by the application with a given package name.
     *
     * @param packageName               The application's package name.
     * @param androidPackageManager     Wrapper of android package manager.
     * @param devicePolicyManager       Device policy manager.
     * @param appOpsManager             App operations manager.
     * @return Permission groups of the application and the current grant state.
     */
    fun extractPermissionGroupsWithGrantState(packageName: String,
                                              androidPackageManager: AndroidPackageManager,
                                              devicePolicyManager: DevicePolicyManager?,
                                              appOpsManager: AppOpsManager?) : EnumMap<PermissionGroup, Boolean>{
        // An EnumMap keeps the groups in declaration order and allows only PermissionGroup keys.
        val permissionGroupToGrantedMap = EnumMap<PermissionGroup, Boolean>(
            PermissionGroup::class.java)

        // An empty package name skips every query and returns an empty map, without logging.
        if (packageName.isNotEmpty()) {
            try{
                // This step must run first, because every later step either checks containsKey on
                // this base map or only upgrades values that are false.
                val permissionGroupToGrant = getAppPermissionState(androidPackageManager, packageName)
                permissionGroupToGrantedMap.putAll(permissionGroupToGrant)

                // if app is installed it is possible to query
                val packageInfo = androidPackageManager.getApplicationInfoWithMetaData(packageName)

                // Mark system apps
                if (packageInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0){
                    // Only true is ever written here, so a non-system app has no SYSTEM_APP key at
                    // all.
                    permissionGroupToGrantedMap[PermissionGroup.SYSTEM_APP] = true
                }

                // DEVICE_ADMIN is added only when a BIND_DEVICE_ADMIN receiver exists. Its value
                // is true only while the package is among the active admins.
                if (checkAppHasDeviceAdmin(packageName, androidPackageManager)){
                    permissionGroupToGrantedMap[PermissionGroup.DEVICE_ADMIN] = checkDeviceAdminEnabled(packageName, devicePolicyManager)
                }

                // read all permissions introduced in android 11
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The app-op checks need packageInfo.uid, which is why they run after the
                    // application info lookup.
                    readPermissionHigherAndroid11(permissionGroupToGrantedMap, appOpsManager, packageInfo, packageName)
                }
            }
            catch (e: PackageManager.NameNotFoundException){
                // If a lookup throws NameNotFoundException, the map still holds any entries added
                // before that point. For example, the base groups survive if a later lookup fails.
                Log.error(Flow.APP_CONTROL,PermissionGroupExtractor::class.java,"Could not read permission groups with grant state for package: \'${packageName}\'. Package was not found.",e)
            }
        }
        // Callers receive a map that may be empty but is never null.
        return permissionGroupToGrantedMap
    }

    /**
     * Every check here changes only groups that are already present, so it can never add a group
     * that the app did not request.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun readPermissionHigherAndroid11(permissionGroupToGrantedMap: EnumMap<PermissionGroup, Boolean>,
                                              appOpsManager: AppOpsManager?,
                                              packageInfo: ApplicationInfo,
                                              packageName: String){

        // Unlike the checks below, the overlay value is replaced whether it was already true or
        // false, because it comes directly from the SYSTEM_ALERT_WINDOW app op.
        if (permissionGroupToGrantedMap.containsKey(PermissionGroup.OVERLAY)) {
            try {
                // Overlay access is checked via app ops
                val overlayState = appOpsManager?.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, packageInfo.uid, packageName) ?: AppOpsManager.MODE_IGNORED
                // When appOpsManager is null, the fallback MODE_IGNORED makes this false. That can
                // turn a previously true OVERLAY entry into false.
                permissionGroupToGrantedMap[PermissionGroup.OVERLAY] = overlayState == AppOpsManager.MODE_ALLOWED
            }
            catch (e: Exception) {
                // If the check throws, the value from the base map is kept.
                Log.error(Flow.APP_CONTROL,PermissionGroupExtractor::class.java, "Exception during check of overlay permission.",e)
            }
        }

        // "All files" access
        if (permissionGroupToGrantedMap.containsKey(PermissionGroup.STORAGE)
            && !permissionGroupToGrantedMap[PermissionGroup.STORAGE]!!) {
            // This runs only when STORAGE was requested but not granted. For example, if
            // READ_EXTERNAL_STORAGE is denied but the manage_external_storage op is MODE_ALLOWED,
            // STORAGE becomes true. A group that is already true is never downgraded.
            try {
                // The op is looked up by its string name rather than by an AppOpsManager constant.
                val manageExternalStorageState = appOpsManager?.unsafeCheckOpNoThrow("android:manage_external_storage", packageInfo.uid, packageName) ?: AppOpsManager.MODE_IGNORED
                permissionGroupToGrantedMap[PermissionGroup.STORAGE] = manageExternalStorageState == AppOpsManager.MODE_ALLOWED
            }
            catch (e: Exception){
                // On an exception, STORAGE keeps its false value from the base map.
                Log.error(Flow.APP_CONTROL,PermissionGroupExtractor::class.java, "Exception during check of all files storage permission.",e)
            }
        }

        // The notification and media ops are checked only on API 33 and higher, the same condition
        // under which their permissions are mapped.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // This runs only when NOTIFICATIONS was requested and is currently false, so a granted
            // runtime permission is left as it is.
            if (permissionGroupToGrantedMap.containsKey(PermissionGroup.NOTIFICATIONS)
                && !permissionGroupToGrantedMap[PermissionGroup.NOTIFICATIONS]!!) {
                try {
                    val postNotificationState = appOpsManager?.unsafeCheckOpNoThrow("android:post_notification", packageInfo.uid, packageName) ?: AppOpsManager.MODE_IGNORED
                    // A null appOpsManager, or any mode other than MODE_ALLOWED, leaves
                    // NOTIFICATIONS false.
                    permissionGroupToGrantedMap[PermissionGroup.NOTIFICATIONS] = postNotificationState == AppOpsManager.MODE_ALLOWED
                }
                catch (e: Exception){
                    Log.error(Flow.APP_CONTROL,PermissionGroupExtractor::class.java, "Exception during check of notifications permission.",e)
                }
            }

            // PHOTO_VIDEO is true when either the images op or the video op is allowed. The ||
            // operator skips the video query once images are allowed.
            if (permissionGroupToGrantedMap.containsKey(PermissionGroup.PHOTO_VIDEO)
                && !permissionGroupToGrantedMap[PermissionGroup.PHOTO_VIDEO]!!) {
                try {
                    val readMediaImagesState = appOpsManager?.unsafeCheckOpNoThrow("android:read_media_images", packageInfo.uid, packageName)
                        ?: AppOpsManager.MODE_IGNORED
                    // video access is only checked if image access is not granted
                    permissionGroupToGrantedMap[PermissionGroup.PHOTO_VIDEO] =  readMediaImagesState == AppOpsManager.MODE_ALLOWED ||
                            (appOpsManager?.unsafeCheckOpNoThrow("android:read_media_video", packageInfo.uid, packageName)
                                ?: AppOpsManager.MODE_IGNORED) == AppOpsManager.MODE_ALLOWED
                }
                catch (e: Exception){
                    Log.error(Flow.APP_CONTROL,PermissionGroupExtractor::class.java, "Exception during check of media access permission.",e)
                }
            }

            // The audio check mirrors the pattern above: it runs only when MUSIC_AUDIO is present
            // and false, and only MODE_ALLOWED turns it true.
            if (permissionGroupToGrantedMap.containsKey(PermissionGroup.MUSIC_AUDIO)
                && !permissionGroupToGrantedMap[PermissionGroup.MUSIC_AUDIO]!!) {
                try {
                    val readMediaAudioState = appOpsManager?.unsafeCheckOpNoThrow("android:read_media_audio", packageInfo.uid, packageName)
                        ?: AppOpsManager.MODE_IGNORED
                    permissionGroupToGrantedMap[PermissionGroup.MUSIC_AUDIO] = readMediaAudioState == AppOpsManager.MODE_ALLOWED
                }catch (e: Exception){
                    // On an exception, MUSIC_AUDIO keeps its false value from the base map.
                    Log.error(Flow.APP_CONTROL,PermissionGroupExtractor::class.java, "Exception during check of audio access permission.",e)
                }
            }
        }
    }

    /**
     * Get all permissions [PermissionGroup] the given application requires.
     *
     * @param androidPackageManager Wrapper of android package manager.
     * @param packageName           The package name of the application.
     * @return EnumMap of all permissions that the app requested. Item value indicates if the application access is already granted.
     */
    private fun getAppPermissionState(androidPackageManager: AndroidPackageManager, packageName: String): EnumMap<PermissionGroup, Boolean> {
        // A new map is built for each call, so results from different packages never mix.
        val permissionGroupsToAccess = EnumMap<PermissionGroup, Boolean>(PermissionGroup::class.java)
        // This lookup must return both requestedPermissions and requestedPermissionsFlags. The two
        // arrays are read in parallel by index.
        val packageInfo = androidPackageManager.getPackageInfoWithPermissions(packageName)
        // A package that requests no permissions yields an empty map.
        if (packageInfo.requestedPermissions != null) {
            // The index tracks the position in requestedPermissions so that the flag at the same
            // position is read.
            var permissionIndex = 0
            for (permission in packageInfo.requestedPermissions) {
                if (PERMISSION_TO_GROUP_MAP.containsKey(permission)) {
                    val permissionGroup = PERMISSION_TO_GROUP_MAP[permission]!!
                    // If the flags array is null, the value falls back to 0, which counts as not
                    // granted. Only the REQUESTED_PERMISSION_GRANTED bit is tested.
                    val permissionGranted = (packageInfo.requestedPermissionsFlags?.get(permissionIndex) ?: 0) and
                            PackageInfo.REQUESTED_PERMISSION_GRANTED != 0
                    // The first permission seen for a group sets its initial value.
                    if (!permissionGroupsToAccess.containsKey(permissionGroup)) {
                        permissionGroupsToAccess[permissionGroup] = permissionGranted
                    } else {
                        // Merge rule: a group is granted if any of its mapped permissions is
                        // granted. For example, READ_CONTACTS denied and then GET_ACCOUNTS granted
                        // gives false, then true. Once a group is true, later denied permissions
                        // are skipped.
                        val previousGranted = permissionGroupsToAccess[permissionGroup]!!
                        if (!previousGranted) {
                            permissionGroupsToAccess[permissionGroup] =
                                permissionGranted
                        }
                    }
                }
                // The index advances for every permission, including unmapped ones, so it stays
                // aligned with the flags array.
                permissionIndex++
            }
        }
        return permissionGroupsToAccess
    }

    /**
     * Checks if the application declares a device admin receiver.
     *
     * @param packageName            The package name of the application.
     * @param androidPackageManager  Wrapper of android package manager.
     * @return Returns true, if application is a device admin, else false.
     */
    private fun checkAppHasDeviceAdmin(
        packageName: String,
        androidPackageManager: AndroidPackageManager
    ): Boolean {
        // This lookup must include receivers. Without them the receivers field is null and the
        // result is false.
        val packageInfo = androidPackageManager.getPackageInfoWithReceivers(packageName)
        if (packageInfo.receivers != null) {
            for (receiver in packageInfo.receivers) {
                // A receiver counts as a device admin when it requires the BIND_DEVICE_ADMIN
                // permission. The loop returns at the first match.
                if (receiver.permission != null && receiver.permission == "android.permission.BIND_DEVICE_ADMIN") {
                    return true
                }
            }
        }
        // A package with no receivers, or none guarded by that permission, is not treated as a
        // device admin.
        return false
    }

    /**
     * Checks if the application is currently enabled as device admin by the user.
     *
     * @param packageName                   The package name of the application.
     * @param devicePolicyManager           Device policy manager.
     * @return True, if the application is a device admin and it is enabled, otherwise false.
     */
    private fun checkDeviceAdminEnabled(
        packageName: String,
        devicePolicyManager: DevicePolicyManager?
    ): Boolean {
        // A null DevicePolicyManager makes the result false, so DEVICE_ADMIN is then recorded as
        // not enabled.
        if (devicePolicyManager != null) {
            // activeAdmins holds component names, so only their package part is compared. Any one
            // active component of the package is enough.
            val activeAdmins = devicePolicyManager.activeAdmins
            if (activeAdmins != null && activeAdmins.isNotEmpty()) {
                for (admin in activeAdmins) {
                    if (admin.packageName == packageName) {
                        return true
                    }
                }
            }
        }
        // No matching active admin, or an empty or null list, gives false.
        return false
    }
}
