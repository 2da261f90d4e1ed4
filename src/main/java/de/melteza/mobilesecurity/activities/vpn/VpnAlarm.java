/*
 * Daily alarm fallback for the expiry check: setAlarm schedules a repeating wake-up broadcast back
 * to this receiver, whose onReceive runs VpnDiscontinueManager.checkExpiration. cancelAlarm
 * removes it again by rebuilding an equal PendingIntent.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

public class VpnAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VpnDiscontinueManager.checkExpiration(context);
    }

    public void setAlarm(Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null) {
            // The first run is one day out, so the caller runs the check once itself if an
            // immediate result is needed.
            final long firstCheckAt = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstCheckAt, TimeUnit.DAYS.toMillis(1),
                                      getIntent(context));
        }
    }

    public void cancelAlarm(Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null) {
            alarmManager.cancel(getIntent(context));
        }
    }

    /**
     * Built the same way on every call, so setAlarm and cancelAlarm refer to the same alarm.
     */
    private static PendingIntent getIntent(Context context) {
        final Intent intent = new Intent(context, VpnAlarm.class);
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

}
