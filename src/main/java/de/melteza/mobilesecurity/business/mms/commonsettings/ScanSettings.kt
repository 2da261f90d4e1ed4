/*
 * Gson model for a profile's scan section; the JSON key names appear only in the annotations.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

data class ScanSettings(
    @SerializedName("AutoScan")
    val autoScan: Boolean? = false,
    @SerializedName("PeriodicScan")
    val periodicScan: Boolean? = false,
    @SerializedName("ScanInterval")
    val scanInterval: Int? = 0,
    @SerializedName("ScanOnCharging")
    val scanOnCharging: Boolean? = false,
    @SerializedName("ScanOnLowBattery")
    val scanOnLowBattery: Boolean? = false,
    @SerializedName("ScanType")
    val scanType: Int? = 0
)
