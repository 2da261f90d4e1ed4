/*
 * Event reporting that the scan with this id was cancelled.
 */
package de.melteza.ikaruswrapper.scan

import java.util.UUID

data class ScanCancelled(private val scanId: UUID) : ScanEvent(scanId)
