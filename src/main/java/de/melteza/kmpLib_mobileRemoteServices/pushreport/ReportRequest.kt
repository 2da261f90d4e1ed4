package de.melteza.kmpLib_mobileRemoteServices.pushreport

import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization can encode subclasses polymorphically; every report carries the
 * push id and outcome.
 */
@Serializable
sealed class ReportRequest(
    @kotlinx.serialization.Transient open val pushId: String = "",
    @kotlinx.serialization.Transient open val success: Boolean = false,
)
