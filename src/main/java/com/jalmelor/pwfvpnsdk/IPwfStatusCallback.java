package com.jalmelor.pwfvpnsdk;

import com.jalmelor.pwfvpnsdk.services.pojo.GetServicesResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.UsageResponse;

import java.util.List;

/**
 * All our service returning info via registered callbacks. When implementing callbacks check
 * related status codes to handle errors.
 *
 * @see PwfAPIService.VpnMgrErrorType
 * @see PwfAPIService.VpnUsageStatus
 * @see PwfAPIService.VpnServicesStatus
 * @see PwfAPIService.VpnApiStatus
 */
public interface IPwfStatusCallback {

    /**
     * This callback is being called when VPN network state changes.
     */
    void onVpnNetworkStateCallback(PwfAPIService.VpnNetworkState newNetworkState);

    /**
     * Called when something goes wrong.
     * @param vpnErrorType error type.
     * @param msg message
     */
    void onVpnErrorCallback(PwfAPIService.VpnMgrErrorType vpnErrorType, String msg);

    /**
     * Called when info about the current VPN session is received.
     *
     * @param vpnStatus status
     * @param currentSession current session data
     */
    void onCurrentSessionInfoReceivedCallback(PwfAPIService.VpnUsageStatus vpnStatus,
                                              UsageResponse.Session currentSession);

    /**
     * When getUsageSessionsForLastNDays(n) is called this method gets called.
     * @param vpnStatus status
     * @param receivedSessions list of sessions of the last n many days
     * @param receivedCurrentSession current session details
     */
    void onUsageSessionsReceivedCallback(PwfAPIService.VpnUsageStatus vpnStatus,
                                         List<UsageResponse.Session> receivedSessions,
                                         List<UsageResponse.Session> receivedCurrentSession);

    /**
     * When getServicesList() is called this method gets called.
     * @param vpnStatus status
     * @param servicesList received list of services
     */
    void onServicesReceivedCallback(PwfAPIService.VpnServicesStatus vpnStatus, List<GetServicesResponse.Service> servicesList);

    /**
     * When enableServices() is called this method gets called.
     * @param vpnStatus status
     */
    void onServicesEnabledCallback(PwfAPIService.VpnServicesStatus vpnStatus);

    /**
     * When we need to notify user about important API status changes this callback is called.
     * @param vpnApiStatus  notify about these events such as user account verified.
     */
    void onVpnAPIStatusCallback(PwfAPIService.VpnApiStatus vpnApiStatus);
}
