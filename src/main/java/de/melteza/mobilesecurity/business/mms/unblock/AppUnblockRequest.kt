/*
 * Sends a list of apps to unblock under the JSON key Items.
 */
package de.melteza.mobilesecurity.business.mms.unblock

import com.google.gson.annotations.SerializedName

data class AppUnblockRequest(
        @SerializedName("Items") val unblockApps: List<UnblockApp>
)
