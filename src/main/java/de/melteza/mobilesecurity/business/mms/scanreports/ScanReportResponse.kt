/*
 * Reads the nullable Result flag, which defaults to false when omitted.
 */
package de.melteza.mobilesecurity.business.mms.scanreports

import com.google.gson.annotations.SerializedName

data class ScanReportResponse(
        @SerializedName("Result") val result: Boolean? = false
)
