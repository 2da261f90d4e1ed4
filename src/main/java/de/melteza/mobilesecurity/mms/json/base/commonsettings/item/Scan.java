/*
 * Carries scan options: four Boolean switches, an interval and a scan type, each with a setter, a
 * getter and a with-method that mutates and returns this. The scan type is a plain Integer meant
 * to be compared against the constants in the nested ScanTypes class. Nothing ties the field to
 * those values, so any integer, or null, can be stored.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings.item;

public class Scan {

    private Boolean AutoScan;
    private Boolean PeriodicScan;
    private Integer ScanInterval;
    private Boolean ScanOnCharging;
    private Boolean ScanOnLowBattery;
    /**
     * Takes a ScanTypes code; for example, withScanType(ScanTypes.COMPLETE) stores 2.
     */
    private Integer ScanType;

    public void setAutoScan(Boolean AutoScan) {
        this.AutoScan = AutoScan;
    }

    public Boolean getAutoScan() {
        return AutoScan;
    }

    public Scan withAutoScan(Boolean AutoScan) {
        this.AutoScan = AutoScan;
        return this;
    }

    public void setPeriodicScan(Boolean PeriodicScan) {
        this.PeriodicScan = PeriodicScan;
    }

    public Boolean getPeriodicScan() {
        return PeriodicScan;
    }

    public Scan withPeriodicScan(Boolean PeriodicScan) {
        this.PeriodicScan = PeriodicScan;
        return this;
    }

    public void setScanOnLowBattery(Boolean ScanOnLowBattery) {
        this.ScanOnLowBattery = ScanOnLowBattery;
    }

    public Boolean getScanOnLowBattery() {
        return ScanOnLowBattery;
    }

    public Scan withScanOnLowBattery(Boolean ScanOnLowBattery) {
        this.ScanOnLowBattery = ScanOnLowBattery;
        return this;
    }

    public void setScanOnCharging(Boolean ScanOnCharging) {
        this.ScanOnCharging = ScanOnCharging;
    }

    public Boolean getScanOnCharging() {
        return ScanOnCharging;
    }

    public Scan withScanOnCharging(Boolean ScanOnCharging) {
        this.ScanOnCharging = ScanOnCharging;
        return this;
    }

    public void setScanInterval(Integer ScanInterval) {
        this.ScanInterval = ScanInterval;
    }

    public Integer getScanInterval() {
        return ScanInterval;
    }

    public Scan withScanInterval(Integer ScanInterval) {
        this.ScanInterval = ScanInterval;
        return this;
    }

    public void setScanType(Integer ScanType) {
        this.ScanType = ScanType;
    }

    public Integer getScanType() {
        return ScanType;
    }

    public Scan withScanType(Integer ScanType) {
        this.ScanType = ScanType;
        return this;
    }

    /**
     * The codes 0, 1 and 2 are alternatives, not bit flags, since 1 | 2 = 3 names nothing here, so
     * one scan type is chosen at a time.
     */
    public static class ScanTypes {

        /**
         * These are boxed Integer objects, so compare them with equals; == works for such small
         * values only because Java caches boxed integers from -128 to 127.
         */
        public final static Integer NONE = 0;
        public final static Integer INSTALLED = 1;
        public final static Integer COMPLETE = 2;
    }
}
