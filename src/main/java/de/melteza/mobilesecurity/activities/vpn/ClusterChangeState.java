/*
 * Switches the VPN to another cluster. The constructor shows a progress dialog and asks the
 * service to disconnect; the disconnected message then triggers the cluster change and a new
 * activation, and the activated message leads to ActivatedState. Error 701 instead falls back to
 * automatic cluster selection and returns to ReadyState(false).
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.os.Bundle;
import android.os.Message;

import de.melteza.mobilesecurity.R;

final class ClusterChangeState extends VpnServiceState {
    private String                      newCluster;
    /**
     * Set on error 701 so that a later disconnect message does not reconnect to the requested
     * cluster.
     */
    private boolean                     error;

    public ClusterChangeState(String newCluster) {
        super();
        stateName = "ClusterChangeState";
        showDialog(R.string.vpn_progressdialog_cluster);
        error = false;
        this.newCluster = newCluster;
        vpnService.deactivate();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        boolean messageWasHandled = true;
        switch (INCOMING_MSG.values()[msg.what]) {
            case NETWORK_STATE_VPN_DEACTIVATED:
                onDeactivated();
                break;
            case NETWORK_STATE_VPN_ACTIVATED:
                onVpnActivated();
                break;
            case ERROR:
                int errorCode = msg.getData().getInt("ERROR_CODE");
                if (errorCode == 701) {
                    error = true;
                    deactivate();
                    // Switches to the cluster named by the automatic-selection string resource
                    // instead of the requested one.
                    changeCluster(vpnService.getString(R.string.vpn_automatic_cluster_selection));
                    dismissDialog();
                    Bundle data = new Bundle();
                    // The outgoing error carries the requested cluster name, not the fallback.
                    data.putString("DATA_STRING", newCluster);
                    notifyOutboxHandlers(OUTGOING_MSG.ERROR_RECONNECT_WHILE_CHANGING_SERVER, data);
                    changeState(new ReadyState(false));
                } else {
                    // Other error codes go to the base handler.
                    messageWasHandled = super.handleMessage(msg);
                }
                break;
            default:
                messageWasHandled = super.handleMessage(msg);
                break;
        }

        return messageWasHandled;
    }

    private void onDeactivated() {
        if (!error) {
            changeCluster(newCluster);
            activate();
        }
    }

    private void onVpnActivated() {
        dismissDialog();
        changeState(new ActivatedState());
    }
}
