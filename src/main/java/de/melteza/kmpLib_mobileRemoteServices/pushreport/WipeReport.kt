/*
 * Wipe report whose overriding pushId and success are serialized, unlike the base's transient
 * copies.
 */
package de.melteza.kmpLib_mobileRemoteServices.pushreport

import kotlinx.serialization.Serializable

@Serializable
data class WipeReport(
    override val pushId: String = "",
    override val success: Boolean  = false
) : ReportRequest(pushId, success)
