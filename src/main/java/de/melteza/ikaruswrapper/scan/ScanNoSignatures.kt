package de.melteza.ikaruswrapper.scan

import java.util.UUID

/**
 * Happens when a scan request was not fulfilled because there were no virus signatures.
 */
data class ScanNoSignatures(
    private val scanId: UUID,
    val scanRequest: ScanRequest
) : ScanEvent(scanId)
