package de.melteza.scan;

/**
 * Kinds of scan the engine runs. The value is the number reported in Mii protocols.
 */
public enum ScanType {
    INSTALLED_APP_SCAN(1),
    ON_INSTALL_SCAN(2),
    SIDE_LOAD_SCAN(3),
    EXTERNAL_SCAN(4),
    SCAN_ALL(5);

    private final int value;

    ScanType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * One-file scans target a single APK or package: an app being installed or a side-loaded file.
     */
    public boolean isOneFileScan() {
        return this == ON_INSTALL_SCAN || this == SIDE_LOAD_SCAN;
    }

    public static boolean isOneFileScan(ScanType scanType) {
        return scanType != null && scanType.isOneFileScan();
    }
}
