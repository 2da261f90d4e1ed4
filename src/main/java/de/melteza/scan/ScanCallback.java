package de.melteza.scan;

/**
 * Receives the joined and whitelisted result once every engine of a scan has reported.
 */
public interface ScanCallback {
    void scanFinished(FullScanResult result);
}
