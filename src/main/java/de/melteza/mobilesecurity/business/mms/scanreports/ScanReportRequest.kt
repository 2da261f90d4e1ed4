/*
 * Wraps a list of scan reports under the JSON key Items.
 */
package de.melteza.mobilesecurity.business.mms.scanreports

import com.google.gson.annotations.SerializedName

data class ScanReportRequest(
        @SerializedName("Items") val scanReportItems: ArrayList<ScanReport> = arrayListOf()
)
