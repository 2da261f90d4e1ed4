/*
 * Request and reply bodies for account deletion; without @SerializedName, Gson uses the property
 * names as JSON keys.
 */
package de.melteza.updatemanager.data.model

sealed class ExternalDeleteAccount {

    data class Request(
            val username: String,
            val password: String,
            val component: String,
            val version: String
    )

    data class Response(
            val error: Int
    )
}
