/*
 * State used while there is no internet connection: it disconnects the VPN, tells listeners if the
 * VPN was marked active, and waits for the user or a Wi-Fi connection to retry. A retry goes ahead
 * only when the device is online and the VPN network is ready, and it then resumes either
 * initialization or the connection, depending on the state passed in as predecessor.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.controller.BroadcastReceiver;

final class NoInternetConnectionState extends VpnServiceState {

    private VpnServiceState                   mPredecessorState;

    public NoInternetConnectionState(VpnServiceState predecessorState) {
        super();
        stateName = "NoInternetConnectionState";
        this.mPredecessorState = predecessorState;
        vpnService.deactivate();
        if (mobileSecurityPreferences.isVpnActivated()) {
            notifyOutboxHandlers(OUTGOING_MSG.NO_CONNECTION);
        }
        sendBroadcast(BroadcastReceiver.Broadcast.VPN_SERVICE_IS_READY_TO_ACTIVATE);
    }

    @Override
    protected VpnServiceState getCurrentState() {
        // Callers asking for the current state get the state from before the connection loss, not
        // this one.
        return mPredecessorState;
    }

    @Override
    protected boolean handleMessage(Message msg) {
        boolean messageWasHandled = true;
        switch (INCOMING_MSG.values()[msg.what]) {
            case USER_ACTIVATED_VPN:
                onActivate();
                break;
            case USER_DEACTIVATED_VPN:
                onDeactivate();
                break;
            case NETWORK_STATE_WIFI_CONNECTED:
                onActivate();
                break;
            case NETWORK_STATE_WIFI_DISCONNECTED:
                // Losing Wi-Fi again changes nothing while already offline.
                break;
            case ERROR:
                int errorCode = msg.getData().getInt("ERROR_CODE");
                // Errors 302 and 402 are swallowed here and count as handled.
                if (errorCode == 302 || errorCode == 402) {
                    break;
                }
                // other errors fall through to the default handling
            default:
                messageWasHandled = super.handleMessage(msg);
                break;
        }

        return messageWasHandled;
    }

    private void onActivate() {
        // Both checks must pass; otherwise STILL_NO_CONNECTION is sent and the state stays.
        if (MyUtil.isOnline(context) && vpnService.isVpnNetworkReadyToConnect()) {
            // A predecessor that was still in startup restarts the initialization path instead of
            // connecting.
            if (mPredecessorState instanceof InitState) {
                sendBroadcast(BroadcastReceiver.Broadcast.VPN_SERVICE_INIT_STARTED);
                changeState(new PwfApiServiceInitializedState());
            } else {
                if (mobileSecurityPreferences.isVpnActivated()) {
                    notifyOutboxHandlers(OUTGOING_MSG.VPN_READY);
                    initClusterAndServices();
                    changeState(new PrepareVpnState());
                } else {
                    // With the VPN not marked active, it goes to ReadyState(true) rather than
                    // connecting.
                    changeState(new ReadyState(true));
                }
            }
        } else {
            notifyOutboxHandlers(OUTGOING_MSG.STILL_NO_CONNECTION);
        }
    }

    private void onDeactivate() {
        deactivate();
    }

}
