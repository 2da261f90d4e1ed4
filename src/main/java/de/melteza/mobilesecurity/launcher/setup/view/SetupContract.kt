/*
 * Defines the calls between the setup screen and its presenter. The presenter fills and finishes
 * the view, and the view reports continue clicks, permission results and detaching.
 */
package de.melteza.mobilesecurity.launcher.setup.view

import de.melteza.mobilesecurity.launcher.setup.SetupFeatureSettings

interface SetupContract {

    interface View {
        fun updateScanSettings(setupFeatureSettings: SetupFeatureSettings)
        fun updateBatteryOptimisationSettings()
        fun requestPermissions()
        fun disableAllToggles()
        fun finishSetup()
    }

    interface Presenter {
        fun initView()
        fun onContinueClicked(setupFeatureSettings: SetupFeatureSettings)
        fun onPermissionsGranted(granted: Boolean, setupFeatureSettings: SetupFeatureSettings)
        fun detachView()
    }

}
