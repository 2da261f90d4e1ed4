/*
 * Holds the data exchanged when registering an account: a request with personal, licence and
 * consent fields, and a response carrying an error number plus a username and password, read
 * through ApiResponse.
 */
package de.melteza.updatemanager.domain.model

import de.melteza.updatemanager.data.model.ApiResponse

sealed class RegisterAccount {
    data class Request(
        val regKey: String,
        val firstname: String,
        val lastname: String,
        val mailAddress: String,
        val productComponent: ProductComponent = ProductComponent.AND_MS_SG3,
        val languageCode: LanguageCode,
        val trialId: String,
        val username: String,
        val password: String,
        val dealerNumber: String,
        val signedData: String,
        val signature: String,
        val isOptInAdvertising: Boolean,
        val isOptInPrivacyPolicy: Boolean
    )

    data class Response(
        val error: Int,
        val username: String,
        val password: String
    ) : ApiResponse {
        /**
         * Passes the raw error field through unchanged as the ApiResponse error code.
         */
        override val errorCode: Int
            get() = error
    }
}
