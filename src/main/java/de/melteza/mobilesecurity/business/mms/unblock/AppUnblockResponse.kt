/*
 * Holds the Result flag, declared non-null, read from the JSON key Result.
 */
package de.melteza.mobilesecurity.business.mms.unblock

import com.google.gson.annotations.SerializedName

data class AppUnblockResponse(
        @SerializedName("Result") val result: Boolean
)
