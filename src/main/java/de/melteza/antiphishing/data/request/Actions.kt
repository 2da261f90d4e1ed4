/*
 * Gson-serialized set of request flags under upper-case JSON names; every flag defaults to true
 * except TTL and CATEGORIES, which default to false.
 */
package de.melteza.antiphishing.data.request

import com.google.gson.annotations.SerializedName

data class Actions(
    @SerializedName("MALWARE") val malware: Boolean = true,
    @SerializedName("PHISHING") val phishing: Boolean = true,
    @SerializedName("SCAM") val scam: Boolean = true,
    @SerializedName("PUP") val pup: Boolean = true,
    @SerializedName("TTL") val ttl: Boolean = false,
    @SerializedName("CHILDSAFE") val childsafe: Boolean = true,
    @SerializedName("CATEGORIES") val categories: Boolean = false
)
