/*
 * On/off flags sent with each Request, serialized by Gson under upper-case JSON keys.
 */
package de.melteza.webprotection.protection.urlcloud.data.request

import com.google.gson.annotations.SerializedName

data class Actions(
    @SerializedName("MALWARE")
    val malware: Boolean = true,
    @SerializedName("PHISHING")
    val phishing: Boolean = true,
    @SerializedName("SCAM")
    val scam: Boolean = true,
    @SerializedName("PUP")
    val pup: Boolean = true,
    @SerializedName("TTL")
    val ttl: Boolean = false,
    @SerializedName("CHILDSAFE")
    val childsafe: Boolean = true,
    @SerializedName("CATEGORIES")
    val categories:Boolean = false
)
