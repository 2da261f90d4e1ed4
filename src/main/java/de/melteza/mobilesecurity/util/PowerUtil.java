package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Power state of the device.
 */
public final class PowerUtil {

	private PowerUtil() {
	}

	/** True while the device is plugged in (AC, USB or wireless). */
	public static boolean isConnected(Context context) {
		// With a null receiver nothing is registered; this only reads the last sticky battery
		// broadcast, and gets null if none has been sent yet.
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// No battery broadcast counts as 0, so the device is then reported as unplugged.
		int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		return plugged != 0;
	}
}
