package de.melteza.ikaruswrapper.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are required; the JSON keys are vdb and vdb_type.
 */
@Serializable
data class InitConfig(
        @SerialName("vdb")
        val signatureDiskLocation: String,
        @SerialName("vdb_type")
        val platform: String
)
