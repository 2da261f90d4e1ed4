/*
 * Serializable alarm report whose defaults allow construction with no arguments: empty pushId,
 * false success.
 */
package de.melteza.kmpLib_mobileRemoteServices.pushreport

import kotlinx.serialization.Serializable

@Serializable
data class AlarmReport(override val pushId: String = "", override val success: Boolean = false
): ReportRequest(pushId, success)
