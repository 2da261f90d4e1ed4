package com.jalmelor.pwfvpnsdk.a;

import android.content.Context;
import android.provider.Settings;

/**
 * The SDK's session data, written from its callers: a the app id (set by Init.initSDK), b the
 * encrypted password and c the e-mail of the account set up, e the name of this device on the
 * account; a(Context) the device id the API knows this device by.
 */
public class b {
    public static String a;
    public static String b;
    public static String c;
    public static String e;

    /**
     * Reads ANDROID_ID from the platform on every call, without caching it; the platform may
     * return null.
     */
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
