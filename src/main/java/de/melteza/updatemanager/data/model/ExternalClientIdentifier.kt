/*
 * Identifies the calling client: its machine, operating system, product and language.
 */
package de.melteza.updatemanager.data.model

import com.google.gson.annotations.SerializedName

data class ExternalClientIdentifier(
        @SerializedName("ClientId") val clientId: String,
        @SerializedName("ComputerName") val computerName: String,
        @SerializedName("OperatingSystem") val operatingSystem: String,
        @SerializedName("OperatingSystemVersion") val operatingSystemVersion: String,
        @SerializedName("ProductName") val productName: String,
        @SerializedName("ProductVersion") val productVersion: String,
        @SerializedName("IsoLanguageCode") val isoLanguageCode: String
)
