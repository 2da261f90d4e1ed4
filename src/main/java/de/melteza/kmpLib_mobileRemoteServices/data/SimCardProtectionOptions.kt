/*
 * Serializable SIM card protection switches, with each of the three flags allowed to be null.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class SimCardProtectionOptions(
    val enabled: Boolean?,
    val alarmEnabled: Boolean?,
    val locateEnabled: Boolean?
)
