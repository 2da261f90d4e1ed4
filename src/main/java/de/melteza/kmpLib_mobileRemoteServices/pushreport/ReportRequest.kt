/*
 * Sealed serializable base for push reports; its transient fields leave encoding pushId and
 * success to subclasses.
 */
package de.melteza.kmpLib_mobileRemoteServices.pushreport

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class ReportRequest(
    @Transient open val pushId: String = "",
    @Transient open val success: Boolean = false,
)
