package com.bd.android.shared.cloudguardian

import com.google.gson.annotations.SerializedName

/**
 * Internal representation of an error to be added to CircuitBreakerEvent
 *
 *
 * @property method String - Service's method that caused the error
 * @property field  String - Variable name where the error code is defined ("error" or "error.code")
 * @property value String - The error code
 */

internal data class ErrorItem(
    @SerializedName("method")
    val method: String,

    @SerializedName("field")
    val field: String,

    @SerializedName("value")
    val value: String
)
