/*
 * Carries optional switches and hourly intervals for syncing over mobile data and over Wi-Fi, and
 * can be serialized with kotlinx.serialization.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class SynchronizationOptions(
    val shouldSyncWithMobileData: Boolean?,
    val shouldSyncWithWifi: Boolean?,
    val syncWithMobileDataIntervalInHours: Int?,
    val syncWithWifiIntervalInHours: Int?
)
