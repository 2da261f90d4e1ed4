package de.melteza.ikaruswrapper.scan

import java.util.UUID

/**
 * Represents a scan request from a consumer
 */
sealed class ScanRequest {
    /**
     * A fresh id per instance, so copy() on a data class request gets a new scanId.
     */
    val scanId: UUID = UUID.randomUUID()
    abstract val isStartedByUser: Boolean
    internal abstract fun toScanType(): ScanType
}
