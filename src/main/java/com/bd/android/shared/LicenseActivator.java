package com.bd.android.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Licence check of the SDKs. initLicense sends the licence key to the licence service of the
 * connect cloud ("connect/license", method "check") and keeps its answer: the status (200 when
 * the key is valid), the licensed modules as bits and the expiry time. CanStartSDK and moduleOK
 * read the kept answer; without a valid, unexpired answer nothing may start.
 */
public class LicenseActivator {

    static final String PREFS = "bd_license";
    static final String KEY_STATUS = "status";
    static final String KEY_MODULES = "modules";
    static final String KEY_EXPIRY = "expiry";

    /** No licence answer was kept. */
    public static final int NO_LICENSE = -1001;
    /** The licence service did not answer. */
    public static final int LICENSE_SERVER_ERROR = -1002;

    private static LicenseActivator sInstance;

    private final SharedPreferences mPrefs;

    private LicenseActivator(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized LicenseActivator getInstance() {
        if (sInstance == null) {
            // initLicense must run first; it creates the instance.
            throw new NotInitializedException("LicenseActivator.initLicense was not called");
        }
        return sInstance;
    }

    public static synchronized void initLicense(Context context, final String licenseKey) {
        // Only the first context is kept, but every call starts a new check.
        if (sInstance == null) {
            sInstance = new LicenseActivator(context);
        }
        // Cloud settings must be set up before check sends its request.
        BdCloudComm.initialize(context);
        final LicenseActivator activator = sInstance;
        // The check runs off the caller's thread. Until it ends, CanStartSDK reads the previous
        // answer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                activator.check(licenseKey);
            }
        }, "LicenseActivator").start();
    }

    void check(String licenseKey) {
        JSONObject params = new JSONObject();
        try {
            params.put("license_key", licenseKey);
        } catch (JSONException e) {
            return;
        }
        // Sent without a PDI, so the request carries no connect_source.
        BdCloudCommResponse response = new BdCloudComm().request("connect/license", "check", params, null);
        // A failed request overwrites only the status; modules and expiry stay, yet CanStartSDK
        // still refuses because the status is not 200.
        if (response == null || response.getHttpResponseCode() != 200) {
            mPrefs.edit().putInt(KEY_STATUS, LICENSE_SERVER_ERROR).apply();
            return;
        }
        JSONObject error = response.getErrorResponse();
        JSONObject result = response.getResultResponse();
        if (error != null || result == null) {
            // The server's error code becomes the status: an error with code 403 makes CanStartSDK
            // return 403. Modules are cleared to 0.
            int code = error != null ? error.optInt("code", LICENSE_SERVER_ERROR) : LICENSE_SERVER_ERROR;
            mPrefs.edit().putInt(KEY_STATUS, code).putInt(KEY_MODULES, 0).apply();
            return;
        }
        // Expiry arrives in seconds and is kept in milliseconds: 1700000000 becomes 1700000000000.
        // A missing expiry gives 0, which is always past; a missing status keeps NO_LICENSE.
        mPrefs.edit()
                .putInt(KEY_STATUS, result.optInt("status", NO_LICENSE))
                .putInt(KEY_MODULES, result.optInt("modules", 0))
                .putLong(KEY_EXPIRY, result.optLong("expiry", 0) * 1000L)
                .apply();
    }

    /**
     * @return 200 when the kept answer is a valid, unexpired licence, else the kept error code
     */
    public int CanStartSDK() {
        int status = mPrefs.getInt(KEY_STATUS, NO_LICENSE);
        if (status != 200) {
            return status;
        }
        // An expiry equal to the current time counts as expired.
        return mPrefs.getLong(KEY_EXPIRY, 0) > System.currentTimeMillis() ? 200 : NO_LICENSE;
    }

    /**
     * @param module bit of the module (4 on-mount scan, 8 on-install scan, 16 storage scan)
     */
    public boolean moduleOK(int module) {
        // Every bit of module must be set: moduleOK(12) needs both 4 and 8, so kept modules of 4
        // fail it.
        return CanStartSDK() == 200 && (mPrefs.getInt(KEY_MODULES, 0) & module) == module;
    }
}
