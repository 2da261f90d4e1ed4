/*
 * Stores the setup scan choices in scan preferences and schedules background work from them.
 * readSettings rebuilds the same settings from those preferences. Each save schedules the
 * signature update. The periodic scan is scheduled only when the stored preference reads as
 * enabled after the write.
 */
package de.melteza.mobilesecurity.launcher.setup

import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.periodic.SchedulerPeriodicScan
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate

class SetupInteractor(
    private val scanPreferences: ScanPreferences,
    private val schedulerPeriodicScan: SchedulerPeriodicScan,
    private val schedulerPeriodicSignaturesUpdate: SchedulerPeriodicSignaturesUpdate
) {

    fun saveSettings(setupFeatureSettings: SetupFeatureSettings) {
        scanPreferences.setOnInstallScanEnabled(setupFeatureSettings.isEnableOnInstallScan)
        scanPreferences.setPeriodicScanEnabled(setupFeatureSettings.isEnablePeriodicScan)
        schedulePeriodicTasks()
    }

    private fun schedulePeriodicTasks() {
        // This reads the preference that was just written rather than the argument, so the stored
        // value decides.
        if (scanPreferences.isPeriodicScanEnabled()) schedulerPeriodicScan.schedule()
        schedulerPeriodicSignaturesUpdate.schedule()
    }

    fun readSettings(): SetupFeatureSettings {
        return SetupFeatureSettings(
            isEnableOnInstallScan = scanPreferences.isOnInstallScanEnabled(),
            isEnablePeriodicScan = scanPreferences.isPeriodicScanEnabled()
        )
    }
}
