/*
 * Groups scan scheduling and scope settings into one serializable value object.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

/**
 * Every field is nullable with no default, so callers must pass each value explicitly, even when
 * it is null.
 */
@Serializable
data class ScanOptions(
        val scanIntervalInHours: Int?,
        val scanScope: String?,
        val shouldOnlyScanWhileCharging: Boolean?,
        val shouldScanInstallationsAndUpdates: Boolean?,
        val shouldScanOnLowBattery: Boolean?,
        val shouldScanPeriodically: Boolean?,
)
