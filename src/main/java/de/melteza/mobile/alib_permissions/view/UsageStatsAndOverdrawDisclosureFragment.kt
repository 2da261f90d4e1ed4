package de.melteza.mobile.alib_permissions.view

import androidx.activity.result.contract.ActivityResultContracts
import de.melteza.mobile.alib_permissions.R
import de.melteza.mobile.alib_permissions.controller.helper.OverdrawPermissionChecker
import de.melteza.mobile.alib_permissions.controller.helper.UsageStatsPermissionChecker

/**
 * In this disclosure you have to grant usage statistics and will be asked to grant overdraw permission.
 * Both permissions will be explained to the end user in order to grant them.
 *
 * Fragment for showing the Overdraw permission request and permission disclosure for it.
 * The user can click on the "grant permission" button to switch to the overdraw permission settings.
 *
 * Fragment for showing the usage statistic permission request and permission disclosure for it.
 * The user can click on the "grant permission" button to switch to the usage stats settings.
 */
class UsageStatsAndOverdrawDisclosureFragment : BaseDoublePermissionFragment(
    requirePermissionOrder = false
) {

    /**
     * Takes no context at construction, so it can be created eagerly as a field.
     */
    private val usageStatsPermissionChecker = UsageStatsPermissionChecker()
    /**
     * Needs a context, so it is created lazily once the fragment is attached.
     */
    private val overdrawPermissionChecker by lazy {
        OverdrawPermissionChecker(requireContext())
    }

    /**
     * Resolved on first access, so it is read only when the base fragment asks for it.
     */
    override val disclosureIcon: Int by lazy {
        R.drawable.ic_disclosure_app_control
    }

    override val contentDescription: String by lazy {
        getString(R.string.accessibility_app_control_content_description)
    }

    override val titleText: String by lazy {
        getString(R.string.usageStatsAndOverdraw_title)
    }

    /**
     * The first permission is usage statistics and the second is overdraw; these texts and buttons
     * must stay in that order to match the request and check methods below.
     */
    override val firstPermissionDescription: String by lazy {
        getString(R.string.usageStats_description)
    }

    override val secondPermissionDescription: String by lazy {
        getString(R.string.overdraw_description)
    }

    override val firstPermissionButtonText: String by lazy {
        getString(R.string.usageStats_button)
    }

    override val secondPermissionButtonText: String by lazy {
        getString(R.string.overdraw_button)
    }

    /**
     * Register for usage stats settings result to check the permission again when the user returns
     * from the settings page.
     */
    private val usageStatsActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is ignored; the grant state is read again instead, since leaving the
            // settings screen says nothing about whether the user enabled access.
            checkPermissionGranted()
        }

    /**
     * Register for the overdraw settings result to check the permission again when the user returns
     * from the settings page
     */
    private val overdrawActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Same as above: the permission state is re-checked whatever result the settings
            // screen returns.
            checkPermissionGranted()
        }

    /**
     * From [BaseDoublePermissionFragment]. Checks whether the first permission has been granted.
     */
    override fun isFirstPermissionGranted(): Boolean =
        usageStatsPermissionChecker.isUsageStatisticsPermissionGranted(requireContext())

    /**
     * From [BaseDoublePermissionFragment]. Checks whether the second permission has been granted.
     */
    override fun isSecondPermissionGranted(): Boolean =
        overdrawPermissionChecker.isOverDrawPermissionGranted()

    /**
     * From [BaseDoublePermissionFragment]. Request the first permission.
     */
    override fun requestFirstPermission() {
        // The launcher is passed in so that returning from settings triggers the re-check
        // registered above.
        usageStatsPermissionChecker.requestUsageStatisticPermission(usageStatsActivityLauncher)
    }

    /**
     * From [BaseDoublePermissionFragment]. Request the second permission.
     */
    override fun requestSecondPermission() {
        // Passing the launcher makes the return from overdraw settings re-check the permission.
        overdrawPermissionChecker.requestOverdrawPermission(overdrawActivityLauncher)
    }
}
