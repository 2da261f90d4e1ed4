package de.melteza.mobilesecurity.activities.vpn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Brings the VPN widgets up to date with the VPN's state (written from its caller, ActivatedState,
 * which restarts it on every message), then stops.
 */
public class VPNWidgetUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VPNWidgetProvider.updateAppWidgets(getApplicationContext());
        // Stops only if this is the newest start, so a start that came in meanwhile still gets its
        // own update.
        stopSelf(startId);
        // Not restarted after being killed; the next VPN state message starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
