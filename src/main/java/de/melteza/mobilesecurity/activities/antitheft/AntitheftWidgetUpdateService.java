package de.melteza.mobilesecurity.activities.antitheft;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import de.melteza.antitheft.lockscreen.LockScreen;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Runs the anti-theft's headset protection: while it is switched on, pulling the headset out locks
 * the device (through the device admin). The settings restart it when the option changes; with the
 * option off it stops.
 */
public class AntitheftWidgetUpdateService extends Service {

    private BroadcastReceiver headsetReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With the option off the service stops at once and, being NOT_STICKY, is not restarted by
        // the system.
        if (!new MobileSecurityPreferences(this).isHeadsetProtectionEnabled()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Repeated starts reuse the one receiver, so the headset broadcast is never registered
        // twice.
        if (headsetReceiver == null) {
            headsetReceiver = new BroadcastReceiver() {
                // Starts false, so the first broadcast only records the state and never locks.
                private boolean plugged;

                @Override
                public void onReceive(Context context, Intent intent) {
                    boolean nowPlugged = intent.getIntExtra("state", 0) == 1;
                    // Locks only on a plugged-to-unplugged change; the option is read again
                    // because it may have been switched off meanwhile.
                    if (plugged && !nowPlugged && new MobileSecurityPreferences(context).isHeadsetProtectionEnabled()) {
                        Log.debug("Headset pulled out: locking", AntitheftWidgetUpdateService.class.getName());
                        new LockScreen().lockDevice(context);
                    }
                    plugged = nowPlugged;
                }
            };
            registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Guarded because a stop before registration leaves the receiver null.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
