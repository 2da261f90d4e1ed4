/*
 * Handles the outcome of a VPN configuration request for the VPN service. On success it builds an
 * IKEv2 EAP profile from the returned credentials and hands it to the service. On failure it
 * either reports to the service or moves to the next host and re-runs the same request with itself
 * as listener. Canceled requests are ignored. Failures with the connect-failure, no-network,
 * server-error or auth-failed codes, or marked as profile errors, end the retry loop.
 */
package com.jalmelor.pwfvpnsdk.services;

import com.jalmelor.pwfvpnsdk.app.VpnReconnectStrategy;
import com.jalmelor.pwfvpnsdk.services.pojo.BaseResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.VPNConnectionData;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

public class VPNConnectionRequestListenerUIV2 extends DefaultRequestListener<VPNConnectionData> {
    private CharonVpnService mService;
    private VPNConnectionRequestUIV2 vpnConnectionRequestUIV2;

    public VPNConnectionRequestListenerUIV2(CharonVpnService mService, VPNConnectionRequestUIV2 vpnConnectionRequestUIV2) {
        super(mService);
        this.mService = mService;
        this.vpnConnectionRequestUIV2 = vpnConnectionRequestUIV2;
    }

    /**
     * A profile error is a VPNConnectionData with request error type 1, which VpnConnectionRequest
     * sets for profile, device-registration and device-limit failures.
     */
    private boolean profileError(BaseResponse response) {
        if (response instanceof VPNConnectionData) {
            // Request error type 1 marks a profile error
            return (((VPNConnectionData) response).getRequestErrorType() == 1);
        }

        return false;
    }

    @Override
    public void onRequestFailure(BaseResponse response) {

        // A canceled request neither retries nor reports anything.
        if ("canceled".equals(response.getStatus())) {
            return;
        }
        if (ErrorCodes.ERROR_CODE_FAIL_TO_CONNECT.equals(response.getCode())
            || ErrorCodes.ERROR_CODE_NO_NETWORK.equals(response.getCode())
            || ErrorCodes.ERROR_CODE_SERVER_ERROR.equals(response.getCode())
            || profileError(response)
            || ErrorCodes.ERROR_CODE_AUTH_FAILED.equals(response.getCode())
                ) {
            mService.failConfigRequest(response);
            return;
        }

        // Any other failure, such as a services or config error with another code, retries on the
        // next host.
        onRetry();
    }

    @Override
    public void onRequestStatusSuccess(VPNConnectionData vpnConnectionData) {
        VpnProfile vpnProfile = new VpnProfile();
        // Gateway, username and password all come from the config's glossary; the profile name is
        // fixed.
        vpnProfile.setGateway(vpnConnectionData.getAndroidConfigResponse().getGlossary().getHostname());
        vpnProfile.setName("PWF");
        vpnProfile.setPassword(vpnConnectionData.getAndroidConfigResponse().getGlossary().getPassword());
        vpnProfile.setUsername(vpnConnectionData.getAndroidConfigResponse().getGlossary().getUsername());
        vpnProfile.setVpnType(VpnType.IKEV2_EAP);

        mService.successConfigRequest(vpnProfile);
    }

    /**
     * Advances the shared reconnect strategy before re-executing, so the request's
     * obtainServerHostName reads the new host. The state is set only when a host exists. Once the
     * hosts run out, the request still runs and fails with the no-more-servers message, unless it
     * was built for network reconnection.
     */
    public void onRetry(){
        VpnReconnectStrategy vpnReconnectStrategy = VpnReconnectStrategy.getInstance();

        vpnReconnectStrategy.moveToNextHost();
        if (vpnReconnectStrategy.currentHost() != null) {
            mService.setState(VpnStateService.State.REQUEST_CONFIG);
        }

        mService.getSpiceManager().execute(vpnConnectionRequestUIV2, this);
    }
}
