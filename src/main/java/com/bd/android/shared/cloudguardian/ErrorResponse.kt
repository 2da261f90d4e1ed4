package com.bd.android.shared.cloudguardian

import com.google.gson.annotations.SerializedName

/**
 * Json adapter for a network error response
 *
 * @property error String - The json field that holds the error description
 */
internal data class ErrorResponse(
    @SerializedName("error")
    val error: String
)
