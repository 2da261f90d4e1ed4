/*
 * Event pairing a scan id with the exception raised for that scan.
 */
package de.melteza.ikaruswrapper.scan

import java.util.UUID

data class ScanError(private val scanId: UUID, val exception: Exception) : ScanEvent(scanId)
