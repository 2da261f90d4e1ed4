/*
 * Models one update check as a sealed pair: a Request carrying the account credentials, device and
 * product details, and a Response with the server's result, which also implements ApiResponse.
 */
package de.melteza.updatemanager.domain.model

import de.melteza.updatemanager.data.model.ApiResponse
import java.util.Date

sealed class UpdateInfo {
    /**
     * When no component is passed, it defaults to AND_MS_SG3.
     */
    data class Request(
        val username: String,
        val password: String,
        val component: ProductComponent = ProductComponent.AND_MS_SG3,
        val language: LanguageCode,
        val computerId: Int,
        val currentVersion: String,
        val clientId: String,
        val computerName: String,
        val osSystem: String,
        val osVersion: String,
        val productName: String,
        val productVersion: String
    ): UpdateInfo()

    /**
     * Every field except error is nullable and may be absent.
     */
    data class Response(
        val error: Int,
        val token: String?,
        val expirationDate: Date?,
        val manageDevicesUrl: String?,
        val version: String?,
        val downloadUri: String?,
        val showAppStore: Boolean?,
        val myGdataUrl: String?
    ): UpdateInfo(), ApiResponse {
        /**
         * Returns the non-null error value.
         */
        override val errorCode: Int?
            get() = error
    }
}
