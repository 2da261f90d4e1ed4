/*
 * VPN state entered once the connection is up: it records the activation in preferences, closes
 * any progress dialog and reacts to deactivation, cluster changes and service changes. Messages it
 * does not match go to the base state's handler.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.content.Intent;
import android.os.Message;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

final class ActivatedState extends VpnServiceState {
    public ActivatedState() {
        super();
        stateName = "ActivatedState";
        new MobileSecurityPreferences(context).setVpnActivated(true);
        dismissDialog(); // Vpn is activated -> no more progress dialog should be shown!
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean messageWasHandled = true;

        // Runs for every message, before dispatch and even for unmatched ones, so the widget
        // update service is restarted each time.
        context.stopService(new Intent(context, VPNWidgetUpdateService.class));
        context.startService(new Intent(context, VPNWidgetUpdateService.class));

        // msg.what must be a valid INCOMING_MSG ordinal, otherwise the array lookup throws.
        switch (INCOMING_MSG.values()[msg.what]) {

            case USER_DEACTIVATED_VPN:
                // User deactivation calls deactivate without a state change here, unlike the
                // network-reported case below, which also moves to ReadyState(false).
                onUserDeactivatedVpn();
                break;
            case NETWORK_STATE_VPN_DEACTIVATED:
                onVpnDeactivated();
                break;
            case CHANGE_CLUSTER:
                // Cluster and service data come from the bundle keys DATA_STRING and DATA_BOOLEAN;
                // a missing string arrives as null and a missing boolean as false.
                String newCluster = msg.getData().getString("DATA_STRING");
                onChangeCluster(newCluster);
                break;
            case CHANGE_SERVICE:
                boolean status = msg.getData().getBoolean("DATA_BOOLEAN");
                String serviceName = msg.getData().getString("DATA_STRING");
                onChangeService(status, serviceName);
                break;
            default:
                messageWasHandled = super.handleMessage(msg);
                break;
        }

        return messageWasHandled;
    }

    private void onUserDeactivatedVpn() {
        deactivate();
    }

    private void onVpnDeactivated() {
        deactivate();
        changeState(new ReadyState(false));
    }

    private void onChangeCluster(String newCluster) {
        changeState(new ClusterChangeState(newCluster));
    }

    private void onChangeService(boolean status, String serviceName) {
        changeState(new ServiceChangeState(status, serviceName));
    }
}
