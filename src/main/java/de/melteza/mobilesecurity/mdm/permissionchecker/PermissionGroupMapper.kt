/*
 * Works out, for each AgentFeature, the runtime and special permissions it needs on a given API
 * level and flavor. permissionGroupsForAllFeatures walks every AgentFeature entry and asks
 * mapSpecificFeature for each one, so the map has one key per entry. Versions are checked through
 * the passed DefaultBuildVersionAccessor rather than read from Build directly. Only the LOCK
 * branch looks at the flavor.
 */
package de.melteza.mobilesecurity.mdm.permissionchecker

import android.Manifest.permission as Permission
import android.annotation.SuppressLint
import android.os.Build

import de.melteza.kmpLib_mobileRemoteServices.data.AgentFeature
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor
import de.melteza.mobilesecurity.flavor.Flavor

object PermissionGroupMapper {

    /**
     * Builds a fresh map on every call; the result depends only on the two arguments.
     */
    fun permissionGroupsForAllFeatures(
        defaultBuildVersionAccessor: DefaultBuildVersionAccessor,
        flavor: Flavor
    ): Map<AgentFeature, BusinessPermissionGroup> {
        return AgentFeature.entries.associateWith { feature ->
            mapSpecificFeature(feature, defaultBuildVersionAccessor, flavor)
        }
    }

    /**
     * InlinedApi is suppressed because permission constants newer than some supported versions are
     * referenced. Each of them sits behind takeIf, which yields null when the level check fails,
     * and setOfNotNull then drops it.
     */
    @SuppressLint("InlinedApi")
    private fun mapSpecificFeature(
        feature: AgentFeature,
        accessor: DefaultBuildVersionAccessor,
        flavor: Flavor
    ): BusinessPermissionGroup {

        // The when is used as a value over an enum with no else branch, so a new AgentFeature
        // entry will not compile until it gets a branch here.
        return when (feature) {
            AgentFeature.NOTIFICATION -> {
                // At buildVersionCode 32, below TIRAMISU (33), the set is empty; from 33 on it
                // holds POST_NOTIFICATIONS.
                val runtimePermissions = setOfNotNull(
                    Permission.POST_NOTIFICATIONS.takeIf { accessor.buildVersionCode >= Build.VERSION_CODES.TIRAMISU }
                )
                BusinessPermissionGroup(
                    runtimePermissions = runtimePermissions,
                )
            }

            AgentFeature.SCAN -> {
                // Exactly one storage permission applies per version: WRITE_EXTERNAL_STORAGE below
                // R (30) and ALL_FILE_ACCESS from R on. BATTERY_OPTIMISATION is always added.
                val runtimePermissions = setOfNotNull(
                    Permission.WRITE_EXTERNAL_STORAGE.takeIf { accessor.buildVersionCode < Build.VERSION_CODES.R }
                )
                val specialPermissions = setOfNotNull(
                    SpecialPermission.ALL_FILE_ACCESS.takeIf { accessor.buildVersionCode >= Build.VERSION_CODES.R },
                    SpecialPermission.BATTERY_OPTIMISATION
                )
                BusinessPermissionGroup(
                    runtimePermissions = runtimePermissions,
                    specialPermissions = specialPermissions
                )
            }

            AgentFeature.ALARM -> {
                // ALARM and ALARM_ON_SIM_CHANGE need only battery optimisation and no runtime
                // permission.
                BusinessPermissionGroup(
                    specialPermissions = setOf(SpecialPermission.BATTERY_OPTIMISATION)
                )
            }

            AgentFeature.LOCATE -> {
                // Background location is requested only from Q (29) on. LOCATE_ON_SIM_CHANGE and
                // LOW_BATTERY build identical sets.
                val runtimePermissions = setOfNotNull(
                    Permission.ACCESS_COARSE_LOCATION,
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_BACKGROUND_LOCATION.takeIf { accessor.buildVersionCode >= Build.VERSION_CODES.Q },
                )

                val specialPermissions = setOf(SpecialPermission.BATTERY_OPTIMISATION)
                BusinessPermissionGroup(
                    runtimePermissions = runtimePermissions,
                    specialPermissions = specialPermissions
                )
            }

            AgentFeature.LOCK -> {
                // Only the BUSINESS flavor also needs OVERDRAW; other flavors get device admin and
                // battery optimisation.
                if(flavor == Flavor.BUSINESS){
                    BusinessPermissionGroup(
                        specialPermissions = setOf(
                            SpecialPermission.DEVICE_ADMIN,
                            SpecialPermission.OVERDRAW,
                            SpecialPermission.BATTERY_OPTIMISATION
                        )
                    )
                } else {
                    BusinessPermissionGroup(
                        specialPermissions = setOf(
                            SpecialPermission.DEVICE_ADMIN,
                            SpecialPermission.BATTERY_OPTIMISATION
                        )
                    )
                }
            }

            AgentFeature.WIPE -> {
                // Both entries share the same UPSIDE_DOWN_CAKE (34) check. At buildVersionCode 34,
                // for example, WIPE maps to an entirely empty group.
                BusinessPermissionGroup(
                    specialPermissions = setOfNotNull(
                        SpecialPermission.DEVICE_ADMIN.takeIf { accessor.buildVersionCode < Build.VERSION_CODES.UPSIDE_DOWN_CAKE },
                        SpecialPermission.BATTERY_OPTIMISATION.takeIf { accessor.buildVersionCode < Build.VERSION_CODES.UPSIDE_DOWN_CAKE }
                    )
                )
            }

            AgentFeature.SIM_CHANGE -> {
                // setOfNotNull with a single non-null permission gives the same set as setOf.
                BusinessPermissionGroup(
                    runtimePermissions = setOfNotNull(Permission.READ_PHONE_STATE),
                    specialPermissions = setOf(
                        SpecialPermission.DEVICE_ADMIN,
                        SpecialPermission.BATTERY_OPTIMISATION
                    )
                )
            }

            AgentFeature.LOCATE_ON_SIM_CHANGE -> {
                // Same runtime and special sets as LOCATE.
                val runtimePermissions = setOfNotNull(
                    Permission.ACCESS_COARSE_LOCATION,
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_BACKGROUND_LOCATION.takeIf { accessor.buildVersionCode >= Build.VERSION_CODES.Q },
                )

                val specialPermissions = setOf(SpecialPermission.BATTERY_OPTIMISATION)
                BusinessPermissionGroup(
                    runtimePermissions = runtimePermissions,
                    specialPermissions = specialPermissions
                )
            }

            AgentFeature.ALARM_ON_SIM_CHANGE -> {
                BusinessPermissionGroup(
                    specialPermissions = setOf(SpecialPermission.BATTERY_OPTIMISATION)
                )
            }

            AgentFeature.ALLOW_LIST -> {
                // ALLOW_LIST needs USAGE_STATISTICS and OVERDRAW in every flavor, unlike LOCK.
                BusinessPermissionGroup(
                    specialPermissions = setOf(
                        SpecialPermission.USAGE_STATISTICS,
                        SpecialPermission.OVERDRAW,
                        SpecialPermission.BATTERY_OPTIMISATION
                    )
                )
            }

            AgentFeature.WEB_PROTECTION -> {
                BusinessPermissionGroup(
                    specialPermissions = setOf(
                        SpecialPermission.ACCESSIBILITY_SERVICE,
                        SpecialPermission.BATTERY_OPTIMISATION,
                    )
                )
            }

            AgentFeature.SUGGEST_WIFI  -> {
                // Fine location is requested only up to P (28), the same split at which
                // PolicyHandler.setWifiPolicy switches from addNetwork to suggestions.
                // CHANGE_WIFI_STATE is needed on every version.
                val runtimePermissions = setOfNotNull(
                    Permission.ACCESS_FINE_LOCATION.takeIf { accessor.buildVersionCode <= Build.VERSION_CODES.P },
                    Permission.CHANGE_WIFI_STATE
                )
                BusinessPermissionGroup(
                    runtimePermissions = runtimePermissions
                )
            }

            AgentFeature.LOW_BATTERY -> {
                // Identical to the LOCATE sets, including the Q check for background location.
                val runtimePermissions = setOfNotNull(
                    Permission.ACCESS_COARSE_LOCATION,
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_BACKGROUND_LOCATION.takeIf { accessor.buildVersionCode >= Build.VERSION_CODES.Q },
                )

                val specialPermissions = setOf(SpecialPermission.BATTERY_OPTIMISATION)
                BusinessPermissionGroup(
                    runtimePermissions = runtimePermissions,
                    specialPermissions = specialPermissions
                )
            }
        }
    }
}
