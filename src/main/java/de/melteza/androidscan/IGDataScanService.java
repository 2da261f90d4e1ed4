package de.melteza.androidscan;

import android.content.Context;

/**
 * Public API of the scan service, obtained through its LocalBinder.
 */
public interface IGDataScanService {

    /**
     * Is called to start GDATAScan.
     * If run is called multiple times, scans are queued to be executed after the active scan is finished.
     */
    void scan(ScanParameter parameter);

    /**
     * Is called to query if Scan is active.
     * @return Returns true if a scan is currently active, else false.
     */
    boolean isScanRunning();

    /**
     * Replaces an already registered callback with the same identifier.
     */
    void registerResultCallback(ScanResultCallback resultCallback);

    void unregisterResultCallback(ScanResultCallback resultCallback);

    void cancelScan ();

    Context getContext();

}
