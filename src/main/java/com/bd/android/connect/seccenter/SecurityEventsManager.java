/*
 * Keeps one app id per process and reports a batch of malware findings for that app to the cloud
 * service. initialize must run before getInstance returns anything but null, and later initialize
 * calls keep the first app id. sendMalwareEvent does the PDI lookup and the network call on a new
 * thread, so it returns at once and the caller gets no result.
 */
package com.bd.android.connect.seccenter;

import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.login.BdPdi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecurityEventsManager {
    private String mAPP_ID;
    private static SecurityEventsManager mInstance;

    private SecurityEventsManager(String appId) {
        mAPP_ID = appId;
    }

    public static void initialize(String appId) {
        if (mInstance == null) {
            mInstance = new SecurityEventsManager(appId);
        }
    }

    public static SecurityEventsManager getInstance() {
        return mInstance;
    }


    public void sendMalwareEvent(final JSONArray malwareArray) {
        // start new thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // get specific PDI
                JSONObject specificPdi = BdPdi.getSpecificPdi(mAPP_ID);
                // report threats to server
                if (specificPdi != null) {
                    // When the app id has no PDI, nothing is sent and no error is reported.
                    BdCloudComm bdCloudComm = new BdCloudComm();
                    JSONObject params = new JSONObject();
                    try {
                        params.put("threats", malwareArray);
                    } catch (JSONException e) {
                    }
                    bdCloudComm.request("connect/seccenter", "report_malware", params, specificPdi);
                }
            }
        });
        thread.start();
    }

}
