/*
 * Describes one app to unblock as Gson maps it to JSON, with each field renamed to its capitalised
 * key.
 */
package de.melteza.mobilesecurity.business.mms.unblock

import com.google.gson.annotations.SerializedName

/**
 * Date, Version and PngIcon travel as strings, while Size and HashCode are Int.
 */
data class UnblockApp(
        @SerializedName("Date") val date: String,
        @SerializedName("ProfileId") val profileId: Int,
        @SerializedName("Name") val name: String,
        @SerializedName("Version") val version: String,
        @SerializedName("PngIcon") val pngIcon: String,
        @SerializedName("Identifier") val identifier: String,
        @SerializedName("Size") val size: Int,
        @SerializedName("HashCode") val hashcode: Int
)
