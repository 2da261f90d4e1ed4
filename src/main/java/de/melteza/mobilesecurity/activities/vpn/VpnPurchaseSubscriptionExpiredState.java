/*
 * Marks a lapsed subscription by storing status SUBSCRIPTION_EXPIRED and announcing it. A monthly
 * or yearly subscribe moves to the subscribed state, whose constructor restarts the VPN service.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

final class VpnPurchaseSubscriptionExpiredState extends VpnPurchaseState {

    public VpnPurchaseSubscriptionExpiredState() {
        stateName = "VpnPurchaseSubscriptionExpiredState";
        prefs.setVpnPurchaseStatus(CODES.SUBSCRIPTION_EXPIRED.getValue());
        notifyOutboxHandlers(OUTGOING_MSG.SUBSCRIPTION_EXPIRED);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled  = true;

        // Unlisted messages, CHECK among them, go to the base handler, which returns false for
        // codes it does not know.
        switch (INCOMING_MSG.values()[msg.what]) {
            case SUBSCRIBE_MONTH:
                changeState(new VpnPurchaseSubscribedState());
                break;
            case SUBSCRIBE_YEAR:
                changeState(new VpnPurchaseSubscribedState());
                break;
            default:
                handled = super.handleMessage(msg);
                break;
        }

        return handled;
    }
}
