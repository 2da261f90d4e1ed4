package de.melteza.ikaruswrapper.scan

import java.io.File

/**
 * Scan request for side-load scans
 *
 * @param file The file to check
 */
data class SideLoadScanRequest(
    val file: File,
    override val isStartedByUser: Boolean,
) : ScanRequest() {
    /**
     * A side-load request always scans as SIDE_LOAD_SCAN, regardless of the file given.
     */
    override fun toScanType(): ScanType {
        return ScanType.SIDE_LOAD_SCAN
    }
}
