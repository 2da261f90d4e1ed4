package de.melteza.ikaruswrapper.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are required; the JSON key for vdbType is vdb_type.
 */
@Serializable
data class InitConfig(
        val vdb: String,
        @SerialName("vdb_type")
        val vdbType: String
)
