/*
 * Does the same relay for mounts. It binds to the service named by the work Intent, but instead of
 * passing that Intent on, it builds a new Intent for BDScanOnMountService with action "scanning",
 * hands it to forceForeground and then unbinds.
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

public class MediatorReceiverServiceOnMount extends CrashFreeJobIntentService {

    public static void enqueueWork(Context context, Intent work) {
        // Job id 112 is distinct from the 113 used by the install mediator.
        enqueueWork(context, MediatorReceiverServiceOnMount.class, 112, work);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        final Context context = getApplicationContext();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                BDScanOnMountService bdScanOnMountService =
                        (BDScanOnMountService) ((ServiceBinder) service).getService();
                // The forwarded Intent carries only the action, so no extras from the work Intent
                // reach the scan.
                Intent newIntent = new Intent(context, BDScanOnMountService.class);
                newIntent.setAction("scanning");
                if (bdScanOnMountService != null) {
                    bdScanOnMountService.forceForeground(newIntent);
                }
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        context.bindService(intent, connection, BIND_AUTO_CREATE);
    }

}
