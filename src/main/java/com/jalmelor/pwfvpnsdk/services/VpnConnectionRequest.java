/*
 * Fetches the VPN connection configuration for the signed-in user in one background request, using
 * credentials held in SessionData. A run refreshes server clusters at most once a day and asks the
 * subclass for the host. It checks the profile, that this device is on it and the device limit,
 * then pushes the chosen optional services and requests the config for that host. Each failure
 * returns a VPNConnectionData with status "fail", a code, an SDK error code and a request error
 * type. Type 1 marks profile-level problems and type 2 services or config problems. The static
 * helpers keep VpnDataStore's cached service list in step with the server.
 */
package com.jalmelor.pwfvpnsdk.services;

import android.content.Context;
import android.text.format.DateUtils;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.jalmelor.pwfvpnsdk.PwfAPIService;
import com.jalmelor.pwfvpnsdk.PwfAPIService.VpnMgrErrorType;
import com.jalmelor.pwfvpnsdk.R;
import com.jalmelor.pwfvpnsdk.SessionData;
import com.jalmelor.pwfvpnsdk.AlwaysOnOptions;
import com.jalmelor.pwfvpnsdk.app.VpnReconnectStrategy;
import com.jalmelor.pwfvpnsdk.VpnDataStore;
import com.jalmelor.pwfvpnsdk.services.pojo.AndroidConfigResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.AutoActivationService;
import com.jalmelor.pwfvpnsdk.services.pojo.AutoActivationService.AutoActivationServiceType;
import com.jalmelor.pwfvpnsdk.services.pojo.BaseResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.ProfileResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.VPNConnectionData;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.strongswan.android.logic.StrongSwanApplication;

public abstract class VpnConnectionRequest extends RetrofitSpiceRequest<VPNConnectionData, MobileService> {
    /**
     * Used here only to write the fetched profile into the RoboSpice cache under the key
     * "profile".
     */
    protected SpiceManager spiceManager;
    /**
     * Set by obtainServerHostName when it returns false, then used as the failure message.
     */
    protected String errorMessage;
    /**
     * Set by obtainServerHostName and sent as the target server in the config call.
     */
    protected String hostName;


    public VpnConnectionRequest(SpiceManager spiceManager) {
        super(VPNConnectionData.class, MobileService.class);
        this.spiceManager = spiceManager;
    }

    /**
     * Appends one "&services[id]" entry; for ids 10 then 1000000 the builder ends with
     * "&services[10]&services[1000000]". The id is appended as is, with no URL encoding.
     */
    public static void addServiceToRequestParamsList(StringBuilder urlParams, String serviceId) {
        urlParams.append('&');
        urlParams.append("services");
        urlParams.append('[');
        urlParams.append(serviceId);
        urlParams.append(']');
    }

    /**
     * Builds the services part of the setServices query from the cached service list and the
     * always-on options.
     */
    private String createSetDataCompressStateRequestString() {
        List<GetServicesResponse.Service> servicesList = VpnDataStore.getServices();

        // When no list is stored yet, refresh it and read the stored list again.
        if (servicesList == null) {
            performGetServicesRequest(getService());
            servicesList = VpnDataStore.getServices();
        }
        boolean autoActivationEncryption = false;
        boolean autoActivationCompression = false;

        // Each option counts toward at most one flag, encryption checked first; a flag stays true
        // once any option sets it.
        for (AutoActivationService service : AlwaysOnOptions.getOptions()){
            if(PwfAPIService.isAutoActivationOn(service, AutoActivationServiceType.ENCRYPTION)) {
                autoActivationEncryption = true;
            } else if (PwfAPIService.isAutoActivationOn(service, AutoActivationServiceType.COMPRESSION)){
                autoActivationCompression = true;
            }
        }

        StringBuilder urlParams = new StringBuilder();
        // Service "10" with compression auto-activation is sent only on a mobile network, and
        // "1000000" with encryption auto-activation only on an unsecure network. Every other
        // service, and these two when their auto-activation is off, is sent when its active flag
        // is 1. For example, with compression auto-on off a mobile network, service 10 is left out
        // even if marked active.
        for (int i = 0; i < servicesList.size(); i++) {
            String serviceId = servicesList.get(i).getId();
            if ("10".equals(serviceId) && autoActivationCompression) {
                if (VpnDataStore.isMobileNetwork()) {
                    addServiceToRequestParamsList(urlParams, serviceId);
                }
            } else if ("1000000".equals(serviceId) && autoActivationEncryption) {
                if (VpnDataStore.isUnsecureNetwork()) {
                    addServiceToRequestParamsList(urlParams, serviceId);
                }
            } else {
                if (servicesList.get(i).getActive() == 1) {
                    addServiceToRequestParamsList(urlParams, serviceId);
                }
            }
        }

        return urlParams.toString();
    }


    /**
     * Caches the returned services in VpnDataStore only on a case-insensitive "success"; the reply
     * is returned either way.
     */
    public static GetServicesResponse performGetServicesRequest(MobileService service) {
        GetServicesResponse getServicesResponse = service
                .getServices(SessionData.appId, SessionData.email, SessionData.deviceId(StrongSwanApplication.getContext()));

        if ("success".equalsIgnoreCase(getServicesResponse.getStatus())) {
            VpnDataStore.setServices(getServicesResponse.getServices());
        }

        return getServicesResponse;
    }

    /**
     * Sends a hand-built query of appid, email and devid followed by params. A failed set clears
     * the cached list so the next build refetches it, and a success refetches at once so the cache
     * shows the server's new state.
     */
    public static BaseResponse performSetServicesRequest(MobileService service, String params) {
        BaseResponse setServicesResponse = service
                .setServices("?appid=" + SessionData.appId + "&email=" + SessionData.email + "&devid=" + SessionData.deviceId(StrongSwanApplication.getContext()) + params);

        if (!"success".equalsIgnoreCase(setServicesResponse.getStatus())) {
            VpnDataStore.setServices(null);
        } else {
            performGetServicesRequest(service);
        }

        return setServicesResponse;
    }

    /**
     * Failure used when no host can be used; its connect-failure code makes the listener report it
     * instead of retrying.
     */
    public VPNConnectionData createFailResponse(String message) {
        VPNConnectionData configResponse = new VPNConnectionData();
        configResponse.setStatus("fail");
        configResponse.setMessage(message);
        configResponse.setCode(ErrorCodes.ERROR_CODE_FAIL_TO_CONNECT);
        configResponse.setSdkErrorCode(VpnMgrErrorType.VPN_CONNECT_ERROR_CANNOT_CONNECT_TO_ANY_SERVER);
        return configResponse;
    }

    @Override
    public VPNConnectionData loadDataFromNetwork() throws CacheCreationException, CacheSavingException, InterruptedException, ExecutionException {
        VPNConnectionData configAndroid = new VPNConnectionData();


        // Refresh the server clusters once a day
        if (System.currentTimeMillis() - VpnDataStore.getClustersTime() > DateUtils.DAY_IN_MILLIS) {
            // Runs when more than DateUtils.DAY_IN_MILLIS has passed since
            // VpnDataStore.getClustersTime(). With new clusters, the strategy restarts, reloads
            // hosts and moves to the first one, so obtainServerHostName below sees the new list.
            // Without clusters in the reply, the old list and host are kept.
            InitReconnectResponse response = getService().initReconnect(SessionData.appId);
            if ((response.getResult() != null && response.getResult().getClusters() != null)) {
                VpnDataStore.setClusters(response.getResult().getClusters());

                VpnReconnectStrategy vpnReconnectStrategy = VpnReconnectStrategy.getInstance();
                vpnReconnectStrategy.startOver();
                vpnReconnectStrategy.loadHosts();
                vpnReconnectStrategy.moveToNextHost();
            }
        }

        // A false result fails with the subclass's message before any profile call.
        if (!obtainServerHostName()) {
            configAndroid = createFailResponse(errorMessage);
        } else {
            Context context = StrongSwanApplication.getContext();
            ProfileResponse profileResponse = getService().profile(SessionData.email, SessionData.encryptedPassword, SessionData.deviceId(context), SessionData.appId);

            // Blocks until the profile is written to the cache under "profile", so the write
            // finishes before the request goes on.
            Future responseFuture = spiceManager.putDataInCache("profile", profileResponse);
            if (responseFuture != null) {
                responseFuture.get();
            }

            // The device check is skipped for a blocked account (code 0015)
            boolean isAccountBlocekd = "fail".equals(profileResponse.getStatus()) && "0015".equals(profileResponse.getCode());

            // For the blocked-account code 0015 the device check is skipped; the status check
            // below then turns that profile failure into the result.
            boolean deviceRegistered = isAccountBlocekd ? true : false;

            if (!deviceRegistered) {

                ProfileResponse.Device targetDevice = null;
                final String deviceIdentifier = SessionData.deviceId(context);
                // Unlike SetupUserAccountRequest, ids are compared case-insensitively here. A
                // missing device fails with code 9908 and request error type 1, which the listener
                // treats as final.
                for (ProfileResponse.Device device : profileResponse.getDevlist()) {
                    if (device.getDevId().equalsIgnoreCase(deviceIdentifier)) {
                        targetDevice = device;
                        break;
                    }
                }

                if (targetDevice == null) {
                    configAndroid.setStatus("fail");
                    configAndroid.setMessage(context.getString(R.string.error_device_not_registered));
                    configAndroid.setCode("9908");
                    configAndroid.setSdkErrorCode(VpnMgrErrorType.AUTH_ERROR_WRONG_CREDENTIALS);
                    configAndroid.setRequestErrorType(1);
                    return configAndroid;
                } else {
                    // Stored only when this device is found, so a failed match leaves the
                    // previously stored profile in place.
                    ProfileRequestHelper.setLastProfileResponse(profileResponse);
                    SessionData.deviceName = targetDevice.getDeviceName();
                }
            }

            // Any non-"success" status fails with the profile's own code, message and dialog, and
            // SetupUserAccountRequest maps the SDK error.
            if (!profileResponse.getStatus().equals("success")) {
                configAndroid.setStatus("fail");
                configAndroid.setMessage(profileResponse.getStatusmsg());
                configAndroid.setCode(profileResponse.getCode());
                configAndroid.setDialog(profileResponse.getDialog());
                configAndroid.setRequestErrorType(1);
                SetupUserAccountRequest.setSdkErrorCodeForResponse(profileResponse,configAndroid);
            } else if (ProfileRequestHelper.isDeviceLimitExceeded(true)) {
                configAndroid.setStatus("fail");
                configAndroid.setMessage(context.getString(R.string.home_device_limit_reached_error_text, SessionData.email));
                configAndroid.setCode("9905");
                configAndroid.setRequestErrorType(1);
                configAndroid.setSdkErrorCode(VpnMgrErrorType.ACCOUNT_ERROR_DEVICE_LIMIT_REACHED);
            } else {

              // When no services are chosen this counts as success without a network call.
              BaseResponse setServicesResponse = setupServices();

                // A services failure copies the server's fields and uses request error type 2, so
                // the listener retries unless the code is one it treats as final.
                if (!"success".equals(setServicesResponse.getStatus())) {
                    configAndroid.setMessage(setServicesResponse.getMessage());
                    configAndroid.setStatusmsg(setServicesResponse.getStatusmsg());
                    configAndroid.setCode(setServicesResponse.getCode());
                    configAndroid.setStatus(setServicesResponse.getStatus());
                    configAndroid.setDialog(setServicesResponse.getDialog());
                    configAndroid.setRequestErrorType(2);
                    configAndroid.setSdkErrorCode(VpnMgrErrorType.NETWORK_COMMAND_RESULT_ERROR);

                    return configAndroid;
                } else {
                    // Requests the config for the selected hostName. An auth-failed code maps to
                    // wrong credentials and any other failure to the generic error.
                    AndroidConfigResponse configResponse = getService().config(SessionData.appId, SessionData.email, SessionData.encryptedPassword, SessionData.deviceId(context), 1, hostName);
                    if (!"success".equals(configResponse.getStatus())) {
                        configAndroid.setMessage(configResponse.getMessage());
                        configAndroid.setStatusmsg(configResponse.getStatusmsg());
                        configAndroid.setCode(configResponse.getCode());
                        configAndroid.setStatus(configResponse.getStatus());
                        configAndroid.setDialog(configResponse.getDialog());
                        configAndroid.setRequestErrorType(2);
                        if (ErrorCodes.ERROR_CODE_AUTH_FAILED.equals(configResponse.getCode())) {
                            configAndroid.setSdkErrorCode(VpnMgrErrorType.AUTH_ERROR_WRONG_CREDENTIALS);
                        } else {
                            configAndroid.setSdkErrorCode(VpnMgrErrorType.NETWORK_COMMAND_RESULT_ERROR);
                        }

                        return configAndroid;
                    } else {
                        // Configuration for connection is received
                        configAndroid.setStatus("success");
                        configAndroid.setAndroidConfigResponse(configResponse);
                    }
                }
            }
        }

        return configAndroid;
    }

    protected abstract boolean obtainServerHostName ();


    protected BaseResponse setupServices() {
        BaseResponse baseResponse;
        // When PwfAPIService.areServicesChosen() is false, this step is skipped and counted as a success.
        if (!PwfAPIService.areServicesChosen()) {
            baseResponse = new BaseResponse();
            baseResponse.setStatus("success");
        } else {
            baseResponse = performSetServicesRequest(getService(), createSetDataCompressStateRequestString());
        }
        return baseResponse;
    }
}
