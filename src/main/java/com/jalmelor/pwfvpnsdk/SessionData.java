/*
 * Keeps the account's session values in public static fields shared across the SDK, and reads the
 * device id from the system's ANDROID_ID setting on each call.
 */
package com.jalmelor.pwfvpnsdk;

import android.content.Context;
import android.provider.Settings;

/**
 * The SDK's session data, written from its callers: the app id (set by Init.initSDK), the
 * encrypted password and the e-mail of the account set up, the name of this device on the
 * account; deviceId(Context) the device id the API knows this device by.
 */
public class SessionData {
    public static String appId;
    public static String encryptedPassword;
    public static String email;
    public static String deviceName;

    public static String deviceId(Context context) {
        // Not cached: every call queries Settings.Secure, and the result may be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
