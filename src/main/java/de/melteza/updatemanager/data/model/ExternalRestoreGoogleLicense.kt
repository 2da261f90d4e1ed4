/*
 * Request and reply bodies for restoring a Google license, both subclasses of one sealed type with
 * explicit JSON keys.
 */
package de.melteza.updatemanager.data.model

import com.google.gson.annotations.SerializedName

sealed class ExternalRestoreGoogleLicense {

    data class Request(
            @SerializedName("UserName") val username: String,
            @SerializedName("Password") val password: String,
            @SerializedName("PurchaseToken") val purchaseToken: String,
            @SerializedName("OsEnvironment") val osEnvironment: String,
            @SerializedName("LicenseType") val licenseType: String
    ) : ExternalRestoreGoogleLicense()

    data class Response(
            @SerializedName("error") val error: Int
    ) : ExternalRestoreGoogleLicense(), ApiResponse {
        /**
         * Maps the non-null error field onto ApiResponse, so generic code can read the error code
         * without knowing this type.
         */
        override val errorCode: Int?
            get() = error
    }
}
