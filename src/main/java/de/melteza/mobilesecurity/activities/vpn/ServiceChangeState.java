package de.melteza.mobilesecurity.activities.vpn;

import android.os.Bundle;
import android.os.Message;

import de.melteza.mobilesecurity.R;

/**
 * Reconfigures a single service by stopping the VPN and bringing it up again; the change itself is
 * applied only after the deactivation is confirmed.
 */
final class ServiceChangeState extends VpnServiceState {

    private boolean shouldTurnOn;
    private String service;
    /**
     * Set on error 701 so that a deactivation message arriving after the reset does not re-apply
     * the service change and reactivate.
     */
    private boolean error;

    /**
     * Used to modify a single specified service while not blocking the user interface of the app.
     * It is possible that some VPNs do not allow a exchange of a single service while
     * the VPN is turned on. That's why we implemented this state for a service exchange,
     * which is similar to a VPN reconfiguration in one instance.
     * This state takes the information what should be modified if the VPN is
     * successfully deactivated. In this case a new tunnel is established with the
     * single modified service.
     * @param shouldTurnOn Information if the modified service should be deactivated
     *                     or activated.
     * @param service Information about the service, which should be modified.
     */
    public ServiceChangeState(boolean shouldTurnOn, String service) {
        stateName = "ServiceChangeState";
        showDialog(R.string.vpn_progressdialog_service);
        error = false;
        this.shouldTurnOn = shouldTurnOn;
        this.service = service;
        vpnService.deactivate();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        boolean successful = true;
        switch (VpnServiceState.INCOMING_MSG.values()[msg.what]) {
            case NETWORK_STATE_VPN_DEACTIVATED:
                onDeactivated();
                break;
            case NETWORK_STATE_VPN_ACTIVATED:
                onVpnActivated();
                break;
            case ERROR:
                // The pending service and on/off flag are passed along so the receiver can retry
                // the same change; other error codes fall through to the default branch.
                if(msg.getData().getInt("ERROR_CODE") == 701) {
                    error = true;
                    // The error flag is set before deactivate(), so a
                    // NETWORK_STATE_VPN_DEACTIVATED produced by it is ignored in onDeactivated().
                    deactivate();
                    changeCluster(vpnService.getString(R.string.vpn_automatic_cluster_selection));
                    dismissDialog();
                    Bundle serviceChangeData = new Bundle();
                    serviceChangeData.putString("DATA_STRING", service);
                    serviceChangeData.putBoolean("DATA_BOOLEAN", shouldTurnOn);
                    notifyOutboxHandlers(OUTGOING_MSG.ERROR_RECONNECT_WHILE_CHANGING_SERVICE,
                                         serviceChangeData);
                    changeState(new ReadyState(false));
                    break;
                }
            default:
                successful = super.handleMessage(msg);
        }
        return successful;
    }

    /**
     * The VPN has been deactivated successfully.
     * Now the service can be changed easily and the VPN gets activated again.
     */
    private void onDeactivated() {
        if(!error) {
            changeService(shouldTurnOn, service);
            activate();
        }
    }

    /**
     * The VPN has been activated again.
     * The progress dialog disappears and
     * the state machine is switched into the "ActivatedState".
     */
    private void onVpnActivated() {
        dismissDialog();
        changeState(new ActivatedState());
    }

}
