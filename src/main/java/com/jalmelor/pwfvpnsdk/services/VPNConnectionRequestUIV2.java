/*
 * Supplies the server host for a VPN configuration request from the shared reconnect strategy,
 * failing with a no-more-servers message when the strategy has no current host. Requests made on
 * network reconnection skip that failure and continue with a null host.
 */
package com.jalmelor.pwfvpnsdk.services;

import android.content.Context;

import com.octo.android.robospice.SpiceManager;
import com.jalmelor.pwfvpnsdk.R;
import com.jalmelor.pwfvpnsdk.app.VpnReconnectStrategy;
import com.jalmelor.pwfvpnsdk.VpnDataStore;

import org.strongswan.android.logic.StrongSwanApplication;

public class VPNConnectionRequestUIV2 extends VpnConnectionRequest {
    private  VpnReconnectStrategy vpnReconnectStrategy;
    private boolean onNetworkReconnection;

    public VPNConnectionRequestUIV2(VpnReconnectStrategy vpnReconnectStrategy, SpiceManager spiceManager, boolean onNetworkReconnection) {
        super(spiceManager);
        this.vpnReconnectStrategy = vpnReconnectStrategy;
        this.onNetworkReconnection = onNetworkReconnection;
    }

    @Override
    protected boolean obtainServerHostName() {
        hostName = vpnReconnectStrategy.currentHost();
        if(!onNetworkReconnection && hostName == null) {
            // The message differs by whether automatic cluster selection is on: no servers at all
            // versus none left in the chosen cluster.
            if (VpnDataStore.isAutomaticCluster()) {
                errorMessage = getApplicationContext().getString(R.string.no_more_servers_error_text);
            } else {
                errorMessage = getApplicationContext().getString(R.string.no_more_servers_in_cluster_error_text);
            }
            return false;
        }

        return true;
    }

    public Context getApplicationContext() {
        return StrongSwanApplication.getContext();
    }
}
