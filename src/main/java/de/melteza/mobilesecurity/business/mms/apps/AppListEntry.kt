/*
 * Maps one app to JSON with capitalized keys via Gson's SerializedName; every field, including
 * Size and HashCode, is a String.
 */
package de.melteza.mobilesecurity.business.mms.apps

import com.google.gson.annotations.SerializedName

data class AppListEntry(
    @SerializedName("Name")
    val name: String,
    @SerializedName("Version")
    val version: String,
    @SerializedName("PngIcon")
    val pngIcon: String,
    @SerializedName("Identifier")
    val identifier: String,
    @SerializedName("Size")
    val size: String,
    @SerializedName("HashCode")
    val hashcode: String
)
