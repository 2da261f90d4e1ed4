/*
 * Marks a finished trial by storing status TRIAL_EXPIRED and announcing it. Either subscribe
 * message moves to the subscribed state, and that state's constructor starts the VPN service
 * again.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

final class VpnPurchaseTrialExpiredState extends VpnPurchaseState {

    public VpnPurchaseTrialExpiredState() {
        stateName = "VpnPurchaseTrialExpiredState";
        prefs.setVpnPurchaseStatus(CODES.TRIAL_EXPIRED.getValue());
        notifyOutboxHandlers(OUTGOING_MSG.TRIAL_EXPIRED);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled  = true;

        // Any other message, including CHECK, is passed to the shared handler in the base class.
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
