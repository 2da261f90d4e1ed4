/*
 * Whitelist entry in a reply: a domain with an integer TTL.
 */
package de.melteza.antiphishing.data.response

import com.google.gson.annotations.SerializedName

data class WhitelistResponse(
    @SerializedName("DOMAIN") val domain: String,
    @SerializedName("TTL") val ttl: Int
)
