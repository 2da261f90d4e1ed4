/*
 * Covers a registered trial. Building it stores status REGISTERED, announces it and starts the VPN
 * service. Expiry messages move it to the trial-expired or subscription-expired state, and
 * subscribe messages move it to the subscribed state.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

import de.melteza.logging.Log;

final class VpnPurchaseTrialRegisteredState extends VpnPurchaseState {

    public VpnPurchaseTrialRegisteredState() {
        stateName = "VpnPurchaseTrialRegisteredState";
        prefs.setVpnPurchaseStatus(CODES.REGISTERED.getValue());
        notifyOutboxHandlers(OUTGOING_MSG.REGISTERED);
        try {
            // Unlike the subscribed state, this start does not check context first. Any exception
            // is logged, and the state still counts as entered.
            VpnService.start(context);
        } catch (Exception e) {
            Log.error(e.toString(), getClass().getName());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        boolean handled  = true;

        // Each branch builds its target state, and that constructor rewrites the stored status
        // before changeState runs.
        switch (INCOMING_MSG.values()[msg.what]) {
            case EXPIRE_TRIAL:
                changeState(new VpnPurchaseTrialExpiredState());
                break;
            case EXPIRE_SUBSCRIPTION:
                changeState(new VpnPurchaseSubscriptionExpiredState());
                break;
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
