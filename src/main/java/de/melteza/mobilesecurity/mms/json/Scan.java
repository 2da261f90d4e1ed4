package de.melteza.mobilesecurity.mms.json;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import org.json.JSONObject;

/**
 * Json model representing the scan-settings of the mms sql-database.
 * Also offers methods to parse data from database- and json-values.
 */
public class Scan {

    /**
     * These defaults stay in place for keys the JSON constructor never reaches.
     */
    private boolean autoScan = true;
    private boolean periodicScan = true;
    private Number scanInterval = 7;
    private boolean scanOnCharging = false;
    private boolean scanOnLowBattery = false;
    private Number scanType = 2;

    public Scan() {
        super();
    }

    /**
     * Sets the scan-settings according to the corresponding preferences in the
     * MobileSecurityPreferences.
     */
    public Scan(MobileSecurityPreferences prefs) {
        // The preference says "skip on low battery", so it is inverted into "scan on low battery".
        // writeTo inverts it back.
        setScanOnLowBattery(!prefs.skipOnBatteryLow());
        setScanOnCharging(prefs.scanOnPowerConnected());

        setAutoScan(prefs.isScanAppOnInstall());
        setPeriodicScan(prefs.isPeriodicScan());
        setScanInterval(prefs.getPeriodicScanIntervalDays());

        // Type 2 is a system scan. Every other case is stored as 1.
        if (prefs.getPeriodicScanIsSystemScan()) {
            setScanType(2); // system scan
        } else {
            setScanType(1);
        }
    }

    /**
     * Constructor, fills private members from a json object.
     */
    public Scan(JSONObject json) {
        // Keys are read in order. A missing or ill-typed key throws, and that key and all later
        // ones keep their defaults. Only AutoScan is optional.
        try {
            if (json.has("AutoScan")) {
                setAutoScan(json.getBoolean("AutoScan"));
            }

            setPeriodicScan(json.getBoolean("PeriodicScan"));
            // The JSON interval is in hours and the model in days. Integer division truncates: 168
            // becomes 7, 30 becomes 1, 23 becomes 0.
            setScanInterval(json.getInt("ScanInterval") / 24);
            setScanOnCharging(json.getBoolean("ScanOnCharging"));
            setScanOnLowBattery(json.getBoolean("ScanOnLowBattery"));
            setScanType(json.getInt("ScanType"));
        } catch (Exception e) {
        }
    }

    /**
     * Writes all relevant data to the given preferences
     *
     * @param prefs The preferences to write all data in
     */
    public void writeTo(MobileSecurityPreferences prefs) {
        prefs.setSkipOnBatteryLow(!getScanOnLowBattery());

        prefs.setScanOnPowerConnected(getScanOnCharging());
        prefs.setScanAppOnInstall(getAutoScan());
        // The interval is stored as the string of its whole-day value.
        prefs.setPeriodicScanInterval(String.valueOf(getScanInterval().intValue()));
        prefs.setPeriodicScan(getPeriodicScan());
        prefs.setPeriodicScanType(getScanType().intValue());
    }

    /**
     * Extracts relevant data from private members and assignes them to json keys.
     *
     * @return JSONObject, filled with private members of Scan.
     */
    public JSONObject toJSONObject() {
        JSONObject data = new JSONObject();

        try {
            data.put("AutoScan", getAutoScan());
            data.put("PeriodicScan", getPeriodicScan());
            // Days go back to hours, so 7 becomes 168. Whole days round-trip with the JSON
            // constructor.
            data.put("ScanInterval", getScanInterval().intValue() * 24);
            data.put("ScanOnCharging", getScanOnCharging());
            data.put("ScanOnLowBattery", getScanOnLowBattery());
            data.put("ScanType", getScanType());
        } catch (Exception e) {
        }

        return data;
    }

    /**
     * @return the is automatically scan app on install setting
     */
    public boolean getAutoScan() {
        return autoScan;
    }

    /**
     * @param b the is automatically scan app on install to set
     */
    public void setAutoScan(final boolean b) {
        this.autoScan = b;
    }

    /**
     * @return the periodic scan
     */
    public boolean getPeriodicScan() {
        return periodicScan;
    }

    /**
     * @param periodicScan the periodic scan to set
     */
    public void setPeriodicScan(final boolean periodicScan) {
        this.periodicScan = periodicScan;
    }

    /**
     * @return the scan interval value in days
     */
    public Number getScanInterval() {
        return scanInterval;
    }

    /**
     * @param scanInterval the scan interval value in days
     */
    public void setScanInterval(final Number scanInterval) {
        this.scanInterval = scanInterval;
    }

    /**
     * @return the is scan while charging setting
     */
    public boolean getScanOnCharging() {
        return scanOnCharging;
    }

    /**
     * @param scanOnCharging the is scan while charging setting
     */
    public void setScanOnCharging(final boolean scanOnCharging) {
        this.scanOnCharging = scanOnCharging;
    }

    /**
     * @return the scan on battery low setting
     */
    public boolean getScanOnLowBattery() {
        return scanOnLowBattery;
    }

    /**
     * @param scanOnLowBattery the scan on battery low setting
     */
    public void setScanOnLowBattery(final boolean scanOnLowBattery) {
        this.scanOnLowBattery = scanOnLowBattery;
    }

    /**
     * @return the scantype (2 -> system scan)
     */
    public Number getScanType() {
        return scanType;
    }

    /**
     * @param scanType the scantype
     */
    public void setScanType(final Number scanType) {
        this.scanType = scanType;
    }

}
