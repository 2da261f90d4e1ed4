package com.bd.android.shared.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bd.android.shared.notifications.NotificationsUtils;

/**
 * Service that a JobIntentService binds (ServiceBinder) and hands a command to: forceForeground
 * puts it in the foreground with the SDK's foreground notification and runs the command.
 */
public abstract class ForegroundService extends Service {

    /**
     * A fixed id, so repeated calls update one notification rather than adding another.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = 9998;

    private final ServiceBinder<ForegroundService> mBinder = new ServiceBinder<>();

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is given this service before it is returned.
        mBinder.onBind(this);
        return mBinder;
    }

    public void forceForeground(Intent intent) {
        startForeground(FOREGROUND_NOTIFICATION_ID,
                NotificationsUtils.getForegroundServicesNotification(this, 0).build());
        // The command runs directly on the calling thread, after startForeground, with flags and
        // startId 0.
        onStartCommand(intent, 0, 0);
    }
}
