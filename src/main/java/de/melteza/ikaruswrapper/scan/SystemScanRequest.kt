package de.melteza.ikaruswrapper.scan

/**
 * Scan request for system scans
 */
class SystemScanRequest(override val isStartedByUser: Boolean) : ScanRequest() {
    /**
     * Takes no target, since the system scan type alone defines what is scanned.
     */
    override fun toScanType(): ScanType {
        return ScanType.SYSTEM_SCAN
    }
}
