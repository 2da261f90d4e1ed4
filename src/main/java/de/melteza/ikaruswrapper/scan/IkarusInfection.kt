package de.melteza.ikaruswrapper.scan

import de.melteza.ikaruswrapper.json.VerdictStatus

/**
 * Represents data about an infected file
 */
data class IkarusInfection internal constructor(
    val path: String,
    val packageName: String?,
    val sigName: String,
    val sigId: Long,
    val verdict: VerdictStatus,
    internal val errorCode: Int,
    internal val errors: List<String>,
)
