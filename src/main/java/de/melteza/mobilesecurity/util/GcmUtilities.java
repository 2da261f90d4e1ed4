/*
 * Registers the app with Google Cloud Messaging using the sender id stored in
 * MobileSecurityPreferences, saves the returned registration id, and runs
 * ManagementServerService.runUpdate when isMMSEnabled is true. The GCM register and unregister
 * calls block on network I/O, so both methods belong off the main thread.
 */
package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.mms.ManagementServerService;

import java.io.IOException;

public class GcmUtilities
{
	public static final String PROCESS_GCM_MESSAGE = "de.melteza.mobilesecurity.DISPLAY_MESSAGE";
	public static final String EXTRA_BUNDLE = "bundle";

	public void register(Context context)
	{
		MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
		String sender = preferences.getGcmSenderId();
		// Without a sender id nothing is registered and the stored registration id is left
		// unchanged.
		if (TextUtils.isEmpty(sender))
		{
			Log.debug("Stop registration: senderId not avalable yet.", this.getClass().getName());
			return;
		}

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

		try
		{
			final String regid = gcm.register(sender);
			preferences.setGcmRegistrationId(regid);
			if (preferences.isMMSEnabled())
			{
				ManagementServerService.runUpdate(context);
			}
		} catch (IOException ex)
		{
			Log.error("Failed to register GCM Service: " + ex.toString(), this.getClass().getName());
		}
	}

	public void reregister(Context context)
	{
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
		// The stored id is cleared before the sender check, so it is gone even when no sender id
		// is known.
		preferences.setGcmRegistrationId("");

		String sender = preferences.getGcmSenderId();
		if (TextUtils.isEmpty(sender))
			return;

		try
		{
			gcm.unregister();
		} catch (IOException ex)
		{
			Log.error("Failed to unregister GCM Service: " + ex.toString(), this.getClass().getName());
		}

		// register runs even after unregister failed, and it saves a fresh id only if registration
		// succeeds.
		this.register(context);
	}
}
