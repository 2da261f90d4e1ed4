/*
 * Holds three change flags, all false unless set.
 */
package de.melteza.mobilesecurity.mdm

data class ChangedSettingsResult(
    val periodicScanSettingsChanged: Boolean = false,
    val signatureSettingsChanged: Boolean = false,
    val syncSettingsChanged: Boolean = false,
)
