/*
 * Registers the app for push notifications through PushManager. It also acknowledges received
 * notifications to the "connect/notifications" cloud service through BdCloudComm. Registration has
 * two stages: Google push registration, then registration of that result with Nimbus, ending in
 * one onRegister callback. Each ack sends {"notification_id": id} with the "ack" action, addressed
 * by BdPdi.getSpecificPdi(appID). The async variants return an int code and report through onAck;
 * the sync variants return the response or null.
 */
package com.bd.android.connect.notifications;

import android.content.Context;
import android.os.Bundle;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;
import com.bd.android.connect.login.BdPdi;
import com.bd.android.connect.push.IPushRegisterListener;
import com.bd.android.connect.push.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsManager {

    private static final String TAG = NotificationsManager.class.getSimpleName();
    private static final String NOTIFICATIONS_SERVICE = "connect/notifications";

    /**
     * Return codes of ackAsync, with 0 for success and negative values for errors. register
     * returns RESULT_OK in every case.
     */
    public static final int RESULT_OK = 0;
    public static final int ERROR_NULL_PARAMETER = -1;
    public static final int ERROR_NO_RECEIVER = -2;
    public static final int ERROR_NO_LOGIN_DATA = -3;
    public static final int ERROR_JSON_EXCEPTION = -4;

    private Context mContext = null;
    private PushManager mPushManager = null;
    private BdCloudComm mBdCloudComm = null;


	public interface NotificationsListener{

		/**
		 * Callback function - result for register push registration
		 *
		 * @param registrationId the registration id if the registration was successful, null otherwise
		 */
		void onRegister(String registrationId);

        /**
         * Receives the cloud response for a request started by ackAsync.
         */
        void onAck(BdCloudCommResponse response);
    }

	public NotificationsManager(Context context) {

		mContext = context;
		// PushManager must be initialized before getInstance is called on the next line.
		PushManager.initialize(mContext);
		mPushManager = PushManager.getInstance();
		mBdCloudComm = new BdCloudComm();
	}

    /**
     * Returns RESULT_OK at once. The actual outcome arrives later through listener.onRegister,
     * with the Nimbus id or null.
     */
    public int register(String senderID, final String app_id, final JSONObject connectDestination, final NotificationsListener listener) {

        mPushManager.registerToPush(senderID, new IPushRegisterListener() {
            @Override
            public void onPushGoogleRegister(String googleRegistrationId, String googleAccount) {

                if(googleRegistrationId != null && googleAccount != null) {
                    // Passes this same callback object on, so the Nimbus result comes back to
                    // onPushNimbusRegister below.
                    mPushManager.registerToNimbus(googleRegistrationId, googleAccount, app_id, "notification", connectDestination, this);
                } else {
                    // If either the Google registration id or the account is null, the flow ends
                    // here with onRegister(null).
                    if (listener != null) listener.onRegister(null);
                }
            }

            @Override
            public void onPushNimbusRegister(String nimbusId) {

                if (listener != null) listener.onRegister(nimbusId);
            }
        },null);

        return RESULT_OK;
    }

    public int ackAsync(BdNotification notification, final NotificationsListener listener) {

        if(notification == null) {
            return ERROR_NULL_PARAMETER;
        }

        // The ack is sent for the notification's target app id, not its source app id.
        return ackAsync(notification.getAppID(), notification.getID(), listener);
    }

    public int ackAsync(String appID, String notificationID, final NotificationsListener listener) {

        if (appID == null || notificationID == null) {
            return ERROR_NULL_PARAMETER;
        }

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("notification_id", notificationID);

            // No PDI for the app means no login data. The method returns ERROR_NO_LOGIN_DATA
            // before sending any request.
            JSONObject reqReceiver = BdPdi.getSpecificPdi(appID);

            if (reqReceiver == null) {
                return ERROR_NO_LOGIN_DATA;
            }

            BdCloudComm.ResponseCallback responseCallback = new BdCloudComm.ResponseCallback() {
                @Override
                public void onResponseCallback(BdCloudCommResponse response) {

                    if (listener != null) {
                        listener.onAck(response);
                    }
                }
            };

            // RESULT_OK below only means the request was handed to BdCloudComm. Whether the ack
            // succeeded is known only from the response passed to onAck.
            mBdCloudComm.requestAsync(NOTIFICATIONS_SERVICE, "ack", jsonBody, reqReceiver, responseCallback);

        } catch (JSONException e) {
            return ERROR_JSON_EXCEPTION;
        }
        return RESULT_OK;
    }

    public BdCloudCommResponse ack(BdNotification notification) {

        if(notification == null) {
            return null;
        }

        return ack(notification.getAppID(), notification.getID());
    }

    /**
     * Returns null for null arguments, a missing PDI or a JSON failure, so a null result does not
     * say which of these happened.
     */
    public BdCloudCommResponse ack(String appID, String notificationID) {

        if (appID == null || notificationID == null) {
            return null;
        }

        JSONObject reqReceiver = BdPdi.getSpecificPdi(appID);

        if (reqReceiver == null) {
            return null;
        }

        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("notification_id", notificationID);

            return mBdCloudComm.request(NOTIFICATIONS_SERVICE, "ack", jsonBody, reqReceiver);
        } catch (JSONException e) {
            return null;
        }
    }

    public static BdNotification parseBundle(Bundle data) {
        if (data == null)
            return null;
        // A missing "app_fields" or "user_fields" extra gives null, which the constructor marks as
        // malformed.
        BdNotification notification = new BdNotification(data.getString("app_fields"), data.getString("user_fields"));

        // Logged before the malformed check, so rejected notifications appear in the debug log
        // too.
        BDUtils.logDebugError(TAG, "NotificationsManager parseBundle notification: " + notification.toString());

        if(notification.isMalformed()){
            return null;
        }

        return notification;
    }

}
