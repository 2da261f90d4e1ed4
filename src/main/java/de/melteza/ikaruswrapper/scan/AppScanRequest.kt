package de.melteza.ikaruswrapper.scan

/**
 * Scan request that covers all installed applications.
 *
 */
internal class AppScanRequest(override val isStartedByUser: Boolean) : ScanRequest() {
    /**
     * Application scans always report this type, whether or not the user started them.
     */
    override fun toScanType(): ScanType {
        return ScanType.APPLICATION_SCAN
    }
}
