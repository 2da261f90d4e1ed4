package de.melteza.mobilesecurity.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;

/**
 * Sends the device's location by SMS to a number: for the anti-theft "locate" command or a
 * panic button. Waits for one fix (GPS when fine, else network) and falls back to the last
 * known location.
 */
public class GpsSender extends Thread {

	public static final int SEND_TYPE_ANTITHEFT = 0;
	public static final int SEND_TYPE_PANIC_BUTTON = 1;

	private static final long FIX_TIMEOUT_SECONDS = 60;

	private final Context context;
	private final String number;
	private final int sendType;
	private final boolean fine;

	public GpsSender(Context context, String number, int sendType) {
		this(context, number, sendType, false);
	}

	public GpsSender(Context context, String number, int sendType, boolean fine) {
		// Application context, so this thread keeps no activity alive while it waits up to a
		// minute.
		this.context = context.getApplicationContext();
		this.number = number;
		this.sendType = sendType;
		this.fine = fine;
	}

	@Override
	public void run() {
		// Without a number nothing is requested or sent.
		if (number == null || number.length() == 0) {
			return;
		}
		Location location = null;
		try {
			location = locate();
		} catch (SecurityException e) {
			Log.error("No location permission: " + e.getMessage(), getClass().getName());
		}
		if (location == null) {
			Log.error("No location to send", getClass().getName());
			return;
		}
		// Locale.US keeps the decimal point a dot; the text ends like " 52.520008,13.404954", six
		// decimals each.
		String text = context.getString(sendType == SEND_TYPE_PANIC_BUTTON ? R.string.panic_text_message : R.string.remote_device_located)
				+ String.format(Locale.US, " %.6f,%.6f", location.getLatitude(), location.getLongitude());
		// One plain SMS with no sent or delivery callbacks; failures are not reported here.
		SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
	}

	private Location locate() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		String provider = fine ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		final Location[] fix = new Location[1];
		final CountDownLatch latch = new CountDownLatch(1);
		// A disabled provider skips the wait and goes straight to the last known locations.
		if (lm.isProviderEnabled(provider)) {
			// Updates are delivered on the main looper because this thread has no Looper; this
			// thread only waits on the latch.
			lm.requestSingleUpdate(provider, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					fix[0] = location;
					latch.countDown();
				}

				@Override
				public void onStatusChanged(String p, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String p) {
				}

				@Override
				public void onProviderDisabled(String p) {
				}
			}, Looper.getMainLooper());
			try {
				// At most 60 s; on timeout fix[0] stays null and the last known location is used.
				latch.await(FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag; the method then falls back to the last known
				// location.
				Thread.currentThread().interrupt();
			}
		}
		if (fix[0] != null) {
			return fix[0];
		}
		Location last = null;
		// The newest last known fix of any enabled provider, by fix time; none gives null.
		for (String p : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(p);
			if (l != null && (last == null || l.getTime() > last.getTime())) {
				last = l;
			}
		}
		return last;
	}
}
