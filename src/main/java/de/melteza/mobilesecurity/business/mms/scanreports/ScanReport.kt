/*
 * Holds one scan entry that Gson reads and writes as JSON, renaming each field to the capitalised
 * key in its SerializedName annotation.
 */
package de.melteza.mobilesecurity.business.mms.scanreports

import com.google.gson.annotations.SerializedName

data class ScanReport(
        @SerializedName("Sender") val sender: Int,
        @SerializedName("State") val state: Int,
        @SerializedName("Date") val date: String,
        @SerializedName("FileName") val fileName: String,
        @SerializedName("VirusName") val virusName: String
)
