/*
 * Carries the two scan switch states between the setup screen and storage.
 */
package de.melteza.mobilesecurity.launcher.setup

data class SetupFeatureSettings(
    val isEnableOnInstallScan: Boolean,
    val isEnablePeriodicScan: Boolean
)
