/*
 * Wraps app entries under the JSON key Items as one body.
 */
package de.melteza.mobilesecurity.business.mms.apps

import com.google.gson.annotations.SerializedName

data class AppListRequest(
    @SerializedName("Items")
    val apps: List<AppListEntry>
)
