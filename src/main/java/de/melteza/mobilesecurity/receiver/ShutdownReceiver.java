package de.melteza.mobilesecurity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.util.BasePreferences;

/**
 * Receives the ACTION_SHUTDOWN intent broadcasted
 * during phone shutdown.
 */
public class ShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debug("ShutdownReceiver invoked", this.getClass().getName());

        //Note the device wil probably be restarted
        BasePreferences prefs = new BasePreferences(context);
        // Set on every shutdown broadcast and never cleared here; it stays true until something
        // else resets it.
        prefs.setDeviceRestarted(true);
    }
}
