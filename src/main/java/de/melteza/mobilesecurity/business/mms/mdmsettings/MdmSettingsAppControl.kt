/*
 * Ties one profile id to its app-control config and the managed app items under Items.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

data class MdmSettingsAppControl (
    @SerializedName("Config")
    val config: MdmAppControlConfig?,
    @SerializedName("ProfileId")
    val profileId: Int?,
    @SerializedName("Items")
    val managedAppItems: List<MdmAppControlManagedApp>?

)
