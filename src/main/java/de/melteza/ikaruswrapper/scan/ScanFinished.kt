/*
 * Final report of a scan with file and app counts and any infections.
 */
package de.melteza.ikaruswrapper.scan

import java.util.UUID

data class ScanFinished(
    private val scanId: UUID,
    val scanType: ScanType,
    val filesScanned: Int,
    val appsScanned: Int,
    private val scanErrors: Int,
    val infections: List<IkarusInfection>
) : ScanEvent(scanId) {
    /**
     * True exactly when the infections list holds at least one entry.
     */
    val isInfected: Boolean get() = infections.isNotEmpty()
}
