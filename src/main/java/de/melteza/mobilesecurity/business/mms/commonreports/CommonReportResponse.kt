/*
 * Carries the Result flag; built in Kotlin without arguments, it is false.
 */
package de.melteza.mobilesecurity.business.mms.commonreports

import com.google.gson.annotations.SerializedName

data class CommonReportResponse(
    @SerializedName("Result")
    val result: Boolean = false
)
