/*
 * Describes one entry of an app-control Items list; unlike the other settings types, its fields
 * are declared non-nullable.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class MdmAppControlManagedApp (
    @SerializedName("HashCode")
    val hashcode: Int,
    @SerializedName("Identifier")
    val identifier: String,
    @SerializedName("Name")
    val appName: String,
    @SerializedName("Protected")
    val `protected`: Boolean
)
