/*
 * Carries the settings for one scan: engine, scan type, target path and whether offline scanning
 * serves as a fallback. All four are set once in the constructor and read through getters. The
 * path and fallback getters are package-private.
 */
package de.melteza.androidscan;

import de.melteza.scan.ScanType;
import de.melteza.scan.enums.EngineType;

public class ScanParameter {

    private EngineType engineType;
    private ScanType scanType;
    private String scanPath;
    private boolean offlineAsFallback;

    public ScanParameter(EngineType engineType, ScanType scanType, String scanPath, boolean offlineAsFallback) {
        this.engineType = engineType;
        this.scanType = scanType;
        this.scanPath = scanPath;
        this.offlineAsFallback = offlineAsFallback;
    }

    public EngineType getEngineType() {
        return engineType;
    }

    public ScanType getScanType() {
        return scanType;
    }

    String getScanPath() {
        return scanPath;
    }

    boolean isOfflineAsFallback() {
        return offlineAsFallback;
    }

}
