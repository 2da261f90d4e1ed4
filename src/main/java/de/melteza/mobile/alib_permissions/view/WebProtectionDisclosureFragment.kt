package de.melteza.mobile.alib_permissions.view

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.AccessibilityChecker

/**
 * Requires arguments built with buildBundle; without a service name the permission always counts
 * as not granted.
 */
class WebProtectionDisclosureFragment : BaseSinglePermissionFragment() {

    companion object {
        /**
         * Key under which the accessibility service name is stored in the arguments.
         */
        private const val BUNDLE_KEY_SERVICE_NAME = "BUNDLE_KEY_SERVICE_NAME"
        private const val BUNDLE_KEY_CALLER_RESULT = "permissionFragmentCallback"

        /**
         * Builds the bundle for the fragment.
         * This method has to be called if the fragment is instantiated
         *
         * @param webProtectionServiceName name of the accessibility service to check
         * @param callerResultKey result key for the result listener to call back (identifier: permission fragment)
         * @return built bundle with the service name and the caller result key
         */
        fun buildBundle(
            webProtectionServiceName: String,
            callerResultKey: String?
        ): Bundle =
            Bundle().apply {
                putString(BUNDLE_KEY_SERVICE_NAME, webProtectionServiceName)
                // May store null when no caller result key is given.
                putString(BUNDLE_KEY_CALLER_RESULT, callerResultKey)
            }
    }

    override val disclosureIcon: Int by lazy {
        R.drawable.ic_travel_explore
    }

    override val titleText: String by lazy {
        getString(R.string.accessibility_title)
    }

    override val permissionDescription: String by lazy {
        getString(R.string.accessibility_description)
    }

    override val permissionInformation: String by lazy {
        getString(R.string.accessibility_information)
    }

    override val permissionButtonText: String by lazy {
        getString(R.string.accessibility_button)
    }

    override val contentDescription: String by lazy {
        getString(R.string.accessibility_web_protection_content_description)
    }

    /**
     * Opens the accessibility settings so the user can enable the service
     */
    override fun requestPermission() {
        // Started without a result launcher, and nothing happens if the fragment has no activity.
        // The grant state has to be checked again elsewhere, for example when the user returns.
        activity?.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
    }

    /**
     * Check whether the service is active
     */
    override fun isPermissionGranted(): Boolean {
        // Null when arguments are missing or were not built with buildBundle.
        val serviceName = arguments?.getString(BUNDLE_KEY_SERVICE_NAME)
        return if (serviceName != null) {
            AccessibilityChecker().checkAccessibilityServiceActive(
                requireContext(),
                serviceName
            )
        } else {
            // With no service name to check, the service is treated as inactive.
            false
        }
    }
}
