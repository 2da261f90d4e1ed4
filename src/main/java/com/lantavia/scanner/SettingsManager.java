/*
 * Singleton keeping the scanner settings in a private SharedPreferences file, each setting a typed
 * getter and setter with its own default. On first creation it moves the mount-scan setting out of
 * an older preferences file and removes the old key, so that move happens only once. The account
 * source is held only in memory, unlike every other value here.
 */
package com.lantavia.scanner;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import org.json.JSONObject;

class SettingsManager {
    /**
     * Key names in the settings file; renaming one leaves the value stored under the old name
     * unread.
     */
    private static final String PREF_MASTERKEY_VULNERABLE = "MASTERKEY_VULNERABLE";
    private static final String PREF_ON_INSTALL_STATUS = "ON_INSTALL_STATUS";
    private static final String PREF_ON_MOUNT_STATUS = "ON_MOUNT_STATUS";
    private static final String PREF_STORAGE_SCAN_STATUS = "STORAGE_SCAN_STATUS";
    private static final String PREF_SCAN_AT_BOOT_STATUS = "SCAN_AT_BOOT_STATUS";
    private static final String PREF_NUMBER_ON_PROGRESS_DISPLAY = "NUMBER_ON_PROGRESS_DISPLAY";
    private static final String PREF_LAST_BOOT_TIMESTAMP = "LAST_BOOT_TIMESTAMP";
    /**
     * Older file and key, read only by SaveOldSettings.
     */
    private static final String OLD_BD_FILE_SETINGS = "LANTAVIA_SETTINGS";
    private static final String OLD_PREF_ON_MOUNT_STATUS = "SCAN_SD_MOUNT_STATUS";
    private static final String PREF_SCAN_SDK_SETTINGS = "SCAN_SDK_SETTINGS";
    private static final String PREF_UPLOAD_STATUS = "UPLOAD_STATUS";
    private static final String PREF_LAST_QUERY_SCANNER_TO_USE = "LAST_QUERY_SCANNER_TO_USE";
    private static final String PREF_LAST_SCAN_DURATION = "LAST_SCAN_DURATION";

    private Context mContext = null;
    private SharedPreferences mPrefs = null;
    /**
     * Not persisted: null until setAccountSource is called, and lost when the process ends.
     */
    private JSONObject accountSource = null;
    private static SettingsManager mInstance;

    private SettingsManager(@NonNull Context context) {
        this.mContext = context.getApplicationContext();
        mPrefs = this.mContext.getSharedPreferences(PREF_SCAN_SDK_SETTINGS, Context.MODE_PRIVATE);
        SaveOldSettings();
    }

    @NonNull
    static synchronized SettingsManager getInstance(@NonNull Context context) {
        if (mInstance == null)
            mInstance = new SettingsManager(context);

        return mInstance;
    }

    /**
     * An old value of "OFF" maps to false and any other string to true, and install scanning is
     * switched on at the same time. Removing the old key afterwards makes later runs skip this.
     */
    private void SaveOldSettings() {
        SharedPreferences oldPrefs = mContext.getSharedPreferences(OLD_BD_FILE_SETINGS, Context.MODE_PRIVATE);
        if (oldPrefs == null)
            return;

        if (oldPrefs.contains(OLD_PREF_ON_MOUNT_STATUS)) {
            if (oldPrefs.getString(OLD_PREF_ON_MOUNT_STATUS, "").equals("OFF"))
                SetOnMountScanStatus(false);
            else
                SetOnMountScanStatus(true);

            SetOnInstallScanStatus(true);
            oldPrefs.edit().remove(OLD_PREF_ON_MOUNT_STATUS).apply();
        }
    }

    boolean GetOnInstallScanStatus() {
        return mPrefs.getBoolean(PREF_ON_INSTALL_STATUS, false);
    }

    void SetOnInstallScanStatus(boolean val) {
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // following getter already sees the new value.
        mPrefs.edit().putBoolean(PREF_ON_INSTALL_STATUS, val).apply();
    }

    boolean GetOnMountScanStatus() {
        return mPrefs.getBoolean(PREF_ON_MOUNT_STATUS, false);
    }

    void SetOnMountScanStatus(boolean val) {
        mPrefs.edit().putBoolean(PREF_ON_MOUNT_STATUS, val).apply();
    }

    boolean getScanStorageStatus() {
        // Storage scanning defaults to on, unlike the install, mount and boot flags.
        return mPrefs.getBoolean(PREF_STORAGE_SCAN_STATUS, true);
    }

    void setScanStorageStatus(boolean val) {
        mPrefs.edit().putBoolean(PREF_STORAGE_SCAN_STATUS, val).apply();
    }

    boolean GetScanAtBootStatus() {
        return mPrefs.getBoolean(PREF_SCAN_AT_BOOT_STATUS, false);
    }

    void SetScanAtBootStatus(boolean val) {
        mPrefs.edit().putBoolean(PREF_SCAN_AT_BOOT_STATUS, val).apply();
    }

    int GetNumberOnProgressDisplay() {
        // Defaults to 5 when the key is unset.
        return mPrefs.getInt(PREF_NUMBER_ON_PROGRESS_DISPLAY, 5);
    }

    void setLastBootTimestamp(long time) {
        mPrefs.edit().putLong(PREF_LAST_BOOT_TIMESTAMP, time).apply();
    }

    long GetLastBootTimestamp() {
        // 0 when no boot time has been stored.
        return mPrefs.getLong(PREF_LAST_BOOT_TIMESTAMP, 0);
    }

    void setUploadStatus(boolean val) {
        mPrefs.edit().putBoolean(PREF_UPLOAD_STATUS, val).apply();
    }

    boolean getUploadStatus() {
        // Uploads default to off, so addToUpload and startUpload do nothing until this is set.
        return mPrefs.getBoolean(PREF_UPLOAD_STATUS, false);
    }

    JSONObject getAccountSource() {
        return accountSource;
    }

    void setAccountSource(JSONObject val) {
        accountSource = val;
    }

    void setLastQueryScannerToUseTimestamp(long time) {
        mPrefs.edit().putLong(PREF_LAST_QUERY_SCANNER_TO_USE, time).apply();
    }

    long getLastQueryScannerToUseTimestamp() {
        return mPrefs.getLong(PREF_LAST_QUERY_SCANNER_TO_USE, 0);
    }

    void setLastScanDuration(long milliseconds) {
        mPrefs.edit().putLong(PREF_LAST_SCAN_DURATION, milliseconds).apply();
    }

    long getLastScanDuration() {
        // -1 marks that no duration has been stored; ScannerV2 uses the value only when it is
        // above 0.
        return mPrefs.getLong(PREF_LAST_SCAN_DURATION, -1);
    }
}
