/*
 * Implemented by states that accept broadcasts from other state machines; handleBroadcast returns
 * false for an unknown broadcast, which Controller logs.
 */
package de.melteza.mobilesecurity.util.controller;

import android.os.Message;

public interface BroadcastReceiver {
    enum Broadcast {
        VPN_SERVICE_INIT_STARTED,
        VPN_SERVICE_IS_READY_TO_ACTIVATE,
        VPN_SERVICE_SHUTDOWN,
        VPN_DEACTIVATE_IMMEDIATELY
    }

    boolean handleBroadcast(Message msg);
}
