package de.melteza.mobilesecurity.licensing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

/**
 * This class is used to start the {@link LicenseChecker#checkExpiration(Context)} by using the
 * {@link AlarmManager}.
 */
public class LicensingAlarm extends BroadcastReceiver {

    /**
     * Alarm broadcasts come here and run the expiration check.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        LicenseChecker.checkExpiration(context);
    }

    /**
     * Sets the alarm for daily execution.
     *
     * @param context the application context
     */
    public void setAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            Intent i = new Intent(context, LicensingAlarm.class);
            // Request code 0 and the same explicit intent make this PendingIntent match the one
            // built in cancelAlarm, so cancel removes it.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
            // First run a day from now, then daily; RTC_WAKEUP wakes the device when the alarm
            // fires.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), TimeUnit.DAYS.toMillis(1), pi);
        }
    }

    /**
     * Cancels the alarm that has been set.
     *
     * @param context the application context
     */
    public void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            Intent intent = new Intent(context, LicensingAlarm.class);
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            am.cancel(sender);
        }
    }
}
