package com.bd.android.connect.login;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Addressing data ("PDI") of a connect request on behalf of one app of this device: the user
 * token of the logged-in account, the app id and, once the device is registered, its device id.
 */
public class BdPdi {

    /**
     * @return the PDI for the app, or null when no user is logged in
     */
    public static JSONObject getSpecificPdi(String appId) {
        ConnectLoginSettings settings = ConnectLoginSettings.getInstance();
        // A null result makes BdCloudComm send the request without connect_source.
        if (settings == null || settings.getConnectUserToken() == null) {
            return null;
        }
        JSONObject pdi = new JSONObject();
        try {
            pdi.put("user_token", settings.getConnectUserToken());
            pdi.put("app_id", appId);
            // putOpt skips a null device id, so the key is absent until the device is registered.
            pdi.putOpt("device_id", settings.getConnectDeviceID());
        } catch (JSONException e) {
            return null;
        }
        return pdi;
    }
}
