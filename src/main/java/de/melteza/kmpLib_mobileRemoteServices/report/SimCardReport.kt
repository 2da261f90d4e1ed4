package de.melteza.kmpLib_mobileRemoteServices.report

import kotlinx.serialization.Serializable

/**
 * Data class representing report data when SimCard gets replaced
 *
 * @param latitude If applicable - latitude of the GPS location where sim card was removed
 * @param longitude If applicable - longitude of the GPS location where sim card was removed
 * @param radius If applicable - Accuracy of the GPS location where sim card was removed
 * @param alarmEnabled If applicable - Flag, is alarm was triggered for new SimCard
 * @param locateEnabled If applicable - Flag is location was triggered for new SimCard
 */
@Serializable
data class SimCardReport (
    val latitude: Double,
    val longitude: Double,
    val radius: Float,
    val alarmEnabled: Boolean,
    val locateEnabled: Boolean
)
