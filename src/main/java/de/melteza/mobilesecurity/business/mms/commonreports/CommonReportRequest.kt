/*
 * Batches reports under the JSON key Items; the list defaults to empty.
 */
package de.melteza.mobilesecurity.business.mms.commonreports

import com.google.gson.annotations.SerializedName

data class CommonReportRequest(
    @SerializedName("Items")
    val items: List<CommonReport> = listOf()
)
