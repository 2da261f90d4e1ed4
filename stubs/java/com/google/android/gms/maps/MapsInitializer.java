package com.google.android.gms.maps;

import android.content.Context;

/** Stand-in for Google Maps (not served by the registry): there is nothing to load. */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
