/*
 * Keeps a daily license check running while the VPN subscription is inactive. enable schedules a
 * repeating wake-up alarm that broadcasts to this receiver, and disable cancels it. On each alarm,
 * onReceive checks the subscription again and, on a worker thread, either completes a stored,
 * outstanding VPN renewal or calls Update.loginLimitAndVpn for the signatures component.
 */
package de.melteza.mobilesecurity.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.activities.vpn.VpnPurchaseHandler;
import de.melteza.mobilesecurity.updateserver.Update;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.um.utils.Component;

import java.util.Calendar;

public class VpnAlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_UPDATE = ".ACTION_CHECK_LICENSE";

    public void enable(Context context) {

        final MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
        // With an active subscription nothing is scheduled, and any existing alarm is left as it
        // is.
        if (!preferences.isVpnSubscriptionActive()) {
            Intent intent = new Intent(context, VpnAlarmReceiver.class);
            intent.setAction("ACTION_CHECK_LICENSE");
            // FLAG_CANCEL_CURRENT discards any earlier PendingIntent for this intent and request
            // code 0 before creating a new one.
            PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(pending);
            // The first trigger is the current time, so the check fires at once and then every
            // INTERVAL_DAY; RTC_WAKEUP wakes the device for it.
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
        }
    }

    public void disable(Context context) {
        // must match the intent used in enable() so the scheduled alarm is found
        Intent alarmIntent = new Intent(context, VpnAlarmReceiver.class);
        alarmIntent.setAction("ACTION_CHECK_LICENSE");
        AlarmManager alarmMgr =
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With flags 0 and the same request code 0, this returns an equal PendingIntent, which
        // cancel uses to find the alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                alarmIntent, 0);
        alarmMgr.cancel(pendingIntent);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
        // Checked again at fire time, since the subscription may have become active after the
        // alarm was scheduled.
        if (!preferences.isVpnSubscriptionActive()) {
            // The renewal or login work runs on a new thread, off the thread that calls onReceive.
            new Thread() {
                @Override
                public void run() {
                    if (preferences.isVpnRenewOutstanding()) {
                        Log.debug("Uncompleted ReNew for VPN found.", getClass().getName());
                        VpnPurchaseHandler.startTaskRenew(context, preferences.getVpnPurchaseJson(), preferences.getVpnPurchaseSignature());
                    } else {
                        Update.loginLimitAndVpn(context.getApplicationContext(), Component.SIGNATURES);
                    }
                }
            }.start();
        }
    }
}
