/*
 * Serializable wrapper around one nullable enabled flag for low-battery handling.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

import kotlinx.serialization.Serializable

@Serializable
data class LowBatteryOptions (val enabled : Boolean?)
