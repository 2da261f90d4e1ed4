/*
 * Serializable signature-update settings whose Wi-Fi flag and hour interval may each be null.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class SignatureUpdateOptions(
    val shouldOnlyUpdateInWifi: Boolean?,
    val updateIntervalInHours: Int?
)
