/*
 * Decides how setup ends. If any scan switch is on, it asks the view for permissions and saves
 * only once they are granted. If none is on, it finishes at once and saves. The view is nullable,
 * so after detachView the view calls do nothing, but saving still takes place.
 */
package de.melteza.mobilesecurity.launcher.setup.view

import de.melteza.mobilesecurity.launcher.setup.SetupFeatureSettings
import de.melteza.mobilesecurity.launcher.setup.SetupInteractor

class SetupPresenter(
    private var view: SetupContract.View?,
    private val setupInteractor: SetupInteractor,
) : SetupContract.Presenter {

    override fun onContinueClicked(setupFeatureSettings: SetupFeatureSettings) {
        if (setupFeatureSettings.isEnableOnInstallScan || setupFeatureSettings.isEnablePeriodicScan) {
            view?.requestPermissions()
        } else {
            // On this path the view finishes before the settings are saved, while the granted path
            // saves first.
            view?.finishSetup()
            setupInteractor.saveSettings(setupFeatureSettings)
        }
    }

    override fun onPermissionsGranted(granted: Boolean, setupFeatureSettings: SetupFeatureSettings) {
        if (granted) {
            setupInteractor.saveSettings(setupFeatureSettings)
            view?.finishSetup()
        } else {
            view?.disableAllToggles()
        }
    }

    override fun initView() {
        view?.updateScanSettings(setupInteractor.readSettings())
        view?.updateBatteryOptimisationSettings()
    }

    override fun detachView() {
        view = null
    }
}
