package de.melteza.ikaruswrapper.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The engine's answer to one scan: the scanned file and its verdict. Both are optional, so an
 * answer without a verdict decodes to null there.
 */
@Serializable
data class ScanResultOutput(
    @SerialName("file") val file: String? = null,
    @SerialName("verdict") val verdict: ResultVerdict? = null
)
