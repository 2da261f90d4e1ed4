package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

import de.melteza.mobilesecurity.util.controller.BroadcastReceiver;

/**
 * In this state the state machine is ready to bring up the VPN.
 */
final class ReadyState extends VpnServiceState {

    /**
     * Constructor
     * Initializes the cluster variable and starts the measurements for
     * the automatic cluster selection.
     */
    public ReadyState(boolean shouldInit) {
        // ReadyState(false) is used when returning from a failed or cancelled attempt, so setup
        // and the ready broadcast are not repeated; VPN_READY is sent in both cases.
        stateName="ReadyState";
        if(shouldInit) {
            initClusterAndServices();
            vpnService.getUsageForLastDays();
            sendBroadcast(BroadcastReceiver.Broadcast.VPN_SERVICE_IS_READY_TO_ACTIVATE);
        }
        notifyOutboxHandlers(OUTGOING_MSG.VPN_READY);
    }

    @Override
    protected boolean handleMessage(Message msg) {
        boolean successful;
        // Only USER_ACTIVATED_VPN is handled here; everything else goes to the base state.
        switch (VpnServiceState.INCOMING_MSG.values()[msg.what]) {
            case USER_ACTIVATED_VPN:
                onActivateVpn();
                successful = true;
                break;
            default:
                successful = super.handleMessage(msg);
        }
        return successful;
    }

    private void onActivateVpn() {
        changeState(new PrepareVpnState());
    }

}
