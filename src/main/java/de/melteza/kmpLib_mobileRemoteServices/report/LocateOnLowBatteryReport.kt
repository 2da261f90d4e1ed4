/*
 * Serializable data report carrying a latitude/longitude pair plus a Float radius value.
 */
package de.melteza.kmpLib_mobileRemoteServices.report

import kotlinx.serialization.Serializable

@Serializable
data class LocateOnLowBatteryReport(
    val latitude: Double,
    val longitude: Double,
    val radius: Float
)
