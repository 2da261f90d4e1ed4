/*
 * Gson-mapped bodies for an update check: Request sends credentials, component, language, computer
 * id, current version and a client identifier, while Response reads back an error number plus many
 * optional details. Both subclasses extend one sealed base, so a when over ExternalUpdateInfo
 * needs only these two cases, and Response feeds its error into the shared ApiResponse contract.
 */
package de.melteza.updatemanager.data.model

import com.google.gson.annotations.SerializedName

sealed class ExternalUpdateInfo {

    /**
     * JSON keys here start with capitals, unlike the lowercase keys in Response, so renaming a
     * property keeps the wire format but editing an annotation changes it.
     */
    data class Request
    (

        @field:SerializedName("Username")
        val username: String,

        @field:SerializedName("Password")
        val password: String,

        @field:SerializedName("Component")
        val component: String,

        @field:SerializedName("Language")
        val language: String,

        @field:SerializedName("ComputerId")
        val computerId: Int,

        @field:SerializedName("CurrentVersion")
        val currentVersion: String,

        @field:SerializedName("ClientIdentifier")
        val externalClientIdentifier: ExternalClientIdentifier
    ) : ExternalUpdateInfo()

    /**
     * Only error is non-nullable; Gson leaves any other field null when its key is missing from
     * the JSON.
     */
    data class Response
    (
        @field:SerializedName("error")
        val error: Int,

        @field:SerializedName("token")
        val token: String?,

        @field:SerializedName("productId")
        val productId: Int?,

        @field:SerializedName("expirationDate")
        val expirationDate: String?,

        @field:SerializedName("upgradeSetupUrl")
        val upgradeSetupUrl: String?,

        @field:SerializedName("licenseCount")
        val licenseCount: Int?,

        @field:SerializedName("updateActionContentId")
        val updateActionContentId: Int?,

        @field:SerializedName("loginFlags")
        val loginFlags: Int?,

        @field:SerializedName("version")
        val version: String?,

        @field:SerializedName("downloadUri")
        val downloadUri: String?,

        @field:SerializedName("manageDevicesUrl")
        val manageDevicesUrl: String?,

        @field:SerializedName("shaDataDownloadUri")
        val shaDataDownloadUri: String?,

        @field:SerializedName("guiNewsCounter")
        val guiNewsCounter: Int?,

        @field:SerializedName("featureFlags")
        val featureFlags: Int?,

        @field:SerializedName("netMonMetricsCount")
        val netMonMetricsCount: Int?,

        @field:SerializedName("showAppStore")
        val showAppStore: Boolean?,

        @field:SerializedName("myGdataUrl")
        val myGdataUrl: String?,

        @field:SerializedName("allowInAppChat")
        val allowInAppChat: Boolean?

    ) : ExternalUpdateInfo(), ApiResponse {

        // Returns the raw error number as the ApiResponse code.
        override val errorCode: Int get() {
            return error;
        }

    }
}
