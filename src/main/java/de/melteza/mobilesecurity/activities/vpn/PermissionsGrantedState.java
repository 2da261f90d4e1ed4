/*
 * Startup state after permissions are granted. It logs in at once; on the API ready message it
 * either moves to ReadyState or, if the user asked to start or the VPN was already marked active,
 * prepares the connection.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.os.Message;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.controller.BroadcastReceiver;

final class PermissionsGrantedState extends InitState {

    private boolean startVpn;

    public PermissionsGrantedState() {
        super();
        stateName = "PermissionsGrantedState";
        // False at construction, so the first login shows no progress dialog.
        startVpn = false;
        login();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        boolean messageWasHandled = true;
        switch (INCOMING_MSG.values()[msg.what]) {
            case API_STATUS_VPN_READY_TO_ACTIVATE:
                if (!startVpn && !mobileSecurityPreferences.isVpnActivated()) {
                    onReadyToActivate();
                } else {
                    initClusterAndServices();
                    // Usage for recent days is requested only on the connect path.
                    vpnService.getUsageForLastDays();
                    sendBroadcast(BroadcastReceiver.Broadcast.VPN_SERVICE_IS_READY_TO_ACTIVATE);
                    notifyOutboxHandlers(OUTGOING_MSG.VPN_READY);
                    changeState(new PrepareVpnState());
                }
                break;

            case USER_ACTIVATED_VPN:
                // A user request logs in again, this time with the progress dialog.
                startVpn = true;
                login();
                break;
            default:
                messageWasHandled = super.handleMessage(msg);
                break;
        }

        return messageWasHandled;
    }

    private void login() {
        if (MyUtil.isOnline(context)) {
            if (startVpn) {
                showDialog(R.string.vpn_progressdialog_start);
            }
            vpnService.login();
        } else {
            notifyOutboxHandlers(OUTGOING_MSG.LOGIN_FAILED);
        }
    }

    private void onReadyToActivate() {
        changeState(new ReadyState(true));
    }
}
