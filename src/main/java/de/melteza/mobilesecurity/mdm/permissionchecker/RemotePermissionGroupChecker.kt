/*
 * Works out, per agent feature, which permissions of its group the app does not hold right now,
 * and returns only the features with at least one gap. The public method passes each feature's
 * BusinessPermissionGroup to a private overload that joins two checks. Runtime permissions are
 * asked of PermissionChecker one by one, while each SpecialPermission is tested by its own helper
 * or platform call. Missing items come back as permission-name strings, so runtime names and
 * special names share one list. No state is kept between calls, so every call queries the device
 * afresh.
 */
package de.melteza.mobilesecurity.mdm.permissionchecker

import android.content.Context
import android.os.Build
import android.os.Environment

import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.kmpLib_mobileRemoteServices.data.AgentFeature
import de.melteza.kmpLib_mobileRemoteServices.data.MissingPermissionFeature
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.controller.helper.BatteryOptimisationChecker
import de.melteza.mobile.alib_permissions.controller.helper.OverdrawPermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.UsageStatsPermissionChecker
import de.melteza.webprotection.AccessibilityChecker
import de.melteza.webprotection.AccessibilityInformation

class RemotePermissionGroupChecker(
    private val permissionChecker: PermissionChecker,
    private val usageStatisticsPermissionChecker: UsageStatsPermissionChecker,
    private val permissionHandler: PermissionHandler,
    private val overdrawPermissionChecker: OverdrawPermissionChecker,
    private val accessibilityChecker: AccessibilityChecker,
    private val batteryOptimisationChecker: BatteryOptimisationChecker,
    private val context: Context
) {

    /**
     * Example: given {A -> group whose runtime permissions are granted but whose special set
     * {OVERDRAW} is not, B -> fully granted group}, the result is one MissingPermissionFeature(A,
     * ["android.permission.SYSTEM_ALERT_WINDOW"]). B is dropped by the isNotEmpty filter, and an
     * empty map yields an empty list.
     */
    fun checkForFeaturesWithMissingPermissions(businessBusinessPermissionGroups: Map<AgentFeature, BusinessPermissionGroup>): List<MissingPermissionFeature> {
        val missingPermissions = businessBusinessPermissionGroups.map { it.key to checkForFeaturesWithMissingPermissions(it.value) }.toMap()
        return missingPermissions.filterValues { it.isNotEmpty() }.map { MissingPermissionFeature(it.key, it.value) }
    }

    private fun checkForMissingRuntimePermissions(permissions: Set<String>): Set<String> {
        // An empty set, or one holding only blank strings, returns no missing permissions without
        // asking the checker.
        if(permissions.filter { !it.isBlank() }.isEmpty()) {
            return setOf()
        }
        return permissions.filterNot { permissionChecker.isRuntimePermissionGranted(context, it) }.toSet()
    }

    private fun checkForMissingSpecialPermissions(permissions: Set<SpecialPermission>): Set<String> {
        // Each branch yields null when the permission is held and the enum constant when it is
        // not. mapNotNull then drops the nulls and turns the rest into their permissionName
        // strings.
        val missingPermissions = permissions.map {
            when(it) {
                SpecialPermission.OVERDRAW -> {
                    if (overdrawPermissionChecker.isOverDrawPermissionGranted()) {
                        null
                    } else {
                        it
                    }
                }
                SpecialPermission.DEVICE_ADMIN -> {
                    if (permissionHandler.isDeviceAdminEnabled(
                            context,
                            AntiTheftDeviceAdminReceiver.getComponentName(context = context)
                        )
                    ) {
                        null
                    } else {
                        it
                    }
                }
                SpecialPermission.USAGE_STATISTICS -> {
                    if (usageStatisticsPermissionChecker.isUsageStatisticsPermissionGranted(context)) {
                        null
                    } else {
                        it
                    }
                }
                SpecialPermission.ACCESSIBILITY_SERVICE -> {
                    if (accessibilityChecker.isServiceEnabled(AccessibilityInformation(context))) {
                        null
                    } else {
                        it
                    }
                }
                SpecialPermission.BATTERY_OPTIMISATION -> {
                    if (batteryOptimisationChecker.isBatteryOptimisationIgnored()) {
                        null
                    } else {
                        it
                    }
                }
                SpecialPermission.ALL_FILE_ACCESS -> {
                    // Environment.isExternalStorageManager exists only from API level 30 (R), so
                    // on older devices ALL_FILE_ACCESS is always reported as missing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            null
                        } else {
                            it
                        }
                    } else {
                        it
                    }
                }
            }
        }.mapNotNull { it?.permissionName }

        return missingPermissions.toSet()
    }

    private fun checkForFeaturesWithMissingPermissions(businessPermissionGroup: BusinessPermissionGroup): List<String> {
        // The set union puts runtime names before special names, and a name present in both sets
        // collapses to one entry before the conversion to a list.
        return (checkForMissingRuntimePermissions(businessPermissionGroup.runtimePermissions) + checkForMissingSpecialPermissions(businessPermissionGroup.specialPermissions)).toList()
    }
}
