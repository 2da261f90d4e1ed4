package de.melteza.mobilesecurity.activities.panicbutton;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Redraws the panic button widgets of all three sizes with their stored profiles, after a profile
 * or a new widget was configured, then stops.
 */
public class MiniCallWidgetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PanicButtonProvider.updateAppWidgets(this);
        PanicButtonProviderSmall.updateAppWidgets(this);
        PanicButtonProviderBig.updateAppWidgets(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
