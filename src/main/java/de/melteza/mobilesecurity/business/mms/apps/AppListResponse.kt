/*
 * Carries the Result flag, which may be null rather than true or false.
 */
package de.melteza.mobilesecurity.business.mms.apps

import com.google.gson.annotations.SerializedName

data class AppListResponse(
    @SerializedName("Result")
    val result: Boolean?
)
