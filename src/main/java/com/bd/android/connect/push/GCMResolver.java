package com.bd.android.connect.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bd.android.connect.BDUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import org.joda.time.DateTimeUtils;

/**
 * This class handles GCM registrations.
 */
class GCMResolver {
	
	/**
	 * local storage extras items names
	 */
	static final String EXTRA_SENDER_ID = "sender_id";
	static final String EXTRA_GOOGLE_TOKEN = "google_token";
	static final String EXTRA_APP_ID = "app_id";
	static final String EXTRA_PUSH_TOPIC = "push_topic";
	static final String EXTRA_CONNECT_DESTINATION = "connect_destination";
	static final String INTENT_EXTRAS_SENDER = "INTENT_EXTRAS_SENDER";
	/**
	 * This is the request code for the Play Services error dialog, and the result comes back to
	 * the activity's onActivityResult with it.
	 */
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * an instance to GoogleCloudMessaging facilities
	 */
    private GoogleCloudMessaging mGCM = null;

	/**
	 * an instance of Context
	 */
	private Context mContext= null;
	
	/**
	 * an instance of Settings
	 */
	private GcmSettings mSettings = null;

	/**
	 * timing - set up the alarm for 5 minutes
	 */
	private static final int FIVE_MINUTES = 5 * 60 * 1000;
	private ExecutorService mExecutor = null;

	/**
	 * A constructor
	 * @param context the Context concerned.
	 */
	GCMResolver(Context context) {
		mContext = context;
		mSettings = GcmSettings.getInstance(mContext);
		// A single worker thread runs registrations one at a time, in call order, off the caller's
		// thread, since the GCM register call blocks on the network.
		mExecutor = Executors.newSingleThreadExecutor();

	}

	/**
	 * Register to Google's GCM
	 * @param senderId sender ID passed by client.
	 * @param callback A listener to notify at the end of the registration process.
	 * @param context Activity used to show the Play Services error dialog, may be null.
	 */
	void register(final String senderId, final IGcmRegisterListener callback, Activity context) {
		if (checkPlayServices(context)) {
			mExecutor.execute(new RegisterTask(senderId, callback));
		} else {
			if (callback != null) {
				callback.onGcmGoogleRegister(senderId, null);
			}
		}
	}

	private class RegisterTask implements Runnable {

		private String mSenderId = null;
		private IGcmRegisterListener mCallback;

		public RegisterTask(String sender, IGcmRegisterListener callback) {
			mSenderId = sender;
			mCallback = callback;
		}

		@Override
		public void run() {
			// This stays null when the sender is empty or a retry is pending, and the callback
			// below still receives null in that case.
			String reg_id = null;
			// skip registration while a delayed retry alarm is pending
			if (mSenderId != null && mSenderId.length() != 0 && !isAlarmUp(mSenderId)) {

				String appVersion = String.valueOf(BDUtils.getRunningAppVersionCode(mContext));

				// A stored token is reused only while its stored app version matches the running
				// one. After an app update the token is fetched again.
				if (hasLocalUpToDate(mSenderId, appVersion) == true) {
					reg_id = mSettings.getPrefGcmToken(mSenderId);
				} else {
					// get an instance to Google registration server
					try {
						if (null == mGCM) {
							mGCM = GoogleCloudMessaging.getInstance(mContext);
						}

						reg_id = mGCM.register(mSenderId);

					} catch (IOException ex) {
						BDUtils.logDebugError("GCM", "GCM register Fail: " + ex.getMessage());
					}
				}

				if (reg_id == null) {
					BDUtils.logDebugError("GCM", "GCM register -- FAIL token is null");
					// A failed fetch schedules one retry five minutes (300000 ms) later.
					registerDelayed(mContext, FIVE_MINUTES, mSenderId);
				} else {
					mSettings.setPrefGcmData(mSenderId, reg_id, appVersion);
				}

			}

			// return the answer to the caller.
			if (mCallback != null) {
				mCallback.onGcmGoogleRegister(mSenderId, reg_id);
			}
		}
	}

	/**
	 * Verify if there is an alarm already set
	 * @param sender sender ID for the current alarm.
	 * @return true if the sender has the alarm set up.
	 */
	private boolean isAlarmUp(String sender) {
		return mSettings.getPrefGcmRetryRegisterStatus(sender);
	}

	/**
	 * Generates a CRC32 value based on the sender data.
	 * @param sender Sender ID for which the CRC32 value is generated.
	 * @return a 32 bits integer as CRC32 value of the sender.
	 */
	static int getCRC32Value(String sender) {
		CRC32 crc32 = new CRC32();
		crc32.reset();
		crc32.update(sender.getBytes());
		// CRC32 yields 0 to 4294967295; the modulo keeps the result within int range as 0 to
		// 2147483646. For example, 4294967295 becomes 1. The result is the alarm's request code,
		// so each sender has its own pending intent.
		return (int)(crc32.getValue() % 2147483647L);
	}

	/**
	 * Clear up any data stored locally which may be stored by the Google GCM service.
	 */
	public void clearData() {
		mSettings.clear();
	}

	/**
	 * Verify if the collection of sender's data is up to date.
	 *
	 * @param senderId enforced sender_id required for registration.
	 * @param appVersion App's/Service's version for which registration is required.
	 * @return true if the sender's data is valid and up to date.
	 */
	private boolean hasLocalUpToDate(String senderId, String appVersion) {

		boolean reply = false;

		// get data stored locally.
		String token = mSettings.getPrefGcmToken(senderId);

		// if there is already a token for that sender_id
		if (token != null) {
			String localAppVersion = mSettings.getPrefGcmAppVersion(senderId);

			// if there is a stored app_version
			if (localAppVersion != null) {
				// verify if the current build is up to date
				reply = localAppVersion.equals(appVersion);
			}
		}
		return reply;
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 * @return true if GCM registration is possible.
	 */
	boolean checkPlayServices(Activity activity) {
		boolean reply = false;
		GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();

		if (gApi != null) {
			int resultCode = gApi.isGooglePlayServicesAvailable(mContext);

			if (resultCode != ConnectionResult.SUCCESS) {
				// The dialog is shown only for a user-resolvable error and when an activity is
				// given. Either way the method returns false.
				if (gApi.isUserResolvableError(resultCode) && activity != null) {
					gApi.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
				}
			} else {
				reply = true; 
			}
		}
		return reply;
	}

	/**
	 * restore previously set alarms.
	 */
	void restoreAlarms() {

		// get all senders
		Set<String> collection = mSettings.getAllKeys();

		// for every sender see if the alarm has to be restored
		for (String key : collection) {

			String json = mSettings.getPrefKeyValue(key);
			GcmSettings.JsonTuple jt = mSettings.new JsonTuple(json);

			// AlarmManager alarms do not survive a reboot. Each sender still flagged is re-armed
			// for five minutes from now, not at its original time. Cloud entries carry no register
			// flag and read as false.
			if (true == jt.getAlarmRegisterStatus()) {
				registerDelayed(mContext, FIVE_MINUTES, key);
			}
		}
	}

	/**
	 * sets an alarm for registering Google GCM and Lantavia Service for push notifications.
	 *
	 * @param context a Context for which the alarm is launched.
	 * @param millis  a short (5 minutes) time interval is set to relaunch GCM register.
	 * @param sender sender id for which registration is delayed.
	 */
	private void registerDelayed(Context context, int millis, String sender) {
		Intent intent = new Intent(context, GCMReceiver.class);
		intent.setAction("com.lantavia.gcm.intent.REGISTRATION");
		intent.putExtra(GCMResolver.INTENT_EXTRAS_SENDER, sender);
		// FLAG_UPDATE_CURRENT with the per-sender request code reuses that sender's pending
		// intent, so a repeated call reschedules the one alarm instead of adding another.
		PendingIntent pending = PendingIntent.getBroadcast(context, getCRC32Value(sender), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// RTC does not wake the device; the alarm fires at the first wake after the time has
		// passed.
		am.set(AlarmManager.RTC, DateTimeUtils.currentTimeMillis() + millis, pending);
		// This marks the retry as pending, and the register task skips this sender until the
		// receiver clears the flag when the alarm fires. The flag is recorded only if the sender
		// already has a stored entry.
		mSettings.setPrefGcmRetryRegisterStatus(sender, true);
	}
}
