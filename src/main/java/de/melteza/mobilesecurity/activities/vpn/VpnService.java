/*
 * Runs as an Android started service that drives a VPN through the PWF SDK service and turns every
 * SDK event into a message for a controller state machine registered under
 * "STATE_MACHINE_VPN_SERVICE". The static start method launches it once credentials exist;
 * onCreate publishes the instance, and onStartCommand registers the state machine and sends START.
 * The protected helpers (binding, permissions, login, prepare, activate, cluster and service
 * selection) act on the bound IPwfAPIService and report outcomes as INCOMING_MSG values. The SDK's
 * status callbacks come back here, where repeats are filtered and errors are mapped to numeric
 * codes before forwarding. Any helper that dereferences pwfAPIService needs the binding from
 * bindPwfAPIService to have connected first.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.jalmelor.pwfvpnsdk.IPwfAPIService;
import com.jalmelor.pwfvpnsdk.IPwfStatusCallback;
import com.jalmelor.pwfvpnsdk.PwfAPIService;
import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.SetService;
import com.jalmelor.pwfvpnsdk.services.pojo.UsageResponse;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.controller.Controller;
import de.melteza.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.strongswan.android.logic.StrongSwanApplication;

/**
 * Implements IPwfStatusCallback so the SDK service can call the on...Callback methods below once
 * onServiceConnected registers this instance.
 */
public class VpnService extends Service implements IPwfStatusCallback {
    public final static int START_VPN = 0;
    public final static int REQUEST_PERMISSIONS = 1;
    /**
     * Codes attached under DATA_ERROR_CODE to ERROR messages, each assigned from one SDK error
     * type in onVpnErrorCallback; ERROR_NO_ERROR stays in place for unmapped types and suppresses
     * the message.
     */
    protected static final int ERROR_NO_ERROR = 0;
    protected static final int ERROR_ACCOUNT_ERROR_TRIAL_USED_ON_THIS_DEVICE = 101;
    protected static final int ERROR_ACCOUNT_ERROR_DEVICE_LIMIT_REACHED = 102;
    protected static final int ERROR_ACCOUNT_ERROR_ACCOUNT_EXPIRED = 103;
    protected static final int ERROR_AUTH_ERROR_NEED_USER_CREDENTIALS = 201;
    protected static final int ERROR_AUTH_ERROR_PASSWORD_CHANGED_EXTERNALLY = 202;
    protected static final int ERROR_AUTH_ERROR_WRONG_PASSWORD = 203;
    protected static final int ERROR_AUTH_ERROR_WRONG_CREDENTIALS = 204;
    protected static final int ERROR_NETWORK_COMMAND_RESULT_ERROR = 301;
    protected static final int ERROR_NETWORK_REPLY_ERROR = 302;
    protected static final int ERROR_NETWORK_SERVER_ERROR = 303;
    protected static final int ERROR_SERVICES_SET_ERROR = 401;
    protected static final int ERROR_SERVICES_GET_ERROR = 402;
    protected static final int ERROR_USAGE_GET_ERROR = 501;
    protected static final int ERROR_NO_PERMISSIONS_ERROR = 601;
    protected static final int ERROR_VPN_CONNECT_ERROR_CANNOT_CONNECT_TO_ANY_SERVER = 701;
    protected static final int ERROR_VPN_CONNECT_ERROR_CONNECT_TO_SERVER = 702;
    protected static final int ERROR_VPN_CONNECT_ERROR_PERMISSION = 703;
    protected static final int ERROR_VPN_CONNECT_ERROR_LOCKDOWN_MODE = 704;

    protected static final String SERVICE_DATA_COMMPRESSION = "Data Compression";

    /**
     * Bundle keys for data attached to controller messages; onVpnErrorCallback fills the three
     * error keys.
     */
    protected static final String DATA_ERROR = "ERROR";
    protected static final String DATA_ERROR_INFO = "ERROR_INFO";
    protected static final String DATA_ERROR_CODE = "ERROR_CODE";
    protected static final String DATA_BOOLEAN = "DATA_BOOLEAN";
    protected static final String DATA_STRING = "DATA_STRING";
    protected static final String DATA_STRING_ARRAY = "DATA_STRING_ARRAY";
    protected static final String DATA_INTEGER_ARRAY = "DATA_INTEGER_ARRAY";
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance and start see null whenever no
     * instance is alive.
     */
    private static VpnService thisService = null;

    private final static int VPN_USAGE_DAYS = 30;
    /**
     * Window in milliseconds during which a repeat of the same API or network status is ignored.
     */
    private static final int IGNORE_TIME = 1000;
    /**
     * Milliseconds activate waits for VPN_NETWORK_STATE_ACTIVATED before sending
     * ACTIVATION_TIMEOUT.
     */
    private final int ACTIVATION_TIMEOUT = 30000;
    private boolean isRunning;
    /**
     * True while an activation is awaited; cleared either by the ACTIVATED network callback or by
     * the timeout runnable, whichever runs first, so only one of them has an effect.
     */
    private boolean timeoutTrigger;
    private Handler timeoutHandler;
    /**
     * Each pair holds the last forwarded status and its System.currentTimeMillis() receive time,
     * used for the IGNORE_TIME filter.
     */
    private Pair<PwfAPIService.VpnApiStatus, Long> mLastApiStatusReceived;
    private Pair<PwfAPIService.VpnNetworkState, Long> mLastNetworkStatusReceived;
    /**
     * Last forwarded error type, compared in onVpnErrorCallback so repeats are dropped; reset to
     * null on activation.
     */
    private PwfAPIService.VpnMgrErrorType lastErrorReceived;
    private List<GetServicesResponse.Service> mAllAvailableServices;
    /**
     * Service ids the user has switched on, mapped to the SetService sent to the SDK; the whole
     * collection is resent on every change.
     */
    private Map<String, SetService> activeServices;
    private Controller controller;
    private MobileSecurityPreferences mMobileSecurityPreferences;
    private Timer usageControlTimer;

    public static VpnService getInstance() {
        return thisService;
    }

    /**
     * Throws only when both the VPN password and email are null or empty, so one credential is
     * enough to pass. Returns true when no instance existed and startService was issued, false
     * when an instance was already alive and nothing was done.
     */
    public static boolean start(Context _applicationContext) throws Exception {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(_applicationContext);
        if (MyUtil.isNullOrEmpty(prefs.getVpnPassword())
            && MyUtil.isNullOrEmpty(prefs.getVpnEmail())) {
            throw new Exception("No vpn credentials set");
        }

        boolean buildNewVpnService = false;
        if (getInstance() == null) {
            buildNewVpnService = true;
            Log.debug("STATE_MACHINE_VPN_SERVICE started service", VpnService.class.getName());
            _applicationContext.startService(new Intent(_applicationContext, VpnService.class));
        }

        return buildNewVpnService;
    }

    /**
     * SHUTDOWN is sent before stopSelf so the state machine can react while the service still
     * exists; onDestroy sends it once more.
     */
    public static void stopVpnService() {
        Controller.getInstance().sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.SHUTDOWN);
        if (thisService != null) {
            thisService.stopSelf();
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Each start command builds fresh service collections and a fresh StartState machine, then
     * kicks it with START. isRunning is set only afterwards and is what the usage timer checks to
     * keep polling.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        mAllAvailableServices = Collections.synchronizedList(new ArrayList<GetServicesResponse.Service>());
        activeServices = new TreeMap<>();

        controller = Controller.getInstance();
        VpnServiceState initialState = new StartState();
        controller.addStateMachine("STATE_MACHINE_VPN_SERVICE", initialState);
        controller.setIncomingMessages("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.class);
        controller.setOutgoingMessages("STATE_MACHINE_VPN_SERVICE", VpnServiceState.OUTGOING_MSG.class);

        sendMessage(VpnServiceState.INCOMING_MSG.START);

        isRunning = true;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The callback is unregistered before unbinding so the SDK stops calling into this service; if
     * the connection never completed, only the unbind runs.
     */
    private void unbindService() {
        if (mConnection != null) {
            if (pwfAPIService != null) {
                pwfAPIService.unregisterStatusCallback(this);
            }
            getApplicationContext().unbindService(mConnection);
        }
    }

    public void onCreate() {
        super.onCreate();
        mMobileSecurityPreferences = new MobileSecurityPreferences(getApplicationContext());

        // Published here rather than in onStartCommand, so getInstance becomes non-null as soon as
        // the service is created.
        thisService = this;

        StrongSwanApplication.setContext(getApplicationContext());
    }

    /**
     * Tears down in this order: the state machine is told SHUTDOWN, the SDK binding is released,
     * the state machine is removed, and the initialized flag in preferences is reset. Only then
     * are the static instance and controller cleared.
     */
    public void onDestroy() {
        controller.sendMessage("STATE_MACHINE_VPN_SERVICE", VpnServiceState.INCOMING_MSG.SHUTDOWN);

        unbindService();
        controller.removeStateMachine("STATE_MACHINE_VPN_SERVICE");
        new MobileSecurityPreferences(getApplicationContext()).setVpnServiceInitialized(false);

        controller = null;
        thisService = null;
        isRunning = false;

        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is only started and reached through
        // getInstance.
        return null;
    }

    /**
     * Re-fetches the controller when it is null, as after onDestroy, so a late callback still
     * reaches the controller.
     */
    private void sendMessage(VpnServiceState.INCOMING_MSG what) {
        if (controller == null) {
            controller = Controller.getInstance();
        }
        controller.sendMessage("STATE_MACHINE_VPN_SERVICE", what);
    }

    private void sendMessage(VpnServiceState.INCOMING_MSG what, Bundle data) {
        if (controller == null) {
            controller = Controller.getInstance();
        }
        controller.sendMessage("STATE_MACHINE_VPN_SERVICE", what, data);
    }


    @Override
    public void onVpnAPIStatusCallback(PwfAPIService.VpnApiStatus vpnApiStatus) {
        // Forwards when the status is new, differs from the last one, or repeats after more than
        // IGNORE_TIME. Example: READY at t=0 is forwarded, READY again at t=600 ms is dropped, and
        // READY at t=1700 ms is forwarded, since 1700 − 0 > 1000. Only forwarded statuses update
        // the timestamp.
        if (mLastApiStatusReceived == null
            || mLastApiStatusReceived.getFirst() != vpnApiStatus
            || System.currentTimeMillis() - mLastApiStatusReceived.getSecond() > IGNORE_TIME) {
            mLastApiStatusReceived = new Pair<>(vpnApiStatus, System.currentTimeMillis());

            Log.debug("Received a new apiStatus = " + vpnApiStatus.name(), getClass().getName());
            switch (vpnApiStatus) {
                case VPN_READY_TO_ACTIVATE: {
                    sendMessage(VpnServiceState.INCOMING_MSG.API_STATUS_VPN_READY_TO_ACTIVATE);
                    break;
                }
                case VPN_NOT_READY_TO_ACTIVATE: {
                    sendMessage(VpnServiceState.INCOMING_MSG.API_STATUS_VPN_NOT_READY_TO_ACTIVATE);
                    break;
                }
            }
        }
    }

    @Override
    public void onVpnNetworkStateCallback(PwfAPIService.VpnNetworkState vpnNetworkState) {
        if (mLastNetworkStatusReceived == null
            || mLastNetworkStatusReceived.getFirst() != vpnNetworkState
            || System.currentTimeMillis() - mLastNetworkStatusReceived.getSecond() > IGNORE_TIME) {
            mLastNetworkStatusReceived = new Pair<>(vpnNetworkState, System.currentTimeMillis());

            Log.debug("Received a new networkStatus = " + vpnNetworkState.name(), getClass().getName());
            switch (vpnNetworkState) {
                case VPN_NETWORK_STATE_ACTIVATED: {
                    // Reaching ACTIVATED disarms the pending activation timeout and clears the
                    // last error, so the same error after a later failure is forwarded again.
                    timeoutTrigger = false;
                    lastErrorReceived = null;
                    sendMessage(VpnServiceState.INCOMING_MSG.NETWORK_STATE_VPN_ACTIVATED);
                    break;
                }
                case VPN_NETWORK_STATE_DISCONNECTED: {
                    // A disconnect is reported as WIFI_DISCONNECTED only when the device has no
                    // connectivity; otherwise it is dropped.
                    if (!MyUtil.isOnline(this)) {
                        sendMessage(VpnServiceState.INCOMING_MSG.NETWORK_STATE_WIFI_DISCONNECTED);
                    }
                    break;
                }
                case VPN_NETWORK_STATE_DEACTIVATING: {
                    sendMessage(VpnServiceState.INCOMING_MSG.NETWORK_STATE_VPN_DEACTIVATED);
                    break;
                }
                // A secure network state is reported to the state machine as WIFI_CONNECTED.
                case VPN_NETWORK_STATE_SECURE: {
                    sendMessage(VpnServiceState.INCOMING_MSG.NETWORK_STATE_WIFI_CONNECTED);
                    break;
                }
            }
        }
    }

    @Override
    public void onVpnErrorCallback(PwfAPIService.VpnMgrErrorType vpnMgrErrorType, String additionalInfo) {
        // Only a change of error type is forwarded, so the same error arriving repeatedly is
        // logged and sent once until a different error arrives. lastErrorReceived is reset once the
        // VPN is activated, so an error that recurs after a success is forwarded again.
        if (!vpnMgrErrorType.equals(lastErrorReceived)) {
            lastErrorReceived = vpnMgrErrorType;

            Log.error("Received an Error = " + vpnMgrErrorType.name() + " - " + additionalInfo, getClass().getName());

            Bundle errorData = new Bundle();
            errorData.putString(DATA_ERROR, vpnMgrErrorType.name());
            errorData.putString(DATA_ERROR_INFO, additionalInfo);

            // Defaults to ERROR_NO_ERROR, which survives for any SDK error type without a case
            // below.
            int errorCode = ERROR_NO_ERROR;
            switch (vpnMgrErrorType) {
                case ACCOUNT_ERROR_TRIAL_USED_ON_THIS_DEVICE: {
                    errorCode = ERROR_ACCOUNT_ERROR_TRIAL_USED_ON_THIS_DEVICE;
                    break;
                }
                case ACCOUNT_ERROR_DEVICE_LIMIT_REACHED: {
                    errorCode = ERROR_ACCOUNT_ERROR_DEVICE_LIMIT_REACHED;
                    break;
                }
                case ACCOUNT_ERROR_ACCOUNT_EXPIRED: {
                    errorCode = ERROR_ACCOUNT_ERROR_ACCOUNT_EXPIRED;
                    break;
                }
                case AUTH_ERROR_NEED_USER_CREDENTIALS: {
                    errorCode = ERROR_AUTH_ERROR_NEED_USER_CREDENTIALS;
                    break;
                }
                case AUTH_ERROR_PASSWORD_CHANGED_EXTERNALLY: {
                    errorCode = ERROR_AUTH_ERROR_PASSWORD_CHANGED_EXTERNALLY;
                    break;
                }
                case AUTH_ERROR_WRONG_PASSWORD: {
                    errorCode = ERROR_AUTH_ERROR_WRONG_PASSWORD;
                    break;
                }
                case AUTH_ERROR_WRONG_CREDENTIALS: {
                    errorCode = ERROR_AUTH_ERROR_WRONG_CREDENTIALS;
                    break;
                }
                case NETWORK_COMMAND_RESULT_ERROR: {
                    errorCode = ERROR_NETWORK_COMMAND_RESULT_ERROR;
                    break;
                }
                case NETWORK_REPLY_ERROR: {
                    errorCode = ERROR_NETWORK_REPLY_ERROR;
                    break;
                }
                case SERVICES_SET_ERROR: {
                    errorCode = ERROR_SERVICES_SET_ERROR;
                    break;
                }
                case SERVICES_GET_ERROR: {
                    errorCode = ERROR_SERVICES_GET_ERROR;
                    break;
                }
                case USAGE_GET_ERROR: {
                    errorCode = ERROR_USAGE_GET_ERROR;
                    break;
                }
                case NO_PERMISSIONS_ERROR: {
                    errorCode = ERROR_NO_PERMISSIONS_ERROR;
                    break;
                }
                case VPN_CONNECT_ERROR_CANNOT_CONNECT_TO_ANY_SERVER: {
                    errorCode = ERROR_VPN_CONNECT_ERROR_CANNOT_CONNECT_TO_ANY_SERVER;
                    break;
                }
                case VPN_CONNECT_ERROR_PERMISSION: {
                    errorCode = ERROR_VPN_CONNECT_ERROR_PERMISSION;
                    break;
                }
                case VPN_CONNECT_ERROR_LOCKDOWN_MODE: {
                    errorCode = ERROR_VPN_CONNECT_ERROR_LOCKDOWN_MODE;
                    break;
                }
            }

            // Unmapped error types are still logged and still recorded in lastErrorReceived, but
            // no ERROR message goes out.
            if (errorCode != ERROR_NO_ERROR) {
                errorData.putInt(DATA_ERROR_CODE, errorCode);
                sendMessage(VpnServiceState.INCOMING_MSG.ERROR, errorData);
            }
        }
    }

    public void onServicesReceivedCallback(PwfAPIService.VpnServicesStatus vpnServicesStatus, List<GetServicesResponse.Service> availableServices) {
        Log.debug("Received a new servicesGetStatus = " + vpnServicesStatus.name(), getClass().getName());

        switch (vpnServicesStatus) {
            case VPN_SERVICES_SUCCESS: {
                // On success the stored list is replaced by a synchronized view of the SDK's list
                // before GET_SERVICES_SUCCESS is sent, so getAvailableServices reads the new
                // names.
                mAllAvailableServices.clear();
                mAllAvailableServices = Collections.synchronizedList(availableServices);
                sendMessage(VpnServiceState.INCOMING_MSG.GET_SERVICES_SUCCESS);
                break;
            }
            case VPN_SERVICES_ERROR: {
                sendMessage(VpnServiceState.INCOMING_MSG.GET_SERVICES_ERROR);
                break;
            }
        }
    }

    @Override
    public void onServicesEnabledCallback(PwfAPIService.VpnServicesStatus vpnServicesStatus) {
        Log.debug("Received a new servicesSetStatus = " + vpnServicesStatus.name(), getClass().getName());

        switch (vpnServicesStatus) {
            case VPN_SERVICES_SUCCESS: {
                sendMessage(VpnServiceState.INCOMING_MSG.SET_SERVICE_SUCCESS);
                break;
            }
            case VPN_SERVICES_ERROR: {
                sendMessage(VpnServiceState.INCOMING_MSG.SET_SERVICE_ERROR);
                break;
            }
        }
    }

    @Override
    public void onUsageSessionsReceivedCallback(PwfAPIService.VpnUsageStatus vpnUsageStatus, List<UsageResponse.Session> currentDeviceSessions, List<UsageResponse.Session> allDevicesSessions) {
        Log.debug("Received a new usageStatus = " + vpnUsageStatus.name(), getClass().getName());

        // Usage is saved only for a non-empty list of this device's sessions; the per-day
        // aggregation runs on the AsyncTask, which later sends USAGE_DATA_TASK_FINISHED.
        if(currentDeviceSessions != null && currentDeviceSessions.size() > 0) {
            new SaveUsageDataTask(currentDeviceSessions).execute("");
        }

        switch (vpnUsageStatus) {
            case VPN_USAGE_SUCCESS: {
                break;
            }
            case VPN_USAGE_ERROR: {
                break;
            }
        }
    }

    @Override
    public void onCurrentSessionInfoReceivedCallback(PwfAPIService.VpnUsageStatus vpnUsageStatus, UsageResponse.Session currentSession) {
        Log.debug("Received a new statusOfCurrentUsage = " + vpnUsageStatus.name(), getClass().getName());

        switch (vpnUsageStatus) {
            case VPN_USAGE_SUCCESS: {
                break;
            }
            case VPN_USAGE_ERROR: {
                break;
            }
        }
    }

    private IPwfAPIService pwfAPIService = null;
    private ServiceConnection mConnection = null;
    protected void bindPwfAPIService() {
        // On connect, the binder is cast to the SDK's local binder and this service registers for
        // status callbacks; on disconnect it unregisters and clears the reference.
        mConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder service) {
                pwfAPIService = ((PwfAPIService.LocalBinder) service).getService();
                pwfAPIService.registerStatusCallback(VpnService.this);

                Log.debug(pwfAPIService.getClass().getSimpleName() + " connected", getClass().getName());
            }

            public void onServiceDisconnected(ComponentName className) {
                Log.debug(pwfAPIService.getClass().getSimpleName() + " disconnected", getClass().getName());

                pwfAPIService.unregisterStatusCallback(VpnService.this);
                pwfAPIService = null;
            }
        };

        StrongSwanApplication.setContext(getApplicationContext());

        // The SDK service is started before it is bound, so it keeps running under Android rules
        // when the binding is later released.
        Intent startIntent = new Intent(getApplicationContext(), PwfAPIService.class);
        getApplicationContext().startService(startIntent);

        Intent bindIntent = new Intent(getApplicationContext(), PwfAPIService.class);
        getApplicationContext().bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    protected boolean isVpnNetworkReadyToConnect() {
        // Needs at least one network state callback first, since mLastNetworkStatusReceived starts
        // as null; both SECURE and UNSECURE count as ready.
        return mLastNetworkStatusReceived.getFirst() == PwfAPIService.VpnNetworkState.VPN_NETWORK_STATE_SECURE
                || mLastNetworkStatusReceived.getFirst() == PwfAPIService.VpnNetworkState.VPN_NETWORK_STATE_UNSECURE;
    }

    public List<String> getNonGrantedPermissions() {
        return pwfAPIService.getNonGrantedPermissions();
    }

    protected void checkPermissions() {
        try {
            boolean isAllPermissionsGranted = false;
            List<String> nonGrantedPermissions = getNonGrantedPermissions();
            // Any exception in the lookup, including one from calling before the binding exists,
            // is logged and shuts the whole service down.
            if (nonGrantedPermissions.size() == 0) {
                isAllPermissionsGranted = true;
            }

            if (isAllPermissionsGranted) {
                sendMessage(VpnServiceState.INCOMING_MSG.PERMISSIONS_GRANTED);
            } else {
                sendMessage(VpnServiceState.INCOMING_MSG.NON_GRANTED_PERMISSIONS);
            }
        } catch (Exception e) {
            Log.error("Exception in checkPermissions: " + e.getMessage(), getClass().getName());
            stopVpnService();
        }
    }

    protected void notifyAboutGrantedPermissions(String[] permissions, int[] grantResults) {
        pwfAPIService.notifyAboutPermissionsGrantResults(permissions, grantResults);

        boolean resultOk = true;
        // Any single non-granted result fails the check; an empty grantResults array leaves
        // resultOk true and reports PERMISSIONS_GRANTED.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                resultOk = false;
                break;
            }
        }

        if (resultOk) {
            sendMessage(VpnServiceState.INCOMING_MSG.PERMISSIONS_GRANTED);
        } else {
            sendMessage(VpnServiceState.INCOMING_MSG.PERMISSIONS_NOT_GRANTED);
        }
    }

    protected void login() {
        // Credentials are read from preferences at call time, so edits made after start are used.
        pwfAPIService.setupUserAccount(mMobileSecurityPreferences.getVpnEmail(), mMobileSecurityPreferences.getVpnPassword());
    }

    public Intent getPrepareVpnRequestIntent() {
        return pwfAPIService.prepareVPNService();
    }

    protected boolean doubleCheckVpnPrepare() {
        // Returns false when the SDK is not bound instead of failing, and true only when the
        // prepare call returns null.
        return pwfAPIService != null && pwfAPIService.prepareVPNService() == null;
    }

    protected void prepareVpn() {
        // A null result counts as success; any non-null Intent, the same one
        // getPrepareVpnRequestIntent hands out, reports PREPARE_VPN_UNSUCCESSFUL.
        if (pwfAPIService.prepareVPNService() == null) {
            sendMessage(VpnServiceState.INCOMING_MSG.PREPARE_VPN_SUCCESSFUL);
        } else {
            sendMessage(VpnServiceState.INCOMING_MSG.PREPARE_VPN_UNSUCCESSFUL);
        }
    }

    protected void activate() {
        // The Handler binds to the calling thread's Looper, so activate must run on a thread that
        // has one. Each call arms a new 30 s timeout.
        timeoutHandler = new Handler();
        timeoutTrigger = true;
        timeoutHandler.postDelayed(new Runnable() {
            public void run() {
                if (timeoutTrigger) {
                    timeoutTrigger = false;
                    Log.debug("Vpn connection timeout", getClass().getName());
                    sendMessage(VpnServiceState.INCOMING_MSG.ACTIVATION_TIMEOUT);
                }
                // Clears every pending callback on this handler after the timeout has fired.
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        }, ACTIVATION_TIMEOUT);

        // The timeout is armed before activation is requested, so a fast ACTIVATED callback finds
        // the trigger set and can clear it.
        pwfAPIService.vpnActivate();
        Log.debug("Connecting to " + getCurrentCluster(), getClass().getName());
    }

    protected void deactivate() {
        // Cancels a pending activation timeout so deactivating never reports ACTIVATION_TIMEOUT;
        // each step is skipped when its object was never created.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (pwfAPIService != null) {
            pwfAPIService.vpnDeactivate();
        }
    }

    protected void changeCurrentCluster(String clusterName) {
        // The localized automatic label and the empty string both pass null to the SDK; any other
        // text is passed as a cluster name.
        if (clusterName.equals(getString(R.string.vpn_automatic_cluster_selection)) || clusterName.equals("")) {
            pwfAPIService.setCurrentCluster(null);
        } else {
            pwfAPIService.setCurrentCluster(clusterName);
        }
    }

    protected String getDefaultCluster() {
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(getApplicationContext());

        String defaultCluster = prefs.getVpnServer();
        // Falls back to the automatic label when the stored server is empty, is the label itself,
        // or is no longer offered. Example: stored "Paris" with clusters [automatic, "Berlin"]
        // returns the automatic label.
        if(defaultCluster.equals(getString(R.string.vpn_automatic_cluster_selection)) || defaultCluster.equals("")) {
            defaultCluster = getString(R.string.vpn_automatic_cluster_selection);
        } else {
            boolean defaulClusterFound = false;
            for(String cluster: getAvailableCluster()) {
                if(cluster.equals(defaultCluster)) {
                    defaulClusterFound = true;
                    break;
                }
            }

            if(!defaulClusterFound) {
                defaultCluster = getString(R.string.vpn_automatic_cluster_selection);
            }
        }

        return defaultCluster;
    }

    protected String[] getAvailableCluster() {
        String[] availableClusters;

        // The automatic label always takes index 0, followed by the cluster names in SDK order.
        // Example: clusters "A" and "B" give [automatic, "A", "B"].
        List<InitReconnectResponse.Cluster> clusters = getCleanClusterList();

        if (clusters != null) {
            availableClusters = new String[clusters.size() + 1];

            int i = 0;
            availableClusters[i] = getString(R.string.vpn_automatic_cluster_selection);
            i++;

            for(InitReconnectResponse.Cluster cluster: clusters) {
                availableClusters[i] = cluster.getName();
                i++;
            }
        } else {
            availableClusters = new String[1];

            int i = 0;
            availableClusters[i] = getString(R.string.vpn_automatic_cluster_selection);
        }

        return availableClusters;
    }

    private List<InitReconnectResponse.Cluster> getCleanClusterList() {
        List<InitReconnectResponse.Cluster> cleanList = pwfAPIService.getClustersList();
        // A null list from the SDK becomes an empty list, so callers can iterate without a null
        // check.
        if(cleanList == null) {
            cleanList = new ArrayList<>();
        }

        // the "Testing" cluster is hidden outside of debug builds
        if (!"release".equals("debug")) {
            // Removes only the first cluster whose name is exactly "Testing".
            InitReconnectResponse.Cluster testingCluster = null;
            for (InitReconnectResponse.Cluster cluster : cleanList) {
                if (cluster.getName().equals("Testing")) {
                    testingCluster = cluster;
                    break;
                }
            }

            if (testingCluster != null) {
                cleanList.remove(testingCluster);
            }
        }

        return cleanList;
    }

    protected String getCurrentCluster() {
        String cluster = "";

        try {
            // Any exception, such as an unbound SDK, leaves the empty string as the result.
            cluster = pwfAPIService.getCurrentCluster();
        } catch (Exception ignore) {} ;

        return cluster;
    }

    protected void requestServices() {
        // Only issues the request; the list arrives later in onServicesReceivedCallback.
        pwfAPIService.getServicesList();
    }

    protected String[] getAvailableServices() {
        // Locks the synchronized list so that iteration and size stay consistent with concurrent
        // replacement or reads.
        synchronized (mAllAvailableServices) {
            String[] services = new String[mAllAvailableServices.size()];

            int i = 0;
            Log.debug(String.format("%s services found", mAllAvailableServices.size()), getClass().getName());
            for (GetServicesResponse.Service service : mAllAvailableServices) {
                services[i] = service.getName();
                Log.debug(" -> " + service.getName(), getClass().getName());
                i++;
            }

            return services;
        }
    }

    protected void turnServiceOn(String serviceName) {
        synchronized (mAllAvailableServices) {
            GetServicesResponse.Service service = null;

            // The loop has no break, so when several services share a name the last one wins.
            for (GetServicesResponse.Service s : mAllAvailableServices) {
                if (serviceName.equals(s.getName())) {
                    service = s;
                }
            }

            if (service != null) {
                // Enabling an already active id is a no-op, so the SDK is called only when the set
                // changes.
                if (!activeServices.containsKey(service.getId())) {
                    SetService setService = new SetService();
                    setService.setId(service.getId());
                    activeServices.put(setService.getId(), setService);

                    pwfAPIService.enableServices(new ArrayList<>(activeServices.values()));
                }
            }
        }
    }

    protected void turnServiceOff(String serviceName) {
        synchronized (mAllAvailableServices) {
            GetServicesResponse.Service service = null;

            for (GetServicesResponse.Service s : mAllAvailableServices) {
                if (serviceName.equals(s.getName())) {
                    service = s;
                }
            }

            if (service != null) {
                // Disabling an id that is not active does nothing; otherwise the reduced set,
                // possibly empty, is sent in full.
                if (activeServices.containsKey(service.getId())) {
                    activeServices.remove(service.getId());

                    pwfAPIService.enableServices(new ArrayList<>(activeServices.values()));
                }
            }
        }
    }

    /**
     * Aggregates session traffic per day into preferences off the main thread, then notifies the
     * state machine from onPostExecute.
     */
    private class SaveUsageDataTask extends AsyncTask<String, Void, String> {
        private MobileSecurityPreferences prfs;
        private List<UsageResponse.Session> usageDataList;

        /**
         * Creates an AsyncTask that stores the usage per day of the given sessions.
         *
         * @param list usage sessions of the current device
         */
        public SaveUsageDataTask(List<UsageResponse.Session> list) {
            usageDataList = list;
            prfs = new MobileSecurityPreferences(getApplicationContext());
        }

        @Override
        protected String doInBackground(String... args) {
            // Clears the stored list of used days first, so days absent from the new sessions drop
            // out of that list.
            prfs.clearUsedDays();
            HashSet<Long> distinctList = new HashSet<>();
            for(UsageResponse.Session listItem: usageDataList) {
                Long dayId = MyUtil.getDayId(listItem.getDateStart());
                distinctList.add(dayId);
                // Adds each session's traffic to what preferences already hold for its day.
                // Example: stored 0 and sessions of 10 and 5 on the same day leave 15. The day's
                // date is overwritten by the start time of the last session for that day.
                prfs.setVpnUsageADay(dayId, (float) (prfs.getVpnUsageADay(dayId) + listItem.getTraffic()));
                prfs.setVpnDateForId(dayId, listItem.getDateStart().getTime());
            }

            Long[] usedDays = new Long[distinctList.size()];
            int i = 0;
            List<Long> sortedList= new ArrayList<>(distinctList);
            // Day ids are stored newest first, assuming larger ids mean later days.
            Collections.sort(sortedList, Collections.reverseOrder());
            for(Long value: sortedList) {
                usedDays[i] = value;
                i++;
            }
            prfs.saveVpnUsedDays(usedDays);

            for(Long l: prfs.getVpnUsedDays()) {
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the work is done, so the state machine learns that
            // usage data is stored.
            sendMessage(VpnServiceState.INCOMING_MSG.USAGE_DATA_TASK_FINISHED);
        }
    }

    protected void getUsageForLastDays() {
        // Polls immediately and then every 15 minutes (900000 ms) for the last 30 days. Once
        // isRunning is false the task cancels its own timer, and each call creates an additional
        // timer.
        usageControlTimer = new Timer();
        usageControlTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(isRunning()) {
                    pwfAPIService.getUsageSessionsForLastNDays(VPN_USAGE_DAYS);
                } else {
                    usageControlTimer.cancel();
                    usageControlTimer.purge();
                }
            }
        }, 0, 15 * 60 * 1000); //15 Minutes
    }
}
