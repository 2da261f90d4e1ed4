/*
 * Stand-in for strongSwan's CharonVpnService (org.strongswan.android.logic) as the VPN SDK extends
 * it; its source is not in the tree and its IKEv2 engine, charon, is native and out of reach. The
 * Java part runs for real: a start asks the VPN API for the config of the next host of the
 * reconnect strategy (VPNConnectionRequestUIV2, retried by its listener) and keeps the state in
 * VpnStateService. Where charon would build the tunnel from the profile, this plain stand-in
 * only marks the connection as up; no traffic goes through it.
 */
package org.strongswan.android.logic;

import android.content.Intent;
import android.net.VpnService;

import com.octo.android.robospice.SpiceManager;
import com.jalmelor.pwfvpnsdk.PwfRetrofitSpiceService;
import com.jalmelor.pwfvpnsdk.app.VpnReconnectStrategy;
import com.jalmelor.pwfvpnsdk.services.VPNConnectionRequestListenerUIV2;
import com.jalmelor.pwfvpnsdk.services.VPNConnectionRequestUIV2;
import com.jalmelor.pwfvpnsdk.services.pojo.BaseResponse;

import org.strongswan.android.data.VpnProfile;

public class CharonVpnService extends VpnService {
    public static final String DISCONNECT_ACTION = "org.strongswan.android.CharonVpnService.DISCONNECT";

    private static BaseResponse configFailure;
    private static VpnProfile currentProfile;
    private final SpiceManager spiceManager = new SpiceManager(PwfRetrofitSpiceService.class);

    /**
     * @return the failed answer of the last config request, null when it did not fail
     */
    public static synchronized BaseResponse getConfigFailure() {
        return configFailure;
    }

    /**
     * @return the profile of the connection that is up, null when none is
     */
    public static synchronized VpnProfile getCurrentProfile() {
        return currentProfile;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        spiceManager.start(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the action is read; this stub takes no profile from the intent's extras, while
        // strongSwan's service loads the profile to connect from them.
        if (intent != null && DISCONNECT_ACTION.equals(intent.getAction())) {
            disconnect();
            stopSelf();
            return START_NOT_STICKY;
        }
        synchronized (CharonVpnService.class) {
            configFailure = null;
        }
        VpnReconnectStrategy strategy = VpnReconnectStrategy.getInstance();
        strategy.loadHosts();
        strategy.moveToNextHost();
        setState(VpnStateService.State.REQUEST_CONFIG);
        VPNConnectionRequestUIV2 request = new VPNConnectionRequestUIV2(strategy, spiceManager, false);
        spiceManager.execute(request, new VPNConnectionRequestListenerUIV2(this, request));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    public void setState(VpnStateService.State state) {
        VpnStateService.setState(state);
    }

    public void successConfigRequest(VpnProfile profile) {
        setState(VpnStateService.State.CONNECTING);
        synchronized (CharonVpnService.class) {
            currentProfile = profile;
        }
        setState(VpnStateService.State.CONNECTED);
    }

    public void failConfigRequest(BaseResponse response) {
        synchronized (CharonVpnService.class) {
            configFailure = response;
        }
        setState(VpnStateService.State.DISABLED);
        stopSelf();
    }

    private void disconnect() {
        if (VpnStateService.getState() != VpnStateService.State.DISABLED) {
            setState(VpnStateService.State.DISCONNECTING);
            synchronized (CharonVpnService.class) {
                currentProfile = null;
            }
            setState(VpnStateService.State.DISABLED);
        }
    }
}
