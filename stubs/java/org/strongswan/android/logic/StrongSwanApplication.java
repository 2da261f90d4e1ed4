/*
 * Stand-in for strongSwan's application class (org.strongswan.android.logic), whose source is not
 * in the tree: it only keeps the context the VPN SDK hands it, with the members the SDK calls.
 */
package org.strongswan.android.logic;

import android.content.Context;

public class StrongSwanApplication {
    private static Context context;

    public static void setContext(Context newContext) {
        context = newContext.getApplicationContext() != null ? newContext.getApplicationContext() : newContext;
    }

    public static Context getContext() {
        return context;
    }
}
