package de.melteza.scan;

import de.melteza.scan.progress.ProgressReporter;

import java.util.ArrayList;

/**
 * One scan engine. startScanAsync runs on the caller's thread and reports through the callback;
 * malwareBuffer holds the files listed and hashed by the FileScanner.
 */
public interface ScanModule {
    void startScanAsync(ScanModuleCallback callback, ScanType scanType, String fileOrDir, ArrayList<MalwareEntry> malwareBuffer, ProgressReporter progressReporter);

    void stopScan();
}
