/*
 * Gson model of one policy, holding its conditions, its reactions and a numeric id.
 */
package de.melteza.mobilesecurity.business.mms.mdmsettings

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that field null.
 */
data class MdmSettingsPolicy(

    @SerializedName("Conditions")
    val conditions: MdmSettingsPolicyConditions?,

    @SerializedName("Reactions")
    val reactions: MdmSettingsPolicyReactions?,

    @SerializedName("Id")
    val id: Int?
)
