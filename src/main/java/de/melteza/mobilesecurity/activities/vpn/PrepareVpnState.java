package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;

/**
 * Waits for the outcome of the prepareVpn() call started in the constructor; any message not
 * listed here falls through to the base state handler.
 */
final class PrepareVpnState extends VpnServiceState {

    /**
     * Set once the activation dialog is cancelled or times out, so a late VPN-activated message no
     * longer moves the machine into ActivatedState.
     */
    private boolean shouldCancel;

    /**
     * Constructor. Calls "prepareVpn()" from the service.
     */
    public PrepareVpnState() {
        stateName = "PrepareVpnState";
        initClusterAndServices();
        vpnService.prepareVpn();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        boolean successful = true;
        // The message number is used directly as an ordinal of INCOMING_MSG, so a value outside
        // that enum's range throws instead of reaching the default branch.
        switch (VpnServiceState.INCOMING_MSG.values()[msg.what]) {
            case PREPARE_VPN_SUCCESSFUL:
                onPrepareVpnSuccessful();
                break;
            case PREPARE_VPN_UNSUCCESSFUL:
                onPrepareUnsuccessful();
                break;
            case USER_DEACTIVATED_VPN:
            case USER_CANCELED_PREPARE:
                onUserCancel();
                break;
            case NETWORK_STATE_VPN_ACTIVATED:
                onVpnActivated();
                break;
            case VIEW_CREATED:
                super.handleMessage(msg);
                // Prepare runs again after the view exists, so a fragment created while prepare
                // was pending still gets a result it can react to.
                vpnService.prepareVpn();
                break;
            case ACTIVATION_TIMEOUT:
                // Deliberately falls through into USER_CANCELED_DIALOG, so a timeout also sets
                // shouldCancel and is passed to the base handler.
                notifyOutboxHandlers(OUTGOING_MSG.NO_CONNECTION);
                // a timeout is handled like a cancelled dialog
            case USER_CANCELED_DIALOG:
                shouldCancel = true;
                super.handleMessage(msg);
                break;
            case ERROR:
                // Only error code 701 resets to automatic cluster selection and returns to
                // ReadyState; every other error falls through to the default branch.
                if(msg.getData().getInt("ERROR_CODE") == 701) {
                    deactivate();
                    changeCluster(vpnService.getString(R.string.vpn_automatic_cluster_selection));
                    dismissDialog();
                    notifyOutboxHandlers(OUTGOING_MSG.ERROR_RECONNECT_WHILE_ACTIVATING);
                    // False skips the cluster and service setup, which this state already did in
                    // its constructor.
                    changeState(new ReadyState(false));
                    break;
                }
            default:
                successful = super.handleMessage(msg);
        }
        return successful;
    }

    /**
     * Shows a progress dialog and triggers activation.
     */
    private void onPrepareVpnSuccessful() {
        showDialog(R.string.vpn_progressdialog_start);
        activate();
    }

    /**
     * Notifies the VpnFragment either about the view creation if this happened in the meantime
     * or it cancels the state machine.
     */
    private void onPrepareUnsuccessful() {
        // The VpnFragment needs to know about the result of the prepareVpn() call.
        if(mobileSecurityPreferences.isVpnViewCreated()) {
            notifyOutboxHandlers(OUTGOING_MSG.PREPARE_VPN);
        } else {
            notifyOutboxHandlers(OUTGOING_MSG.PREPARE_VPN_UNSUCCESSFUL);
        }
    }

    /**
     * Does a double check if the user did really cancel it (Google sometimes cancels
     * incorrectly) or deactivates the VPN for other reasons.
     */
    private void onUserCancel() {
        // The cancel message is not trusted on its own; if the double check still reports a
        // prepared VPN, activation goes on as if prepare had succeeded.
        if(vpnService.doubleCheckVpnPrepare()) {
            Log.debug("STATE_MACHINE_VPN_SERVICE User did not cancel (Google Issue 49531)",
                      getClass().getName());
            Log.debug("STATE_MACHINE_VPN_SERVICE doubleCheck Vpn Prepare successful",
                      getClass().getName());
            onPrepareVpnSuccessful();
        } else {
            deactivate();
            changeState(new ReadyState(false));
        }
    }

    /**
     * The service has received info from the broadcast receiver
     * that the VPN has been successfully activated.
     */
    private void onVpnActivated() {
        // Without this check, a VPN coming up after the user cancelled would still be reported as
        // activated.
        if(!shouldCancel) {
            changeState(new ActivatedState());
        }
    }
}
