/*
 * Shows the setup screen's scan and battery-optimisation switches and carries out the presenter's
 * decisions. On continue, the switch states go to the presenter. If the presenter asks for
 * permissions, only a flag is set. On the next onResume on Android 11 or later, the file-access
 * check then either reports the settings back as granted or clears all toggles. finishSetup starts
 * the watcher service if it is not running and schedules the periodic license check. The binding
 * is null before onCreateView and after onDestroy, so each view access uses safe calls.
 */
package de.melteza.mobilesecurity.launcher.setup.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.work.ExistingPeriodicWorkPolicy

import dagger.android.support.DaggerFragment

import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.controller.helper.BatteryOptimisationChecker
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobilesecurity.WatcherService
import de.melteza.mobilesecurity.databinding.FragmentSetupBinding
import de.melteza.mobilesecurity.launcher.setup.SetupFeatureSettings
import de.melteza.mobilesecurity.license.LicenseCheckWorker
import de.melteza.mobilesecurity.util.WatcherServiceHelper
import de.melteza.mobilesecurity2.R

import javax.inject.Inject

class SetupFragment private constructor() : DaggerFragment(), SetupContract.View {

    /**
     * Lazy because requireContext fails until the fragment is attached.
     */
    private val batteryOptimisationChecker by lazy { BatteryOptimisationChecker(requireContext()) }

    @Inject
    lateinit var presenter: SetupContract.Presenter
    private var binding: FragmentSetupBinding? = null

    /**
     * requestPermissions sets this and onResume reads it. It is never reset here, so each later
     * resume runs the permission check again.
     */
    private var permissionRequested = false

    companion object {
        private var instance: SetupFragment? = null

        /**
         * Returns the one instance cached in the companion and creates it on the first call.
         */
        fun getInstance(): SetupFragment {
            if (instance == null) {
                instance = SetupFragment()
            }
            return instance!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object, with fields such as permissionRequested, across
        // configuration changes.
        setRetainInstance(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSetupBinding.inflate(inflater, container, false)
        // initView writes into the binding, so the binding has to be inflated first.
        presenter.initView()
        initBatteryOptimisationSwitchListener()

        val appName = getString(R.string._app_name_placeholder)
        val actualAppName = getString(R.string._app_name)
        val summary = getString(R.string.battery_optimisation_summary).replace(appName, actualAppName)

        binding?.tvBatteryOptimisationSummary?.text = summary
        return binding?.root
    }

    override fun onDestroy() {
        binding = null
        presenter.detachView()
        super.onDestroy()
    }

    override fun requestPermissions() {
        permissionRequested = true
    }

    override fun updateScanSettings(setupFeatureSettings: SetupFeatureSettings) {
        binding?.switchPeriodicScan?.isChecked = setupFeatureSettings.isEnablePeriodicScan
        binding?.switchOnInstallScan?.isChecked = setupFeatureSettings.isEnableOnInstallScan
    }

    override fun updateBatteryOptimisationSettings() {
        binding?.switchBatteryOptimisation?.isChecked = isBatteryOptimisationIgnored()
    }

    override fun onResume() {
        super.onResume()
        // The file-access check runs only on Android 11 (R) or newer and only after a request was
        // flagged. The battery switch is refreshed on every resume either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permissionRequested) {
            val permissionHandler = PermissionHandler()
            if (permissionHandler.checkPermissionGranted(requireContext(), FileAccessRequest())) {
                presenter.onPermissionsGranted(true, getSetupFeatureSettings())
            } else {
                // On denial the toggles are cleared here directly, with the same result as the
                // presenter's onPermissionsGranted(false) path.
                disableAllToggles()
            }
        }
        initBatteryOptimisationSwitchListener()
    }

    override fun disableAllToggles() {
        binding?.switchPeriodicScan?.isChecked = false
        binding?.switchOnInstallScan?.isChecked = false
        binding?.switchSignaturesUpdateScan?.isChecked = false
    }

    /**
     * True if any of the three scan switches is on; with no binding, each switch counts as off.
     */
    fun requiresFilePermission(): Boolean {
        return binding?.switchPeriodicScan?.isChecked == true ||
                binding?.switchOnInstallScan?.isChecked == true ||
                binding?.switchSignaturesUpdateScan?.isChecked == true
    }

    override fun finishSetup() {
        if (!WatcherServiceHelper().isWatcherServiceRunning(requireContext())) {
            WatcherService.start(requireContext())
        }
        // With the UPDATE policy, periodic work that is already scheduled gets its specification
        // updated and is not cancelled.
        LicenseCheckWorker.schedulePeriodicLicenseCheckWorker(ExistingPeriodicWorkPolicy.UPDATE, requireContext())
    }

    fun onContinueClicked() {
        presenter.onContinueClicked(getSetupFeatureSettings())
    }

    /**
     * Only two switches feed the settings; the signature update switch is not part of them.
     */
    private fun getSetupFeatureSettings() = SetupFeatureSettings(
        isEnableOnInstallScan = binding?.switchOnInstallScan?.isChecked == true,
        isEnablePeriodicScan = binding?.switchPeriodicScan?.isChecked == true,
    )

    /**
     * Sets the switch from the current system state first, then attaches the handler that opens
     * the battery-optimisation intent. Both onCreateView and onResume call this.
     */
    private fun initBatteryOptimisationSwitchListener() {
        binding?.switchBatteryOptimisation?.isChecked = this.isBatteryOptimisationIgnored()
        binding?.switchBatteryOptimisation?.setOnClickListener {
            startActivity(batteryOptimisationChecker.getBatteryOptimisationIntent())
        }
    }

    private fun isBatteryOptimisationIgnored(): Boolean {
        return batteryOptimisationChecker.isBatteryOptimisationIgnored()
    }

}
