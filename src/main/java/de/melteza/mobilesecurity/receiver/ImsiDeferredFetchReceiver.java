package de.melteza.mobilesecurity.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.services.SimChangeService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 * Reads the IMSI later when the SIM is ready but its IMSI can't be read yet: enable() switches this
 * receiver on and sets an alarm; on the alarm the IMSI is compared with the stored one as the SIM
 * change service does (stored empty: store it; differs: SIM change action). While the IMSI stays
 * unreadable it tries again, MAX_ATTEMPTS times, each a minute later than the one before.
 */
public class ImsiDeferredFetchReceiver extends BroadcastReceiver {

    static final String EXTRA_ATTEMPT = "attempt";
    static final int MAX_ATTEMPTS = 5;
    /**
     * Attempt n fires n minutes after the one before, so attempts 1 to 5 end about 15 minutes
     * after enable(context, 1).
     */
    static final long DELAY_MS = 60 * 1000L;

    public static void enable(Context context, int attempt) {
        setEnabled(context, true);
        // The attempt number rides in the extra. With request code 0 and FLAG_UPDATE_CURRENT, each
        // call reuses one PendingIntent, so a new alarm replaces the pending one.
        Intent intent = new Intent(context, ImsiDeferredFetchReceiver.class).putExtra(EXTRA_ATTEMPT, attempt);
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME doesn't wake the device; the alarm fires at the next wake.
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + DELAY_MS * attempt, pending);
    }

    private static void setEnabled(Context context, boolean enabled) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, ImsiDeferredFetchReceiver.class),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the extra counts as the first attempt.
        int attempt = intent.getIntExtra(EXTRA_ATTEMPT, 1);
        String currentImsi = MyUtil.getNormalizedIMSI(context);
        if (currentImsi == null || currentImsi.isEmpty()) {
            if (attempt < MAX_ATTEMPTS) {
                enable(context, attempt + 1);
            } else {
                Log.debug("IMSI still unreadable after " + attempt + " attempts", getClass().getName());
                setEnabled(context, false);
            }
            return;
        }
        // Switched off before the comparison, since no further alarm is needed once the IMSI has
        // been read.
        setEnabled(context, false);
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
        String storedImsi = preferences.getStoredIMSI();
        if (storedImsi == null || storedImsi.isEmpty()) {
            // While a reboot is awaited, the IMSI is not stored.
            if (!preferences.getWaitForReboot()) {
                preferences.storeIMSI(currentImsi);
                preferences.setNotifyOnSimChange(true);
            }
        } else if (!storedImsi.equals(currentImsi)) {
            SimChangeService.addSimChangedNotification(context);
            SimChangeService.triggerSimChangeAction(context, currentImsi, storedImsi);
        }
    }
}
