/*
 * Schedules a one-time check of the subscription state and runs it when the alarm broadcast
 * arrives. enable, called on an instance made with a Context, sets an RTC alarm at the given epoch
 * time that targets this receiver, and onReceive hands the check to a static method of the account
 * management fragment.
 */
package de.melteza.mobilesecurity.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.fragments.AccountManagementActivateFragment;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyDate;

import java.util.Date;

public class SubscriptionStateReceiver extends BroadcastReceiver {
	private final static String ACTION_CHECK_SUBSCRIPTION_STATE = "de.melteza.mobilesecurity.ACTION_CHECK_SUBSCRIPTION_STATE";

	private Context mContext;
	private MobileSecurityPreferences mPreferences;

	/**
	 * Empty constructor needed for manifest registration
	 */
	public SubscriptionStateReceiver() {
	}

	public SubscriptionStateReceiver(Context context) {
		this.mContext = context;
		this.mPreferences = new MobileSecurityPreferences(context);
	}

    @Override
	public void onReceive(Context context, Intent intent) {
		AccountManagementActivateFragment.checkSubscriptionState(context);
	}

	/**
	 * Returns the given time unchanged, or 0 without a Context. RTC does not wake the device, so
	 * delivery can wait until it is next awake; calling again replaces the earlier alarm because
	 * the PendingIntent is the same.
	 */
	public long enable(long millisToCheck) {
		if (mContext == null) {
			return 0;
		}

		//Set trigger
		Log.debug("62451 SUBSCRIPTION STATE ENABLE " + MyDate.toUserFriendlyString(new Date(millisToCheck), mContext), this.getClass().getName());

		AlarmManager am = (AlarmManager) mContext
				.getSystemService(mContext.ALARM_SERVICE);

		Intent intent = new Intent(ACTION_CHECK_SUBSCRIPTION_STATE).setClass(mContext, SubscriptionStateReceiver.class);
		PendingIntent operation = PendingIntent.getBroadcast(mContext, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);

		am.set(AlarmManager.RTC, millisToCheck, operation);

		Log.debug("SubscriptionStateReceiver() - set trigger to " +
				MyDate.toUserFriendlyString(new Date(millisToCheck), mContext), this.getClass().getName());

		return millisToCheck;
	}
}
