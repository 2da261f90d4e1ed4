/*
 * Gson-mapped pair of integer sync intervals, keyed SyncInterval and SyncIntervalWlan, each
 * defaulting to zero.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

data class MmsSyncSettings(
        @SerializedName("SyncInterval")
        val syncInterval: Int? = 0,
        @SerializedName("SyncIntervalWlan")
        val syncIntervalWifi: Int? = 0
)
