/*
 * Handles the two retry alarms of the push code. PUSH_RETRY_REGISTER comes from
 * PushResolver.registerDelayed and PUSH_RETRY_SEND from PushHttpRequest.postDelayed. For each, it
 * clears the matching retry flag in PushSettings and then calls PushManager again. Clearing the
 * flag first matters because both registration tasks skip their work while the flag is still set.
 */
package com.bd.android.connect.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectDefines;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used for communication between push service and alarms
 *
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no context, intent or action is ignored.
        if((context == null) || (intent == null)){
            return;
        }
        String action = intent.getAction();
        if(action == null) {
            return;
        }
        BDUtils.logDebugError(TAG, "connect.push.PushReceiver onReceive action: " + action);
        // Only the REGISTRATION alarm sets this extra; the SEND alarm stores the sender under
        // EXTRA_SENDER_ID, so senderId is read from that key for SEND broadcasts.
        String senderId = intent.getStringExtra(PushResolver.INTENT_EXTRAS_SENDER);
        PushSettings settings = PushSettings.getInstance(context);
        if(action.equals(ConnectDefines.INTENT_ACTIONS.PUSH_RETRY_REGISTER)){
            if(senderId != null){
                // Cleared before registering so RegisterTask does not treat the alarm as still
                // pending. registerToPush runs with no callback and no activity, so no Play
                // Services dialog is shown.
                settings.setPrefFcmRetryRegisterStatus(senderId, false);
                // PushManager.getInstance throws ConnectNotInitializedException if
                // PushManager.initialize has not run in this process.
                PushManager.getInstance().registerToPush(senderId, null, null);
            }
        } else if(action.equals(ConnectDefines.INTENT_ACTIONS.PUSH_RETRY_SEND)){
            senderId = intent.getStringExtra(PushResolver.EXTRA_SENDER_ID);
            String gToken = intent.getStringExtra(PushResolver.EXTRA_GOOGLE_TOKEN);
            String topic = intent.getStringExtra(PushResolver.EXTRA_PUSH_TOPIC);
            String appId = intent.getStringExtra(PushResolver.EXTRA_APP_ID);
            JSONObject connectDestination = null;
            String connectDestString = intent.getStringExtra(PushResolver.EXTRA_CONNECT_DESTINATION);
            if(connectDestString != null){
                try {
                    // A destination that fails to parse stays null. The clear key and the resent
                    // request then carry no device suffix.
                    connectDestination = new JSONObject(connectDestString);
                } catch (JSONException e) {
                        /* Non fatal Exceptions */
                }
            }

            // All four values are needed. If any is missing, the flag stays set and nothing is
            // resent.
            if((senderId != null)&&(gToken != null)&&(topic != null)&&(appId != null)){
                // Builds the same key as PushHttpRequest.postDelayed, so the right flag is cleared
                // before the send is queued again.
                settings.setPrefFcmRetrySendStatus(senderId + appId + topic + PushHttpRequest.getDeviceIdPlusAppId(connectDestination), false);
                PushManager.getInstance().registerToNimbus(senderId, gToken, appId, topic, connectDestination, null);
            }
        }
    }
}
