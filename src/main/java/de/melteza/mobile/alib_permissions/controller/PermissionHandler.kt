/*
 * Routes permission requests either to an immediate result or to a disclosure screen.
 * requestDisclosurePermission first asks checkPermissionGranted. If the permission is already
 * granted, it invokes the callback stored by registerCallback. Otherwise it navigates to a nav
 * graph chosen by the request type and passes the callback type along. The disclosure screens
 * report back through a fragment result keyed "permissionFragmentCallback", which the listener set
 * in registerCallback turns into a FragmentCallback. The device admin and battery methods only
 * delegate to new helper instances. Call registerCallback before requesting, or results that are
 * already granted go unreported.
 */
package de.melteza.mobile.alib_permissions.controller

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.NavController
import androidx.navigation.NavControllerContext
import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.AccessibilityChecker
import de.melteza.mobile.alib_permissions.controller.helper.BatteryOptimisationChecker
import de.melteza.mobile.alib_permissions.controller.helper.DeviceAdminChecker
import de.melteza.mobile.alib_permissions.controller.helper.FragmentCallback
import de.melteza.mobile.alib_permissions.controller.helper.OverdrawPermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.PermissionRequester
import de.melteza.mobile.alib_permissions.controller.helper.UsageStatsPermissionChecker
import de.melteza.mobile.alib_permissions.data.request.AccessibilityRequest
import de.melteza.mobile.alib_permissions.data.request.BaseRequest
import de.melteza.mobile.alib_permissions.data.request.EMMBusinessRequest
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobile.alib_permissions.data.request.LocationRequest
import de.melteza.mobile.alib_permissions.data.request.PhoneStateRequest
import de.melteza.mobile.alib_permissions.data.request.UsageStatsAndOverdrawRequest
import de.melteza.mobile.alib_permissions.view.EMMBusinessDisclosureFragment
import de.melteza.mobile.alib_permissions.view.WebProtectionDisclosureFragment

class PermissionHandler(private val androidSdkVersion: Int = Build.VERSION.SDK_INT) {

    companion object {

        /**
         * Shared by all PermissionHandler instances. A later registerCallback replaces the earlier
         * one, and while this is null an already granted request reports nothing.
         */
        private var fragmentCallback : ((fragmentCallback: FragmentCallback) -> Unit)? = null

    }

    fun requestDisclosurePermission(navController : NavController, request : BaseRequest, fragmentCallbackType : String?) {

        // For example, a PhoneStateRequest with READ_PHONE_STATE granted invokes the callback with
        // (type, true) and shows no screen.
        if (checkPermissionGranted(NavControllerContext.of(navController), request)) {
            fragmentCallback?.invoke(FragmentCallback(fragmentCallbackType, true))
            return
        }

        val bundle = Bundle()
        // The callback type travels to the disclosure screen under the same string that
        // registerCallback uses as its fragment result key.
        bundle.putString("permissionFragmentCallback", fragmentCallbackType)

        // A BaseRequest type with no branch below causes no navigation and no callback.
        when (request) {

            is PhoneStateRequest -> {
                navController.navigate(R.id.nav_graph_phonestate, bundle)
            }

            is LocationRequest -> {
                navController.navigate(R.id.nav_graph_location, bundle)
            }

            is FileAccessRequest -> {
                // This branch uses the constructor value, which defaults to the device level; R is
                // API 30, where all-files access replaces write-storage.
                if (androidSdkVersion >= Build.VERSION_CODES.R) {
                    navController.navigate(R.id.nav_graph_all_file_access, bundle)
                } else {
                    navController.navigate(R.id.nav_graph_write_storage, bundle)
                }
            }

            is UsageStatsAndOverdrawRequest -> {
                navController.navigate(R.id.nav_graph_usage_and_overdraw, bundle)
            }

            is AccessibilityRequest -> {
                // The accessibility and EMM screens take their arguments from their own
                // buildBundle helpers instead of the plain bundle. The callback type is passed
                // through them.
                navController.navigate(R.id.nav_graph_accessibility,
                    WebProtectionDisclosureFragment.buildBundle(
                        request.accessibilityServiceName,
                        fragmentCallbackType))
            }

            is EMMBusinessRequest -> {
                // checkPermissionGranted has no EMMBusinessRequest branch, so it returns false and
                // this navigation always happens for that type.
                navController.navigate(R.id.nav_graph_emm_business, EMMBusinessDisclosureFragment.buildBundle(
                    request.accessibilityServiceName,
                    request.deviceAdminComponentName,
                    fragmentCallbackType))
            }
        }
    }

    fun registerCallback(fragment: Fragment,
                         handleCallback: (fragmentCallback: FragmentCallback) -> Unit
    ) {

        fragmentCallback = handleCallback
        // The fragment-ktx listener is tied to the fragment's lifecycle, so a result is delivered
        // only while that fragment is at least started.
        fragment.setFragmentResultListener("permissionFragmentCallback") { _, bundle ->

            val callbackType = bundle.getString("FRAGMENT_CALLBACK_TYPE")
            // If the disclosure screen leaves out these keys, getString yields null and getBoolean
            // yields false, so a missing result reads as a failure.
            val callbackSuccess = bundle.getBoolean("FRAGMENT_CALLBACK_SUCCESS")

            handleCallback.invoke(FragmentCallback(callbackType, callbackSuccess))
        }
    }

    fun requestDeviceAdmin(activity : Activity, componentName: ComponentName) {

        // Each call makes a new checker, so these device admin methods keep no state between
        // calls.
        DeviceAdminChecker().requestDeviceAdminPermissions(activity, componentName)
    }

    fun isDeviceAdminEnabled(context: Context, componentName: ComponentName) : Boolean {

        return DeviceAdminChecker().isDeviceAdminPermissionGranted(context, componentName)
    }

    fun removeDeviceAdmin(context: Context, componentName: ComponentName) {

        DeviceAdminChecker().removeDeviceAdminPermissions(context, componentName)
    }

    fun requestBatteryOptimisation(context: Context, activityResultLauncher: ActivityResultLauncher<Intent>) {

        PermissionRequester().requestBatteryOptimisation(context, activityResultLauncher)
    }

    fun isBatteryOptimisationEnabled(context: Context) : Boolean {

        return BatteryOptimisationChecker(context).isBatteryOptimisationIgnored()
    }

    /**
     * Any request type not matched here, including EMMBusinessRequest, yields false.
     */
    fun checkPermissionGranted(context: Context, request : BaseRequest) : Boolean {

        val permissionChecker = PermissionChecker()

        when (request) {

            is AccessibilityRequest -> {
                return AccessibilityChecker().checkAccessibilityServiceActive(context, request.accessibilityServiceName)
            }

            is FileAccessRequest -> {

                // This method branches on the running device's Build.VERSION.SDK_INT, not on the
                // constructor's androidSdkVersion.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    permissionChecker.isAllFileAccessPermissionGranted(context)
                } else {
                    permissionChecker.isRuntimePermissionGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                }
            }

            is LocationRequest -> {
                // Q is API 29, where background location becomes a separate grant. All three
                // permissions must hold, and && stops at the first permission that is denied.
                return  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    permissionChecker.isRuntimePermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION") &&
                    permissionChecker.isRuntimePermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION") &&
                    permissionChecker.isRuntimePermissionGranted(context, "android.permission.ACCESS_BACKGROUND_LOCATION")
                } else {

                    permissionChecker.isRuntimePermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION") &&
                    permissionChecker.isRuntimePermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION")
                }
            }

            is PhoneStateRequest -> {
                return permissionChecker.isRuntimePermissionGranted(context, "android.permission.READ_PHONE_STATE")
            }

            is UsageStatsAndOverdrawRequest -> {

                // Both usage-stats access and overlay permission must be granted. The overlay
                // check runs only if usage stats is granted.
                return UsageStatsPermissionChecker().isUsageStatisticsPermissionGranted(context) &&
                        OverdrawPermissionChecker(context).isOverDrawPermissionGranted()
            }

            else -> return false
        }
    }
}
