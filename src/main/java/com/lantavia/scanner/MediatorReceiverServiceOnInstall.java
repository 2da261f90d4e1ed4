/*
 * Relays enqueued work to the service named in the work Intent. onHandleWork binds to that service
 * with BIND_AUTO_CREATE, casts the service held by the returned ServiceBinder to
 * BDScanOnInstallService, passes the same Intent to forceForeground and then unbinds.
 */
package com.lantavia.scanner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.CrashFreeJobIntentService;

import com.bd.android.shared.services.ServiceBinder;

public class MediatorReceiverServiceOnInstall extends CrashFreeJobIntentService {

    public static void enqueueWork(Context context, Intent work) {
        // Job id 113 keeps this queue apart from MediatorReceiverServiceOnMount, which uses 112.
        enqueueWork(context, MediatorReceiverServiceOnInstall.class, 113, work);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        final Context context = getApplicationContext();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                BDScanOnInstallService bdScanOnInstallService =
                        (BDScanOnInstallService) ((ServiceBinder) service).getService();
                if (bdScanOnInstallService != null) {
                    bdScanOnInstallService.forceForeground(intent);
                }
                // Unbinds inside the callback, so each onHandleWork call releases its binding
                // right after the hand-off; a disconnect triggers no action.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        context.bindService(intent, connection, BIND_AUTO_CREATE);
    }

}
