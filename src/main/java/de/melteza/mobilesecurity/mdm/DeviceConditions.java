package de.melteza.mobilesecurity.mdm;

import android.content.Context;

import com.scottyab.rootbeer.RootBeer;

/**
 * The device conditions the management policies check: whether the device is rooted, told by
 * RootBeer as the current version's device info does.
 */
public class DeviceConditions {

    private final Context context;

    public DeviceConditions(Context context) {
        this.context = context;
    }

    public boolean isDeviceRooted() {
        // Builds a new RootBeer on every call, so the checks run each time; nothing is cached.
        return new RootBeer(context).isRooted();
    }
}
