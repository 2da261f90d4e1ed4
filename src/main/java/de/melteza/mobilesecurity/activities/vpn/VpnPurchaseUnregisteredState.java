/*
 * Starting point for a device with no registration. Building it stores status UNREGISTERED and
 * announces NOT_REGISTERED_YET. Messages then lead to a trial, either expired state or the
 * subscribed state.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

final class VpnPurchaseUnregisteredState extends VpnPurchaseState {

    public VpnPurchaseUnregisteredState() {
        stateName = "VpnPurchaseUnregisteredState";
        prefs.setVpnPurchaseStatus(CODES.UNREGISTERED.getValue());
        notifyOutboxHandlers(OUTGOING_MSG.NOT_REGISTERED_YET);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled  = true;

        // This state answers SUBSCRIBED, not SUBSCRIBE_MONTH or SUBSCRIBE_YEAR. Those two fall
        // through to the base handler, which returns false for them.
        switch (INCOMING_MSG.values()[msg.what]) {
            case REGISTER:
                changeState(new VpnPurchaseTrialRegisteredState());
                break;
            case EXPIRE_TRIAL:
                changeState(new VpnPurchaseTrialExpiredState());
                break;
            case EXPIRE_SUBSCRIPTION:
                changeState(new VpnPurchaseSubscriptionExpiredState());
                break;
            case SUBSCRIBED:
                changeState(new VpnPurchaseSubscribedState());
                break;
            // A failed registration stays in this state and announces NOT_REGISTERED_YET again,
            // without rewriting the stored status.
            case REGISTRATION_FAILED:
                notifyOutboxHandlers(OUTGOING_MSG.NOT_REGISTERED_YET);
                break;
            default:
                handled = super.handleMessage(msg);
                break;
        }

        return handled;
    }
}
