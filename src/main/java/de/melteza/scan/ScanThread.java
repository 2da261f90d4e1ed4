package de.melteza.scan;

import de.melteza.scan.progress.ProgressReporter;

import java.util.ArrayList;

/**
 * Runs one scan module on its own thread.
 */
class ScanThread extends Thread {

    private final ScanModule scanModule;
    private final ScanModuleCallback callback;
    private final ScanType scanType;
    private final String fileOrDir;
    private final ArrayList<MalwareEntry> malwareBuffer;
    private final ProgressReporter reporter;
    private volatile boolean started;

    ScanThread(ScanModule scanModule, ScanModuleCallback callback, ScanType scanType, String fileOrDir,
               ArrayList<MalwareEntry> malwareBuffer, ProgressReporter reporter) {
        super(scanModule.getClass().getSimpleName());
        this.scanModule = scanModule;
        this.callback = callback;
        this.scanType = scanType;
        this.fileOrDir = fileOrDir;
        this.malwareBuffer = malwareBuffer;
        this.reporter = reporter;
    }

    @Override
    public synchronized void start() {
        started = true;
        super.start();
    }

    @Override
    public void run() {
        scanModule.startScanAsync(callback, scanType, fileOrDir, malwareBuffer, reporter);
    }

    boolean hasBeenStarted() {
        return started;
    }

    void cancelScan() {
        scanModule.stopScan();
    }
}
