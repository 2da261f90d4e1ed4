package de.melteza.ikaruswrapper.updatemanager

import kotlinx.serialization.Serializable

/**
 * Serializable, so field names are the keys read and written.
 */
@Serializable
data class SignatureUpdateFileInfo(
    /**
     * The file name.
     */
    val fileName: String,
    /**
     * The file's SHA hash.
     */
    val sha: String
)
