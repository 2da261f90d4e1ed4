/*
 * Gson fills this reply object by reflection, putting URLS into requestedUrls and REVOKEID into
 * revokeId. Only the URL results can be read from outside, while equals, hashCode and toString use
 * both fields.
 */
package de.melteza.webprotection.protection.urlcloud.data.response

import com.google.gson.annotations.SerializedName

class Response {

    @SerializedName("URLS")
    lateinit var requestedUrls: List<UrlResult>
        private set

    @SerializedName("REVOKEID")
    private var revokeId: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Response) return false

        if (revokeId != other.revokeId) return false
        if (requestedUrls != other.requestedUrls) return false

        return true
    }

    override fun hashCode(): Int {
        var result = revokeId.hashCode()
        result = 31 * result + requestedUrls.hashCode()
        return result
    }

    override fun toString(): String {
        return "Response(revokeId=$revokeId, requestedUrls=$requestedUrls)"
    }
}
