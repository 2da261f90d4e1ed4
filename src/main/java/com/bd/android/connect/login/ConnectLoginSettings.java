/*
 * Process-wide singleton that keeps login and device data in the private SharedPreferences file
 * "bd.connect". initialize must run before getInstance returns anything but null. Setters write
 * with apply(), which updates the in-memory values at once and persists them in the background.
 * Passing null, or a blank value for the name and account type, removes the key so the getter
 * falls back to its default.
 */
package com.bd.android.connect.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bd.android.connect.BDUtils;

class ConnectLoginSettings {

    /**
     * Stays null until initialize runs, and getInstance returns it as is, so any caller before
     * that gets null.
     */
    private static ConnectLoginSettings mInstance;
    private Context mContext;
    private SharedPreferences mPrefs;

    private ConnectLoginSettings(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(PREF_CLOUD_COMM_FILE, Context.MODE_PRIVATE);
    }

    static void initialize(Context context) {
        // Only the first call builds the instance. Later calls, even with another context, change
        // nothing.
        if (mInstance == null)
            mInstance = new ConnectLoginSettings(context);
    }

    static synchronized ConnectLoginSettings getInstance() {
        return mInstance;
    }

    //<editor-fold desc="Constants">
    private static final String PREF_CLOUD_COMM_FILE = "bd.connect";
    private static final String PREF_DEVICE_ID = "user.device.id";
    private static final String PREF_USER_TOKEN = "user.token";
    private static final String PREF_USER_MAIL = "PREF_CONNECT_USER_MAIL";
    private static final String PREF_USER_NAME = "PREF_CONNECT_USER_NAME";
    private static final String PREF_ACCOUNT_TYPE = "PREF_CONNECT_ACCOUNT_TYPE";
    private static final String PREF_USER_FINGERPRINT = "PREF_USER_FINGERPRINT";
    private static final String PREF_DEVICE_NAME = "PREF_CONNECT_DEVICE_NAME";
    //</editor-fold>

    //<editor-fold desc="Connect stuff">
    void setConnectDeviceID(String deviceID) {
        if (deviceID == null)
            mPrefs.edit().remove(PREF_DEVICE_ID).apply();
        else
            mPrefs.edit().putString(PREF_DEVICE_ID, deviceID).apply();
    }

    String getConnectDeviceID() {
        // With no stored id this returns the md5-based device id without saving it, so it is
        // recomputed on each call until setConnectDeviceID stores a value.
        return mPrefs.getString(PREF_DEVICE_ID, BDUtils.getDeviceIDmd5(mContext));
    }

    void setConnectUserToken(String token) {
        if (token == null) mPrefs.edit().remove(PREF_USER_TOKEN).apply();
        else mPrefs.edit().putString(PREF_USER_TOKEN, token).apply();
    }

    String getConnectUserToken() {
        // Defaults to null when no token is stored. ConnectLoginUtils.isLoggedIn treats that null
        // as logged out.
        return mPrefs.getString(PREF_USER_TOKEN, null);
    }
    //</editor-fold>

    //<editor-fold desc="User stuff">
    void setUserMail(String mail) {
        if (mail == null) mPrefs.edit().remove(PREF_USER_MAIL).apply();
        else mPrefs.edit().putString(PREF_USER_MAIL, mail).apply();
    }

    public String getUserMail() {
        // Unlike the other getters, a missing mail yields an empty string rather than null.
        return mPrefs.getString(PREF_USER_MAIL, "");
    }

    void setUserName(String name) {
        // A whitespace-only name such as "  " counts as empty and removes the key. A non-blank
        // name is stored untrimmed.
        if ((name == null) || (TextUtils.isEmpty(name.trim())))
            mPrefs.edit().remove(PREF_USER_NAME).apply();
        else
            mPrefs.edit().putString(PREF_USER_NAME, name).apply();
    }

    String getUserName() {
        return mPrefs.getString(PREF_USER_NAME, null);
    }

    void setAccountType(String type) {
        if ((type == null) || (TextUtils.isEmpty(type.trim()))) {
            mPrefs.edit().remove(PREF_ACCOUNT_TYPE).apply();
        } else
            mPrefs.edit().putString(PREF_ACCOUNT_TYPE, type).apply();
    }

    String getAccountType() {
        return mPrefs.getString(PREF_ACCOUNT_TYPE, null);
    }

    void setUserFingerprint(String fingerprint) {
        if (fingerprint == null) {
            mPrefs.edit().remove(PREF_USER_FINGERPRINT).apply();
        } else
            mPrefs.edit().putString(PREF_USER_FINGERPRINT, fingerprint).apply();
    }

    String getUserFingerprint() {
        return mPrefs.getString(PREF_USER_FINGERPRINT, null);
    }

    void setDeviceName(String deviceName) {
        // The name is trimmed before storing. A null value reaches putString, which
        // SharedPreferences treats the same as removing the key.
        if (deviceName != null) deviceName = deviceName.trim();
        mPrefs.edit().putString(PREF_DEVICE_NAME, deviceName).apply();
    }

    String getDeviceName() {
        String deviceName = mPrefs.getString(PREF_DEVICE_NAME, null);

        // A missing or empty stored name falls back to the device model.
        if (deviceName == null || deviceName.length() == 0) {
            deviceName = Build.MODEL;
        }
        //make sure the preference exists
        setDeviceName(deviceName);

        return deviceName;
    }
    //</editor-fold>
}
