/*
 * Holds the same four scan settings as ScanParameter and adds value equality, so two requests
 * match when engine, scan type, file or directory, and fallback flag all match. hashCode uses
 * those same fields, so equal requests hash alike and can serve as keys in hash-based collections.
 */
package de.melteza.androidscan;

import de.melteza.scan.ScanType;
import de.melteza.scan.enums.EngineType;

class ScanRequest {

    private EngineType engineType;
    private ScanType scanType;
    private String fileOrDirectory;
    private boolean offlineAsFallback;

    ScanRequest(EngineType engineType, ScanType scanType, String fileOrDirectory, boolean offlineAsFallback) {
        this.engineType = engineType;
        this.scanType = scanType;
        this.fileOrDirectory = fileOrDirectory;
        this.offlineAsFallback = offlineAsFallback;
    }

    EngineType getEngineType() { return engineType; }

    ScanType getScanType() {
        return scanType;
    }

    String getFileOrDirectory() {
        return fileOrDirectory;
    }

    boolean isOfflineAsFallback() {
        return offlineAsFallback;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if (!(obj instanceof ScanRequest)) return false;
        ScanRequest other = (ScanRequest) obj;
        // engineType and fileOrDirectory are compared with equals, and scanType by reference. A
        // null engineType or fileOrDirectory on this object throws NullPointerException.
        return (this.offlineAsFallback == other.isOfflineAsFallback() && this.engineType.equals(other.getEngineType()) && this.scanType == other.getScanType() && this.fileOrDirectory.equals(other.getFileOrDirectory()));
    }

    @Override
    public int hashCode() {
        // Starts from engineType and folds in each further field with the usual multiply-by-31
        // step. A null field throws NullPointerException.
        int result = engineType.hashCode();
        result = 31 * result + scanType.hashCode();
        result = 31 * result + fileOrDirectory.hashCode();
        result = 31 * result + (offlineAsFallback ? 1 : 0);
        return result;
    }
}
