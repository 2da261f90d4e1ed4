/*
 * Declares what an app uses to drive the VPN SDK: account setup, cluster choice, VPN permission
 * and activation, runtime permissions, service toggles, usage queries and Always-ON options. The
 * calls are meant to run in order: set up the account, fetch the clusters and pick one with
 * setCurrentCluster, run the intent from prepareVPNService through startActivityForResult, and
 * then call vpnActivate from onActivityResult. The getters return state the implementation already
 * holds. The void query methods report back through IPwfStatusCallback objects added with
 * registerStatusCallback.
 */
package com.jalmelor.pwfvpnsdk;

import android.content.Intent;

import com.jalmelor.pwfvpnsdk.services.pojo.AutoActivationService;
import com.jalmelor.pwfvpnsdk.services.pojo.InitReconnectResponse;
import com.jalmelor.pwfvpnsdk.services.pojo.SetService;

import java.util.List;

/**
 * State carries across these calls: the account given to setupUserAccount or
 * setupUserAccountWithEncryptedPassword is reused by vpnActivate, and setCurrentCluster selects
 * the cluster that getCurrentCluster reports. getServicesList and getUsageSessionsForLastNDays
 * return nothing, so a caller must register a callback before calling them to see the result, and
 * should unregister it when done. Runtime permissions take a round trip: pass the list from
 * getNonGrantedPermissions to ActivityCompat.requestPermissions, then hand both result arrays to
 * notifyAboutPermissionsGrantResults unchanged.
 */
public interface IPwfAPIService {

    /**
     * Prepares VPN service Android intent to be executed later.
     * If you try to activate VPN while not having another app's VPN
     * running and have not granted use of VPN to us, system will show an alert.
     * So use this method to prepare to elegantly invoke the alert to grant use of VPN
     * by executing the returned intent. You are expected to execute the retuned intent using
     * startActivityForResult() API, following this format:
     *
     * startActivityForResult(prepareVPNService(), REQUEST_VPN_PERMISSION);
     *
     * After calling startActivityForResult, system will show the above mentioned alert
     * message as a new activity. If user approve using VPN, there won't be another alert, and system
     * will execute your callback method "onActivityResult" and you can accordingly call vpnActivate()
     * from there.
     *
     * @return intent for starting VPN service as a new activity.
     */
    Intent prepareVPNService();

    /**
     * This method activate VPN. Before calling this method make sure to setup a user
     * account first by calling setupUserAccount(), and retrieve available clusters by calling
     * getClustersList().
     */
    void vpnActivate();

    /**
     * This method deactivate VPN if it's active.
     */
    void vpnDeactivate();

    /**
     * This method is used to setup user's account. It verifies if provided account is valid and
     * later when vpnActivate() is called it will be used to authenticate users.
     * @param userName account user name
     * @param encryptedPassword encrypted password
     */
    void setupUserAccountWithEncryptedPassword(String userName, String encryptedPassword);

    /**
     * This method is used to setup user's account. It verifies if provided account is valid and
     * later when vpnActivate() is called it will be used to authenticate users.
     * @param userName use name
     * @param password password (not encrypted)
     */
    void setupUserAccount(String userName, String password);

    /**
     * This method returns the latest list of clusters.
     * @return list of clusters
     */
    List<InitReconnectResponse.Cluster> getClustersList();

    /**
     * This method returns android's device id, if it's been already grabbed.
     * @return Android's device id
     */
    String getAndroidDeviceId();

    /**
     * Use this method to select the current cluster.
     * @param cluster cluster name
     */
    void setCurrentCluster(String cluster);

    /**
     * This method should be called to get the list of permission requirements
     * that are not granted and must be granted for some functionality to work correctly.
     * @return The systemPermissions to request to grant using ActivityCompat.requestPermissions method
     */
    List<String> getNonGrantedPermissions();

    /**
     * This method should be called by the activity after calling: requestPermissions API.
     * @param permissions The requested permissions in the requestPermissions method
     * @param grantResults The granted results of the requestPermissions method
     */
    void notifyAboutPermissionsGrantResults(String[] permissions, int[] grantResults);

    /**
     * Use this method to register your callbacks to be notified about different
     * VPN and APi status/states.
     * @param callback callback/listener object.
     */
    void registerStatusCallback(IPwfStatusCallback callback);

    /**
     * Unregister/disconnect previously registered callbacks. See registerStatusCallback.
     * @param callback the previously registered callback
     */
    void unregisterStatusCallback(IPwfStatusCallback callback);

    /**
     * This method retrieves current session's info (usage info from server). To retrieve other
     * usage sessions see getUsageSessionsForLastNDays().
     */
    void getCurrentSessionInfo();

    /**
     * Use this method to retrieve current cluster name
     * @return current cluster
     */
    String getCurrentCluster();

    /**
     * Use this method to get the list of available services.
     * @see IPwfStatusCallback#onServicesReceivedCallback
     */
    void getServicesList();

    /**
     * This method retrieves usage sessions of the last n many days. To retrive
     * current session's info see getCurrentSessionInfo().
     * @param n many days
     * @see IPwfStatusCallback#onUsageSessionsReceivedCallback
     */
    void getUsageSessionsForLastNDays(int n);

    /**
     * This method should be called to send out commands to enable/disable different services.
     *
     * @param servicesList give use a list of objects that has service/status specified to enable/disabling servcies.
     */
    void enableServices(List<SetService> servicesList);

    /**
     * This method returns the list of auto activation options ("Always-ON VPN").
     * @return list of auto activation options
     */
    List<AutoActivationService> getAutoActivationOptions();

    /**
     * Use this method to apply the auto activation options ("Always-ON VPN").
     * @param autoVPNActiveList the list to use in order to turn "Always-ON VPN" feature on or off
     */
    void setAutoActivationOptions(List<AutoActivationService> autoVPNActiveList);
}
