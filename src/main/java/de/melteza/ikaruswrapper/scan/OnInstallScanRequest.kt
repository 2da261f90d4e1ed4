package de.melteza.ikaruswrapper.scan

/**
 * Scan request for package install scans
 */
data class OnInstallScanRequest(
    val packageName: String,
    override val isStartedByUser: Boolean,
) : ScanRequest() {
    /**
     * Install scans always map to ON_INSTALL_SCAN, whether or not the user started them.
     */
    override fun toScanType(): ScanType {
        return ScanType.ON_INSTALL_SCAN
    }
}
