/*
 * Holds one URL's result as Gson reads it from the reply. Only the verdict strings are readable
 * from outside; categories and the whitelist part are used just by equals, hashCode and toString.
 */
package de.melteza.webprotection.protection.urlcloud.data.response

import com.google.gson.annotations.SerializedName

class UrlResult {

    @SerializedName("CATEGORIES")
    private var categories: List<String>? = null

    @SerializedName("VERDICTS")
    var verdicts: List<String>? = null
        private set

    @SerializedName("WHITELIST")
    private var whitelistResponse: List<Any>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlResult) return false

        if (categories != other.categories) return false
        if (verdicts != other.verdicts) return false
        if (whitelistResponse != other.whitelistResponse) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null list contributes 0, so a result with all three fields null hashes to 0.
        var result = categories?.hashCode() ?: 0
        result = 31 * result + (verdicts?.hashCode() ?: 0)
        result = 31 * result + (whitelistResponse?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UrlResult(categories=$categories, verdicts=$verdicts, whitelistResponse=$whitelistResponse)"
    }
}
