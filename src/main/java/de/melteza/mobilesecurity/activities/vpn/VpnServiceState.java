/*
 * Base class for the VPN service state machine under STATE_MACHINE_TAG. Each state reaches the
 * running VpnService singleton and the preferences, and it handles the messages common to all
 * states: cluster and service changes, view lifecycle, errors, shutdown and Wi-Fi loss. Results go
 * to listeners as OUTGOING_MSG codes. Events for the other machines go out as broadcasts, and
 * VPN_SERVICE_SHUTDOWN is one that the purchase states acknowledge. In return,
 * VPN_DEACTIVATE_IMMEDIATELY from the purchase machine deactivates the VPN here.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.StringRes;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.controller.BroadcastReceiver;
import de.melteza.mobilesecurity.util.controller.State;

abstract class VpnServiceState extends State implements BroadcastReceiver {

    public static final String STATE_MACHINE_TAG = "STATE_MACHINE_VPN_SERVICE";

    protected VpnService vpnService;
    protected MobileSecurityPreferences mobileSecurityPreferences;
    protected Context context;

    /**
     * Requires VpnService.getInstance() to be non-null. Otherwise construction throws a
     * RuntimeException, so no state can be built before the service exists.
     */
    public VpnServiceState() {
        stateName = "VpnServiceState";
        vpnService = VpnService.getInstance();
        if(vpnService != null) {
            context = vpnService.getApplicationContext();
        } else {
            throw new RuntimeException("VpnService not created.");
        }
        mobileSecurityPreferences = new MobileSecurityPreferences(context);
    }

    // define incoming messages
    public enum INCOMING_MSG {
        START,
        ERROR,
        SHUTDOWN,
        VIEW_CREATED,
        VIEW_DESTROYED,
        PERMISSIONS_GRANTED,
        NON_GRANTED_PERMISSIONS,
        NOTIFY_ABOUT_GRANTED_PERMISSIONS,
        PERMISSIONS_NOT_GRANTED,

        API_STATUS_VPN_NOT_READY_TO_ACTIVATE,
        API_STATUS_VPN_READY_TO_ACTIVATE,
        PREPARE_VPN_SUCCESSFUL,
        PREPARE_VPN_UNSUCCESSFUL,
        USER_CANCELED_PREPARE,

        USER_ACTIVATED_VPN,
        USER_DEACTIVATED_VPN,
        NETWORK_STATE_VPN_ACTIVATED,
        NETWORK_STATE_VPN_DEACTIVATED,
        NETWORK_STATE_WIFI_DISCONNECTED,
        NETWORK_STATE_WIFI_CONNECTED,
        USER_CANCELED_DIALOG,
        ACTIVATION_TIMEOUT,
        CHANGE_CLUSTER,
        CHANGE_SERVICE,
        GET_SERVICES_SUCCESS,
        GET_SERVICES_ERROR,
        SET_SERVICE_SUCCESS,
        SET_SERVICE_ERROR,

        USAGE_DATA_TASK_FINISHED
    }

    // define outgoing messages and notify classes about state change
    public enum OUTGOING_MSG {
        STARTING,
        SHUTDOWN,
        INIT_COMPLETED,
        LOGIN_FAILED,
        REQUEST_MISSING_PERMISSION,
        DISABLE_UI,
        ENABLE_UI,
        PREPARE_VPN,
        PREPARE_VPN_UNSUCCESSFUL,
        PREPARE_CLUSTER,
        CLUSTER_CHANGE,
        CURRENT_CLUSTER,
        PREPARE_SERVICES,
        VPN_READY,
        VPN_ACTIVATED,
        VPN_DEACTIVATED,
        REQUESTING_SERVICES,
        UPDATE_SERVICE_LIST,
        USAGE_DATA_RECEIVED,
        SHOW_DIALOG,
        DISMISS_DIALOG,
        SHOW_WARNING,
        NO_CONNECTION,
        STILL_NO_CONNECTION,
        ERROR_RECONNECT_WHILE_ACTIVATING,
        ERROR_RECONNECT_WHILE_CHANGING_SERVER,
        ERROR_RECONNECT_WHILE_CHANGING_SERVICE,
        ERROR_AUTHENTICATION,
    }

    @Override
    protected boolean handleMessage(Message msg) {
        boolean handled = false;

        // Codes not listed here return false. Which states may act on them beyond this is up to
        // the subclasses, which call this method for messages they do not take.
        switch (INCOMING_MSG.values()[msg.what]) {
            case CHANGE_CLUSTER:
                changeCluster(msg.getData().getString("DATA_STRING"));
                handled = true;
                break;
            case CHANGE_SERVICE:
                // If the bundle has no DATA_BOOLEAN, Bundle.getBoolean yields false, so the named
                // service is turned off.
                changeService(msg.getData().getBoolean("DATA_BOOLEAN"), msg.getData().getString("DATA_STRING"));
                handled = true;
                break;
            case GET_SERVICES_SUCCESS:
                String[] services = vpnService.getAvailableServices();
                Bundle bundle = new Bundle();
                bundle.putStringArray("DATA_STRING_ARRAY", services);
                notifyOutboxHandlers(OUTGOING_MSG.PREPARE_SERVICES, bundle);
                handled = true;
                break;
            case USAGE_DATA_TASK_FINISHED:
                notifyOutboxHandlers(OUTGOING_MSG.USAGE_DATA_RECEIVED);
                handled = true;
                break;
            // INIT_COMPLETED is sent whenever the service is already initialized. Service and
            // cluster data are sent only in ReadyState, PrepareVpnState or ActivatedState, so a
            // view that appears later is refilled.
            case VIEW_CREATED:
                mobileSecurityPreferences.setVpnViewCreated(true);
                if (mobileSecurityPreferences.isVpnServiceInitialized()) {
                    notifyOutboxHandlers(OUTGOING_MSG.INIT_COMPLETED);
                }
                if (isVpnReady()) {
                    requestServices();
                    prepareCluster();
                    notifyOutboxHandlers(OUTGOING_MSG.VPN_READY);
                }
                handled = true;
                break;

            // Both cases end with a deactivated VPN and a fresh ReadyState, whatever state was
            // current.
            case USER_CANCELED_DIALOG:
            case ACTIVATION_TIMEOUT:
                deactivate();
                changeState(new ReadyState(false));
                handled = true;
                break;
            case VIEW_DESTROYED:
                mobileSecurityPreferences.setVpnViewCreated(false);
                handled = true;
                break;
            case ERROR:
                handleError(msg);
                handled = true;
                break;
            case SHUTDOWN:
                shutdown();
                handled = true;
                break;
            case NETWORK_STATE_WIFI_DISCONNECTED:
                // The new state receives the state that was current at this moment.
                changeState(new NoInternetConnectionState(getCurrentState()));
                handled = true;
                break;
        }

        return handled;
    }

    /**
     * Bundle.getInt returns 0 when ERROR_CODE is missing, so such an error takes the final else
     * branch.
     */
    private void handleError(Message msg) {
        // Codes 201 to 204 also reach the final else branch. Example: 203 in ReadyState sends
        // ERROR_AUTHENTICATION, VPN_DEACTIVATED, ENABLE_UI and CURRENT_CLUSTER, then deactivates
        // again and sends SHOW_WARNING.
        if (msg.getData().getInt("ERROR_CODE") >= 201 && msg.getData().getInt("ERROR_CODE") <= 204) {
            notifyOutboxHandlers(OUTGOING_MSG.ERROR_AUTHENTICATION);
            deactivate();
            notifyOutboxHandlers(OUTGOING_MSG.ENABLE_UI);
        }
        if (msg.getData().getInt("ERROR_CODE") == 302) {
            changeState(new NoInternetConnectionState(getCurrentState()));
        } else if (msg.getData().getInt("ERROR_CODE") == 501 || msg.getData().getInt("ERROR_CODE") == 402) {
            //nothing;
        } else {
            // Outside the three ready states, the error clears the enabled and initialized flags
            // and announces SHUTDOWN to listeners and the other machines. It does not call
            // deactivate.
            if (isVpnReady()) {
                deactivate();
                notifyOutboxHandlers(OUTGOING_MSG.SHOW_WARNING, msg.getData());
            } else {
                mobileSecurityPreferences.setVpnEnabled(false);
                mobileSecurityPreferences.setVpnServiceInitialized(false);
                notifyOutboxHandlers(OUTGOING_MSG.SHUTDOWN);
                sendBroadcast(Broadcast.VPN_SERVICE_SHUTDOWN);
            }
        }
    }

    @Override
    public boolean handleBroadcast(Message msg) {
        boolean handled = false;

        // Only VPN_DEACTIVATE_IMMEDIATELY returns true. The two init broadcasts are received
        // without action here.
        switch (BroadcastReceiver.Broadcast.values()[msg.what]) {
            case VPN_DEACTIVATE_IMMEDIATELY:
                deactivate();
                handled = true;
            case VPN_SERVICE_INIT_STARTED:

                break;
            case VPN_SERVICE_IS_READY_TO_ACTIVATE:

                break;
        }

        return handled;
    }

    protected void changeState(State newState) {
        super.changeState(STATE_MACHINE_TAG, newState);
    }

    /**
     * The cast needs every state under this tag to be a VpnServiceState; any other type throws
     * ClassCastException.
     */
    protected VpnServiceState getCurrentState() {
        return (VpnServiceState) super.getCurrentState(STATE_MACHINE_TAG);
    }

    // simplify sending messages
    protected void notifyOutboxHandlers(Enum msg) {
        super.notifyOutboxHandlers(STATE_MACHINE_TAG, msg);
    }

    protected void notifyOutboxHandlers(Enum msg, Bundle data) {
        super.notifyOutboxHandlers(STATE_MACHINE_TAG, msg, data);
    }

    protected void sendBroadcast(BroadcastReceiver.Broadcast msg) {
        controller.sendBroadcastToOtherStateMachines(STATE_MACHINE_TAG, msg);
    }

    protected void sendBroadcast(BroadcastReceiver.Broadcast msg, Bundle data) {
        controller.sendBroadcastToOtherStateMachines(STATE_MACHINE_TAG, msg, data);
    }

    protected void showDialog(@StringRes int text) {
        Bundle bundle = new Bundle();
        bundle.putString("DATA_STRING", vpnService.getString(text));
        notifyOutboxHandlers(OUTGOING_MSG.SHOW_DIALOG, bundle);
    }

    protected void dismissDialog() {
        notifyOutboxHandlers(OUTGOING_MSG.DISMISS_DIALOG);
    }

    /**
     * These three types alone count as ready; each other state skips the cluster and service setup
     * below.
     */
    private boolean isVpnReady() {
        return (this instanceof ReadyState || this instanceof PrepareVpnState || this instanceof ActivatedState);
    }

    protected void initClusterAndServices() {
        requestServices();
        prepareCluster();
    }

    /**
     * Switches to the default cluster. It then sends PREPARE_CLUSTER with that default in
     * DATA_STRING and the full list in DATA_STRING_ARRAY, followed by a CURRENT_CLUSTER message.
     */
    private void prepareCluster() {
        if (isVpnReady()) {
            String defaultCluster = vpnService.getDefaultCluster();
            String[] availableCluster = vpnService.getAvailableCluster();
            vpnService.changeCurrentCluster(defaultCluster);

            Bundle bundle = new Bundle();
            bundle.putString("DATA_STRING", defaultCluster);
            bundle.putStringArray("DATA_STRING_ARRAY", availableCluster);
            notifyOutboxHandlers(OUTGOING_MSG.PREPARE_CLUSTER, bundle);
            getCurrentCluster();
        }
    }

    /**
     * Listeners get both the requested name (CLUSTER_CHANGE) and the name the service then reports
     * (CURRENT_CLUSTER).
     */
    protected void changeCluster(String newCluster) {
        vpnService.changeCurrentCluster(newCluster);

        Bundle bundle = new Bundle();
        bundle.putString("DATA_STRING", newCluster);
        notifyOutboxHandlers(OUTGOING_MSG.CLUSTER_CHANGE, bundle);
        getCurrentCluster();
    }

    /**
     * Returns nothing: it reads the service's current cluster and sends it as CURRENT_CLUSTER in
     * DATA_STRING.
     */
    protected void getCurrentCluster() {
        Bundle bundle = new Bundle();
        bundle.putString("DATA_STRING", vpnService.getCurrentCluster());
        notifyOutboxHandlers(OUTGOING_MSG.CURRENT_CLUSTER, bundle);
    }

    /**
     * Only starts the request. The list is read later, when GET_SERVICES_SUCCESS arrives and is
     * sent as PREPARE_SERVICES.
     */
    private void requestServices() {
        vpnService.requestServices();
        notifyOutboxHandlers(OUTGOING_MSG.REQUESTING_SERVICES);
    }

    protected void changeService(boolean turnOn, String serviceName) {
        if (turnOn) {
            vpnService.turnServiceOn(serviceName);
        } else {
            vpnService.turnServiceOff(serviceName);
        }
    }

    /**
     * Does everything deactivate does, then also clears the enabled and initialized flags and
     * announces SHUTDOWN. It sends no broadcast, unlike the shutdown path in handleError.
     */
    protected void shutdown() {
        deactivate();
        mobileSecurityPreferences.setVpnEnabled(false);
        mobileSecurityPreferences.setVpnServiceInitialized(false);
        notifyOutboxHandlers(OUTGOING_MSG.SHUTDOWN);
    }

    protected void activate() {
        vpnService.activate();
        notifyOutboxHandlers(OUTGOING_MSG.VPN_ACTIVATED);
        getCurrentCluster();
    }

    /**
     * Besides stopping the VPN, it clears the stored activated flag and announces VPN_DEACTIVATED
     * and the current cluster.
     */
    protected void deactivate() {
        vpnService.deactivate();
        mobileSecurityPreferences.setVpnActivated(false);
        notifyOutboxHandlers(OUTGOING_MSG.VPN_DEACTIVATED);
        getCurrentCluster();
    }

    /**
     * Leaves the VpnService untouched: it only clears the enabled flag and tells listeners the VPN
     * is deactivated.
     */
    protected void abort() {
        mobileSecurityPreferences.setVpnEnabled(false);
        notifyOutboxHandlers(OUTGOING_MSG.VPN_DEACTIVATED);
    }
}
