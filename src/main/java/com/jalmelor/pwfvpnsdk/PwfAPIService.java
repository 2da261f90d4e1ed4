/*
 * Runs as a bound Android service in front of the VPN SDK. Account setup, usage and services calls
 * go out as robospice requests on spiceManager, and each listener sends its result to every
 * registered IPwfStatusCallback. Activation needs accountReady, which only a successful account
 * setup sets, and the system's VPN consent; the tunnel is driven by starting CharonVpnService with
 * or without its disconnect action. Tunnel changes arrive through stateChanged and connectivity
 * changes through the broadcast receiver, and both feed networkState. spiceManager is started in
 * onCreate and stopped in onDestroy, so requests can only run between the two.
 */
package com.jalmelor.pwfvpnsdk;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.jalmelor.pwfvpnsdk.app.Init;
import com.jalmelor.pwfvpnsdk.app.VpnReconnectStrategy;
import com.jalmelor.pwfvpnsdk.services.DefaultRequestListener;
import com.jalmelor.pwfvpnsdk.services.MobileService;
import com.jalmelor.pwfvpnsdk.services.SetupUserAccountRequest;
import com.jalmelor.pwfvpnsdk.services.UsageRequest;
import com.jalmelor.pwfvpnsdk.services.VpnConnectionRequest;
import com.jalmelor.pwfvpnsdk.services.pojo.AutoActivationService;
import com.jalmelor.pwfvpnsdk.services.pojo.AutoActivationService.AutoActivationServiceType;
import com.jalmelor.pwfvpnsdk.services.pojo.BaseResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.SetService;
import com.jalmelor.pwfvpnsdk.services.pojo.SetupUserAccountResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.UsageResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.logic.VpnStateService;

/**
 * The VPN SDK's service (missing from the tree, written from its callers and IPwfAPIService): it
 * runs the SDK's API requests through robospice, keeps the account set up, starts and stops the
 * tunnel service (CharonVpnService) and tells the registered callbacks of every result. Bound
 * through LocalBinder.
 */
public class PwfAPIService extends Service implements IPwfAPIService, VpnStateService.VpnStateListener {

    public enum VpnNetworkState {
        VPN_NETWORK_STATE_ACTIVATED,
        VPN_NETWORK_STATE_DEACTIVATING,
        VPN_NETWORK_STATE_DISCONNECTED,
        VPN_NETWORK_STATE_SECURE,
        VPN_NETWORK_STATE_UNSECURE
    }

    public enum VpnMgrErrorType {
        ACCOUNT_ERROR_TRIAL_USED_ON_THIS_DEVICE,
        ACCOUNT_ERROR_DEVICE_LIMIT_REACHED,
        ACCOUNT_ERROR_ACCOUNT_EXPIRED,
        AUTH_ERROR_NEED_USER_CREDENTIALS,
        AUTH_ERROR_PASSWORD_CHANGED_EXTERNALLY,
        AUTH_ERROR_WRONG_PASSWORD,
        AUTH_ERROR_WRONG_CREDENTIALS,
        NETWORK_COMMAND_RESULT_ERROR,
        NETWORK_REPLY_ERROR,
        NETWORK_SERVER_ERROR,
        SERVICES_SET_ERROR,
        SERVICES_GET_ERROR,
        USAGE_GET_ERROR,
        NO_PERMISSIONS_ERROR,
        VPN_CONNECT_ERROR_CANNOT_CONNECT_TO_ANY_SERVER,
        VPN_CONNECT_ERROR_CONNECT_TO_SERVER,
        VPN_CONNECT_ERROR_PERMISSION,
        VPN_CONNECT_ERROR_LOCKDOWN_MODE
    }

    public enum VpnUsageStatus {
        VPN_USAGE_SUCCESS,
        VPN_USAGE_ERROR
    }

    public enum VpnServicesStatus {
        VPN_SERVICES_SUCCESS,
        VPN_SERVICES_ERROR
    }

    public enum VpnApiStatus {
        VPN_READY_TO_ACTIVATE,
        VPN_NOT_READY_TO_ACTIVATE
    }

    public enum VpnServiceSettingType {
        VPN_SERVICE_SETTING_LIST,
        VPN_SERVICE_SETTING_RANGE
    }

    /**
     * Hands the service instance itself to clients binding in the same process, so they call its
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public PwfAPIService getService() {
            return PwfAPIService.this;
        }
    }

    /**
     * Whether the user chose services (enableServices), so that a connection sets them first.
     */
    private static boolean servicesChosen;

    private final IBinder binder = new LocalBinder();
    /**
     * CopyOnWriteArrayList lets a callback register or unregister while a notify loop is running
     * without a ConcurrentModificationException; each loop walks the list as it was when the loop
     * began.
     */
    private final List<IPwfStatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private final SpiceManager spiceManager = new SpiceManager(PwfRetrofitSpiceService.class);
    /**
     * True only from a successful account setup until the next setup attempt; vpnActivate refuses
     * to start the tunnel while it is false.
     */
    private boolean accountReady;
    /**
     * Last state worked out by updateNetworkState, compared there so an unchanged state is not
     * sent again.
     */
    private VpnNetworkState networkState = VpnNetworkState.VPN_NETWORK_STATE_DISCONNECTED;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity broadcast re-reads the active network; callbacks hear about it
            // only if the derived state changed.
            updateNetworkState();
        }
    };

    /**
     * @return whether the auto activation option is of the given kind and switched on
     */
    public static boolean isAutoActivationOn(AutoActivationService service, AutoActivationServiceType type) {
        // Both conditions must hold: an option of another type, or one that is switched off, gives
        // false.
        return service.getType() == type && service.isActive();
    }

    /**
     * @return whether a connection sets the services first
     */
    public static boolean areServicesChosen() {
        return servicesChosen;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Init.initSDK(getApplicationContext(), getString(R.string.vpn_sdk_app_id));
        // execute only runs requests once the manager is started; this start pairs with shouldStop
        // in onDestroy.
        spiceManager.start(this);
        VpnStateService.registerListener(this);
        // Registered here and unregistered in onDestroy. The two must stay paired: Android reports
        // a leaked receiver otherwise, and unregisterReceiver throws for a receiver that was never
        // registered.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        VpnStateService.unregisterListener(this);
        // Only a started manager is told to stop.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public Intent prepareVPNService() {
        // VpnService.prepare returns null when the app already has VPN consent; otherwise it
        // returns an Intent the caller must launch to ask the user.
        return android.net.VpnService.prepare(this);
    }

    @Override
    public void vpnActivate() {
        // The account is checked first, so a missing account reports
        // AUTH_ERROR_NEED_USER_CREDENTIALS even when consent is also missing. Success only starts
        // CharonVpnService; the outcome arrives later through stateChanged.
        if (!accountReady) {
            notifyError(VpnMgrErrorType.AUTH_ERROR_NEED_USER_CREDENTIALS, null);
        } else if (prepareVPNService() != null) {
            notifyError(VpnMgrErrorType.VPN_CONNECT_ERROR_PERMISSION, null);
        } else {
            startService(new Intent(this, CharonVpnService.class));
        }
    }

    @Override
    public void vpnDeactivate() {
        // The disconnect action is sent only when the tunnel is not already DISABLED, so a
        // redundant call starts no service.
        if (VpnStateService.getState() != VpnStateService.State.DISABLED) {
            startService(new Intent(this, CharonVpnService.class).setAction(CharonVpnService.DISCONNECT_ACTION));
        }
    }

    @Override
    public void setupUserAccountWithEncryptedPassword(String userName, String encryptedPassword) {
        setupAccount(userName, encryptedPassword, true);
    }

    @Override
    public void setupUserAccount(String userName, String password) {
        setupAccount(userName, password, false);
    }

    private void setupAccount(final String userName, String password, boolean encrypted) {
        // Cleared before the request, so vpnActivate refuses while setup is in flight or after it
        // failed; only onRequestStatusSuccess sets it again.
        accountReady = false;
        spiceManager.execute(new SetupUserAccountRequest(getApplicationContext(), userName, password, encrypted),
                new DefaultRequestListener<SetupUserAccountResponse>(this) {
                    @Override
                    public void onRequestFailure(BaseResponse baseResponse) {
                        // A cancelled request is dropped silently: no error, no status change, and
                        // accountReady stays false.
                        if ("canceled".equals(baseResponse.getStatus())) {
                            return;
                        }
                        // Uses the SDK error code the response carries, or
                        // NETWORK_COMMAND_RESULT_ERROR when it has none.
                        notifyError(errorOf(baseResponse, VpnMgrErrorType.NETWORK_COMMAND_RESULT_ERROR), baseResponse.getMessage());
                        notifyApiStatus(VpnApiStatus.VPN_NOT_READY_TO_ACTIVATE);
                    }

                    @Override
                    public void onRequestStatusSuccess(SetupUserAccountResponse response) {
                        // The credentials are stored and the host list is rebuilt from the stored
                        // clusters before accountReady is set and READY_TO_ACTIVATE goes out. An
                        // activation started from that callback therefore finds them in place.
                        SessionData.email = userName;
                        SessionData.encryptedPassword = response.getEncryptedPassword();
                        VpnReconnectStrategy.getInstance().loadHosts();
                        accountReady = true;
                        notifyApiStatus(VpnApiStatus.VPN_READY_TO_ACTIVATE);
                    }
                });
    }

    @Override
    public List<InitReconnectResponse.Cluster> getClustersList() {
        // Returns null when no clusters are stored yet. Otherwise it returns a new list of Cluster
        // objects made by the copy constructor, so the stored list itself is never handed out.
        List<InitReconnectResponse.Cluster> clusters = VpnDataStore.getClusters();
        if (clusters == null) {
            return null;
        }
        List<InitReconnectResponse.Cluster> copy = new ArrayList<>();
        for (InitReconnectResponse.Cluster cluster : clusters) {
            copy.add(new InitReconnectResponse.Cluster(cluster));
        }
        return copy;
    }

    @Override
    public String getAndroidDeviceId() {
        return SessionData.deviceId(this);
    }

    @Override
    public void setCurrentCluster(String cluster) {
        // Rebuilding the hosts right after the switch keeps the reconnect order in step with the
        // choice. A null cluster means automatic selection, which loads the hosts of every
        // cluster.
        VpnDataStore.setCurrentCluster(cluster);
        VpnReconnectStrategy.getInstance().loadHosts();
    }

    @Override
    public List<String> getNonGrantedPermissions() {
        List<String> nonGranted = new ArrayList<>();
        // Only these two permissions are checked; the result is an empty list when both are
        // granted.
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                nonGranted.add(permission);
            }
        }
        return nonGranted;
    }

    @Override
    public void notifyAboutPermissionsGrantResults(String[] permissions, int[] grantResults) {
        // permissions and grantResults must line up index by index. One NO_PERMISSIONS_ERROR goes
        // out for each denied entry, with the permission name as its message.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                notifyError(VpnMgrErrorType.NO_PERMISSIONS_ERROR, permissions[i]);
            }
        }
    }

    @Override
    public void registerStatusCallback(IPwfStatusCallback callback) {
        // A new callback gets the current API status and network state at once. If
        // updateNetworkState finds a change, it also notifies every callback, so in that case this
        // one receives the state twice.
        callbacks.add(callback);
        callback.onVpnAPIStatusCallback(accountReady ? VpnApiStatus.VPN_READY_TO_ACTIVATE : VpnApiStatus.VPN_NOT_READY_TO_ACTIVATE);
        updateNetworkState();
        callback.onVpnNetworkStateCallback(networkState);
    }

    @Override
    public void unregisterStatusCallback(IPwfStatusCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void getCurrentSessionInfo() {
        // Asks for the usage of the last day only.
        spiceManager.execute(new UsageRequest(getApplicationContext(), 1), new DefaultRequestListener<BaseResponse>(this) {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                notifyError(errorOf(baseResponse, VpnMgrErrorType.USAGE_GET_ERROR), baseResponse.getMessage());
                for (IPwfStatusCallback callback : callbacks) {
                    callback.onCurrentSessionInfoReceivedCallback(VpnUsageStatus.VPN_USAGE_ERROR, null);
                }
            }

            @Override
            public void onRequestStatusSuccess(BaseResponse response) {
                UsageResponse.Session current = null;
                // Keeps this device's session with the latest start date, and the first session is
                // always taken. A session without a start date neither replaces nor gets replaced:
                // starts null, 10:00, 12:00 keep the first one, while 10:00, null, 12:00 end at
                // 12:00. No sessions for this device still reports SUCCESS, with null.
                for (UsageResponse.Session session : sessionsOfThisDevice(response)) {
                    if (current == null || (session.getDateStart() != null && current.getDateStart() != null
                            && session.getDateStart().after(current.getDateStart()))) {
                        current = session;
                    }
                }
                for (IPwfStatusCallback callback : callbacks) {
                    callback.onCurrentSessionInfoReceivedCallback(VpnUsageStatus.VPN_USAGE_SUCCESS, current);
                }
            }
        });
    }

    @Override
    public String getCurrentCluster() {
        return VpnDataStore.getCurrentCluster();
    }

    @Override
    public void getServicesList() {
        // A null params makes ServicesRequest only read the services.
        spiceManager.execute(new ServicesRequest(null), new DefaultRequestListener<BaseResponse>(this) {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                notifyError(VpnMgrErrorType.SERVICES_GET_ERROR, baseResponse.getMessage());
                for (IPwfStatusCallback callback : callbacks) {
                    callback.onServicesReceivedCallback(VpnServicesStatus.VPN_SERVICES_ERROR, null);
                }
            }

            @Override
            public void onRequestStatusSuccess(BaseResponse response) {
                // Each callback gets its own copy of the list.
                List<GetServicesResponse.Service> services = ((GetServicesResponse) response).getServices();
                for (IPwfStatusCallback callback : callbacks) {
                    callback.onServicesReceivedCallback(VpnServicesStatus.VPN_SERVICES_SUCCESS, new ArrayList<>(services));
                }
            }
        });
    }

    @Override
    public void getUsageSessionsForLastNDays(int n) {
        spiceManager.execute(new UsageRequest(getApplicationContext(), n), new DefaultRequestListener<BaseResponse>(this) {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                notifyError(errorOf(baseResponse, VpnMgrErrorType.USAGE_GET_ERROR), baseResponse.getMessage());
                for (IPwfStatusCallback callback : callbacks) {
                    callback.onUsageSessionsReceivedCallback(VpnUsageStatus.VPN_USAGE_ERROR, null, null);
                }
            }

            @Override
            public void onRequestStatusSuccess(BaseResponse response) {
                // thisDevice holds only the sessions whose device id matches this device's,
                // ignoring case; all is the full list as the response holds it.
                List<UsageResponse.Session> thisDevice = sessionsOfThisDevice(response);
                List<UsageResponse.Session> all = ((UsageResponse) response).getSessions();
                for (IPwfStatusCallback callback : callbacks) {
                    callback.onUsageSessionsReceivedCallback(VpnUsageStatus.VPN_USAGE_SUCCESS, thisDevice, all);
                }
            }
        });
    }

    @Override
    public void enableServices(List<SetService> servicesList) {
        // Set before the request is sent, and it stays true even if setting the services fails.
        servicesChosen = true;
        StringBuilder params = new StringBuilder();
        for (SetService service : servicesList) {
            // VpnConnectionRequest appends each id to one parameter string. An empty list sends an
            // empty string, which ServicesRequest still treats as a set request, since only null
            // means get.
            VpnConnectionRequest.addServiceToRequestParamsList(params, service.getId());
        }
        spiceManager.execute(new ServicesRequest(params.toString()), new DefaultRequestListener<BaseResponse>(this) {
            @Override
            public void onRequestFailure(BaseResponse baseResponse) {
                notifyError(VpnMgrErrorType.SERVICES_SET_ERROR, baseResponse.getMessage());
                for (IPwfStatusCallback callback : callbacks) {
                    callback.onServicesEnabledCallback(VpnServicesStatus.VPN_SERVICES_ERROR);
                }
            }

            @Override
            public void onRequestStatusSuccess(BaseResponse response) {
                for (IPwfStatusCallback callback : callbacks) {
                    callback.onServicesEnabledCallback(VpnServicesStatus.VPN_SERVICES_SUCCESS);
                }
            }
        });
    }

    @Override
    public List<AutoActivationService> getAutoActivationOptions() {
        return AlwaysOnOptions.getOptions();
    }

    @Override
    public void setAutoActivationOptions(List<AutoActivationService> autoVPNActiveList) {
        AlwaysOnOptions.setOptions(autoVPNActiveList);
    }

    /**
     * Tells the callbacks of the tunnel's state, and of the reason when its config request failed.
     */
    @Override
    public void stateChanged() {
        // Only these three states notify; any other state sends nothing from here.
        VpnStateService.State state = VpnStateService.getState();
        if (state == VpnStateService.State.CONNECTED) {
            notifyNetworkState(VpnNetworkState.VPN_NETWORK_STATE_ACTIVATED);
        } else if (state == VpnStateService.State.DISCONNECTING) {
            notifyNetworkState(VpnNetworkState.VPN_NETWORK_STATE_DEACTIVATING);
        } else if (state == VpnStateService.State.DISABLED) {
            // A config failure recorded by CharonVpnService turns the drop to DISABLED into an
            // error, using its own SDK code when it has one.
            BaseResponse failure = CharonVpnService.getConfigFailure();
            if (failure != null) {
                notifyError(errorOf(failure, VpnMgrErrorType.VPN_CONNECT_ERROR_CONNECT_TO_SERVER), failure.getMessage());
            }
            // After the tunnel goes down, the state is recomputed from connectivity and then sent
            // regardless, so callbacks hear it even when updateNetworkState found no change.
            updateNetworkState();
            notifyNetworkState(networkState);
        }
    }

    private void updateNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        boolean mobile = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
        // The unsecure flag is passed as false from here; only the mobile flag follows the active
        // network, and mobile counts only while connected.
        VpnDataStore.setNetworkKind(false, mobile);
        // No connection gives DISCONNECTED. Connected with the tunnel CONNECTED gives ACTIVATED,
        // and connected otherwise gives SECURE; for example, Wi-Fi up with the tunnel DISABLED
        // yields SECURE.
        VpnNetworkState newState = !connected ? VpnNetworkState.VPN_NETWORK_STATE_DISCONNECTED
                : VpnStateService.getState() == VpnStateService.State.CONNECTED ? VpnNetworkState.VPN_NETWORK_STATE_ACTIVATED
                : VpnNetworkState.VPN_NETWORK_STATE_SECURE;
        if (newState != networkState) {
            networkState = newState;
            notifyNetworkState(newState);
        }
    }

    private List<UsageResponse.Session> sessionsOfThisDevice(BaseResponse response) {
        List<UsageResponse.Session> sessions = new ArrayList<>();
        String deviceId = SessionData.deviceId(this);
        for (UsageResponse.Session session : ((UsageResponse) response).getSessions()) {
            // A null device id matches nothing, so the result is then empty.
            if (deviceId != null && deviceId.equalsIgnoreCase(session.getDevId())) {
                sessions.add(session);
            }
        }
        return sessions;
    }

    private static VpnMgrErrorType errorOf(BaseResponse response, VpnMgrErrorType fallback) {
        // An SDK error code in the response wins over the caller's fallback.
        return response.getSdkErrorCode() != null ? response.getSdkErrorCode() : fallback;
    }

    private void notifyError(VpnMgrErrorType type, String message) {
        // Callbacks run in registration order, on whatever thread calls the notify method.
        for (IPwfStatusCallback callback : callbacks) {
            callback.onVpnErrorCallback(type, message);
        }
    }

    private void notifyApiStatus(VpnApiStatus status) {
        for (IPwfStatusCallback callback : callbacks) {
            callback.onVpnAPIStatusCallback(status);
        }
    }

    private void notifyNetworkState(VpnNetworkState state) {
        for (IPwfStatusCallback callback : callbacks) {
            callback.onVpnNetworkStateCallback(state);
        }
    }

    /**
     * Gets the services of the account, after setting those in params first when params is given.
     */
    private static class ServicesRequest extends RetrofitSpiceRequest<BaseResponse, MobileService> {
        /**
         * null means get the services; any other value, even an empty one, means set them first.
         */
        private final String params;

        ServicesRequest(String params) {
            super(BaseResponse.class, MobileService.class);
            this.params = params;
        }

        @Override
        public BaseResponse loadDataFromNetwork() {
            if (params != null) {
                return VpnConnectionRequest.performSetServicesRequest(getService(), params);
            }
            return VpnConnectionRequest.performGetServicesRequest(getService());
        }
    }
}
