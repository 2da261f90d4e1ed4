/*
 * Describes the JSON bodies of a registration call, mapped by Gson. A Request carries optional
 * customer, dealer and in-app purchase blocks as nested objects, and a Response returns an error
 * value plus username and password. Every property is nullable, so a key missing from the JSON
 * arrives as null and callers must check for it.
 */
package de.melteza.updatemanager.data.model

import com.google.gson.annotations.SerializedName

/**
 * The data classes inside are nested but do not extend this sealed class, so it groups the types
 * by name only.
 */
sealed class ExternalRegister {
    data class Request(
        @SerializedName("regNo")
        val regNo: String?,
        @SerializedName("component")
        val component: String?,
        @SerializedName("customer")
        val customer: RegisterCustomer?,
        @SerializedName("language")
        val language: String?,
        @SerializedName("licenseCount")
        val licenseCount: Int?,
        @SerializedName("generation")
        val generation: Int?,
        @SerializedName("username")
        val username: String?,
        @SerializedName("password")
        val password: String?,
        @SerializedName("trialGeneration")
        val trialGeneration: Int?,
        @SerializedName("trialComputerId")
        val trialComputerId: String?,
        @SerializedName("dealer")
        val dealer: RegisterDealer?,
        @SerializedName("googleInApp")
        val googleInApp: GoogleInAppPurchase?,
        @SerializedName("advertisingOptIn")
        val advertisingOptIn: Boolean?,
        @SerializedName("privacyPolicyOptIn")
        val privacyPolicyOptIn: Boolean?,
    )

    /**
     * Serialized as the nested "customer" object of a Request.
     */
    data class RegisterCustomer(
        @SerializedName("name")
        val name: String?,
        @SerializedName("firstName")
        val firstName: String?,
        @SerializedName("company")
        val company: String?,
        @SerializedName("street")
        val street: String?,
        @SerializedName("address2")
        val address2: String?,
        @SerializedName("postCode")
        val postCode: String?,
        @SerializedName("city")
        val city: String?,
        @SerializedName("country")
        val country: String?,
        @SerializedName("countryRegions")
        val countryRegions: String?,
        @SerializedName("phone")
        val phone: String?,
        @SerializedName("mail")
        val mail: String?,
        @SerializedName("customerNo")
        val customerNo: String?,
        @SerializedName("industryId")
        val industryId: Int?,
        @SerializedName("state")
        val state: Int?,
    )

    /**
     * Serialized as the nested "dealer" object of a Request.
     */
    data class RegisterDealer(
        @SerializedName("name")
        val name: String?,
        @SerializedName("postCode")
        val postCode: String?,
        @SerializedName("city")
        val city: String?,
        @SerializedName("dealerNo")
        val dealerNo: String?,
        @SerializedName("mail")
        val mail: String?,
    )

    /**
     * Serialized as the nested "googleInApp" object of a Request.
     */
    data class GoogleInAppPurchase(
        @SerializedName("purchaseData")
        val purchaseData: String?,
        @SerializedName("signature")
        val signature: String?,
        @SerializedName("isVpn")
        val isVpn: Boolean?,
        @SerializedName("jalmeLorSku")
        val jalmeLorSku: String?,
    )

    /**
     * Implements ApiResponse so shared response handling can read the error through errorCode.
     */
    data class Response(
        @SerializedName("error")
        val error: Int?,
        @SerializedName("username")
        val username: String?,
        @SerializedName("password")
        val password: String?,
    ) : ApiResponse {
        // Reads error again on each access, so it is null whenever the response had no "error"
        // key.
        override val errorCode: Int?
            get() = error
    }
}
