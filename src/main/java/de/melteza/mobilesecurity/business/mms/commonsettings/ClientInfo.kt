/*
 * Gson-mapped record of program version, engine type, engine version and engine date, nested under
 * the ClientInfo key of CommonSettingsPutRequest.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

data class ClientInfo(
    @SerializedName("ProgramVersion")
    val programVersion : String?,
    @SerializedName("EngineType")
    val engineType : Int?,
    @SerializedName("EngineVersion")
    val engineVersion : String?,
    @SerializedName("EngineDate")
    val engineDate : String?
)
