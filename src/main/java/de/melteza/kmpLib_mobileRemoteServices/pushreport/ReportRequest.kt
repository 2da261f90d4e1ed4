package de.melteza.kmpLib_mobileRemoteServices.pushreport

import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization can encode subclasses polymorphically; every report carries the
 * push id and outcome.
 */
@Serializable
sealed class ReportRequest(
    open val pushId: String,
    open val success: Boolean,
)
