package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

import de.melteza.mobilesecurity.util.controller.BroadcastReceiver;

/**
 * In this state the state machine is initialized.
 */
final class StartState extends InitState {

    /**
      * Constructor
      * Notifies the view that the initialization is started
      */
    public StartState() {
        stateName = "StartState";
        notifyOutboxHandlers(OUTGOING_MSG.STARTING);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean successful = true;
        switch (VpnServiceState.INCOMING_MSG.values()[msg.what]) {
            case START:
                onStart();
                break;
            case API_STATUS_VPN_NOT_READY_TO_ACTIVATE:
                onNotReadyToActivate();
                break;
            case API_STATUS_VPN_READY_TO_ACTIVATE:
                // True runs the full cluster and service setup, because the API service was
                // already ready and initialisation is skipped.
                changeState(new ReadyState(true));
                break;
            default:
                successful = super.handleMessage(msg);
        }
        return successful;
    }

    /**
     * State machine has received the START message from the view.
     */
    private void onStart() {
        sendBroadcast(BroadcastReceiver.Broadcast.VPN_SERVICE_INIT_STARTED);
        notifyOutboxHandlers(OUTGOING_MSG.REQUESTING_SERVICES);
        // The binding result comes back as one of the API_STATUS messages handled above.
        vpnService.bindPwfAPIService();
    }

    /**
      * The API service just reported that it is getting initialized.
      */
    private void onNotReadyToActivate() {
        changeState(new PwfApiServiceInitializedState());
    }
}
