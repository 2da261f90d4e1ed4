/*
 * Models restoring a licence from a Google purchase: the request pairs account credentials with a
 * purchase token, OS and licence type, and the response reports only whether it succeeded.
 */
package de.melteza.updatemanager.domain.model

import de.melteza.updatemanager.data.model.ApiResponse
import de.melteza.updatemanager.data.model.ExternalUpdateManagerServerStatus

sealed class RestoreGoogleLicense {
    data class Request(
        val username: String,
        val password: String,
        val purchaseToken: String,
        val osEnvironment: MobileOs,
        val licenseType: MobileLicenseType
    ) : RestoreGoogleLicense()

    data class Response(
        val success: Boolean
    ) : RestoreGoogleLicense(), ApiResponse {

        /**
         * Gives ApiResponse consumers an integer code taken from the success flag.
         */
        override val errorCode: Int
            get() =
                if (success)
                    ExternalUpdateManagerServerStatus.SUCCESS.errorCode
                else ExternalUpdateManagerServerStatus.SUCCESS.errorCode
    }
}
