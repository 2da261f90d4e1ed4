/*
 * Gson-mapped reply that holds only a nullable boolean under the Result key.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

data class CommonSettingsPutResponse (
        @SerializedName("Result")
        val result: Boolean?
)
