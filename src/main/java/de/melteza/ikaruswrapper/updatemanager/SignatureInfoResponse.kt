/*
 * Models the decoded reply to a signature info query: whether the update is a diff, which files it
 * has, and where to download them.
 */
package de.melteza.ikaruswrapper.updatemanager

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key downloadUri is read into downloadUrl.
 */
@Serializable
data class SignatureInfoResponse(val isDiffUpdate: Boolean,
                                 private val internalVersion: Long,
                                 val files: List<SignatureUpdateFileInfo>,
                                 @SerialName("downloadUri") val downloadUrl: String,
                                 private val channel : String,
                                 private val fullVdbSha: String)
