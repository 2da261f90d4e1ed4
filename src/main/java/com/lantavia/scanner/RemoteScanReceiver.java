/*
 * Listens for push-command broadcasts sent through LocalBroadcastManager and turns a "scan"
 * command into a start of BDScanRemoteService, passing the original extras on. registerReceiver
 * builds the filter from the push action, the "bdpush" data scheme and the sender id as the
 * authority, and registers one static receiver, which unregisterReceiver later removes. Pushes are
 * ignored while no user is logged in.
 */
package com.lantavia.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bd.android.connect.ConnectDefines;
import com.bd.android.connect.commands.BdCommand;
import com.bd.android.connect.commands.CommandsManager;
import com.bd.android.connect.login.ConnectLoginUtils;

class RemoteScanReceiver extends BroadcastReceiver {

    /**
     * One shared instance, so unregisterReceiver removes exactly the object registerReceiver
     * added.
     */
    private static BroadcastReceiver mReceiverInstance = new RemoteScanReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (!ConnectLoginUtils.isLoggedIn()) {
            return;
        }

        if (action.equals(ConnectDefines.INTENT_ACTIONS.PUSH_RECEIVE)) {
            Bundle extras = intent.getExtras();
            // The bundle is parsed here only to read the command name; the service gets the raw
            // extras and parses them again.
            BdCommand command = CommandsManager.parseBundle(extras);
            if (command == null) {
                return;
            }

            // Only "scan" is handled; any other command name is ignored.
            switch (command.getCommandName()) {
                case "scan":
                    Intent scanIntent = new Intent(context, BDScanRemoteService.class);
                    scanIntent.setAction("scan");
                    scanIntent.putExtra("command", extras);

                    // Matches the startForeground call in BDScanRemoteService.onCreate, which runs
                    // on the same API levels.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(context, scanIntent);
                    } else {
                        context.startService(scanIntent);
                    }
                    break;

                //Add other commands here if necessary
            }
        }
    }

    public static void registerReceiver(Context context, String fcmSenderId) {
        IntentFilter intent = new IntentFilter(ConnectDefines.INTENT_ACTIONS.PUSH_RECEIVE);
        intent.addDataScheme("bdpush");
        // Only intents whose data URI has scheme "bdpush" and a host equal to the sender id match;
        // a null port accepts any port.
        intent.addDataAuthority(fcmSenderId, null);

        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiverInstance, intent);
    }

    static void unregisterReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiverInstance);
    }
}
