/*
 * Serializable location report pairing a push result with latitude, longitude and radius.
 */
package de.melteza.kmpLib_mobileRemoteServices.pushreport

import kotlinx.serialization.Serializable

/**
 * Every field is required because none has a default.
 */
@Serializable
data class LocateReport(override val pushId: String,
                        override val success: Boolean,
                        val latitude: Double,
                        val longitude: Double,
                        val radius: Float)
    : ReportRequest(pushId, success)
