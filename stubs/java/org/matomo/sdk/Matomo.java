/*
 * Stand-in for the Matomo Android SDK (org.matomo.sdk), which Maven Central does not serve at a
 * version this build can use. Analytics is an outside service, so this is a plain stand-in: it
 * keeps what the app tracks in memory per tracker and sends nothing anywhere.
 */
package org.matomo.sdk;

import android.content.Context;

public class Matomo {
    private static Matomo instance;
    private final Context context;

    private Matomo(Context context) {
        this.context = context;
    }

    public static synchronized Matomo getInstance(Context context) {
        if (instance == null) {
            instance = new Matomo(context.getApplicationContext());
        }
        return instance;
    }
}
