/*
 * Snapshot of a running scan that exposes a fraction instead of raw counts.
 */
package de.melteza.ikaruswrapper.scan

import java.util.UUID

/**
 * Represents current scan progress
 */
data class ScanProgress(
    private val scanId: UUID,
    val scanType: ScanType,
    private val filesScanned: Int,
    private val filesToScan: Int,
    val lastFileScanned: String,
    val lastPackageScanned: String?
) : ScanEvent(scanId) {
    /**
     * Float ratio of scanned to total, for example 25 of 100 gives 0.25; zero filesToScan gives
     * NaN or Infinity.
     */
    val progress: Float get() = filesScanned.toFloat() / filesToScan
}
