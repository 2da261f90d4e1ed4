/*
 * Holds an active subscription. Building it stores status SUBSCRIBED, announces it and starts the
 * VPN service when the static context is set; a start failure is logged, not thrown.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

import de.melteza.logging.Log;

final class VpnPurchaseSubscribedState extends VpnPurchaseState {
    public VpnPurchaseSubscribedState() {
        stateName = "VpnPurchaseSubscribedState";
        prefs.setVpnPurchaseStatus(CODES.SUBSCRIBED.getValue());
        notifyOutboxHandlers(OUTGOING_MSG.SUBSCRIBED);
        try {
            if(context != null)
                VpnService.start(context);
            } catch (Exception e) {
            Log.error(e.toString(), getClass().getName());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled  = true;

        // Repeated subscribe requests count as handled but change nothing; other messages go to
        // the base handler.
        switch (INCOMING_MSG.values()[msg.what]) {
            case SUBSCRIBE_MONTH:
            case SUBSCRIBE_YEAR:
                //ignore
                break;
            default:
                handled = super.handleMessage(msg);
                break;
        }

        return handled;
    }
}
