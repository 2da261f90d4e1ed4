/*
 * Serializable lock report with the same defaults as the alarm report: empty pushId and false
 * success.
 */
package de.melteza.kmpLib_mobileRemoteServices.pushreport

import kotlinx.serialization.Serializable

@Serializable
data class LockReport(override val pushId: String = "", override val success: Boolean = false
): ReportRequest(pushId, success)
