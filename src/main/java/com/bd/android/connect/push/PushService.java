package com.bd.android.connect.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectDefines;
import com.bd.android.connect.ConnectNotInitializedException;
import com.bd.android.connect.login.ConnectLoginManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        Bundle pushBundleData = new Bundle();
        // Check if message contains a data payload.
        Map<String, String> dataPayload = message.getData();
        // Messages with no data payload are ignored. Notification-only messages produce no
        // broadcast.
        if (dataPayload != null && dataPayload.size() > 0) {
            BDUtils.logDebugError(PushResolver.TAG, "Message data payload: " + dataPayload);
            JSONObject jPayload = null;
            try {
                String content = dataPayload.get("content");
                if(content == null)
                {
                    // A payload without "content" produces no broadcast.
                    return;
                }
               jPayload = new JSONObject(content);
                Iterator<String> keys = jPayload.keys();
                while (keys.hasNext()) {
                   String key = keys.next();
                   Object value = jPayload.get(key);
                   // Only string fields and nested JSON objects are copied, as strings; other
                   // value types are dropped.
                   if (value instanceof JSONObject || value instanceof String) {
                       // optString turns a nested object into its JSON text. For example
                       // {"a":{"b":1},"n":5} gives a="{\"b\":1}", and n is not copied.
                       pushBundleData.putString(key, jPayload.optString(key));
                   }
                }
            } catch (JSONException ignored) {
                // Non fatal exception
                jPayload = null;
            }

            if(jPayload == null){
                return;
            }

            Intent intent = new Intent(ConnectDefines.INTENT_ACTIONS.PUSH_RECEIVE);
            intent.putExtras(pushBundleData);

            // The app id is read from the copied fields by BDUtils.getTargetAppId. When it returns
            // null, the intent carries no data URI.
            String appId = BDUtils.getTargetAppId(pushBundleData);
            if ( appId != null) {
                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme("bdpush");
                uriBuilder.authority(appId);
                intent.setData(uriBuilder.build());
            }

            try
            {

                // Crash-report logging is optional. If ConnectLoginManager is not initialized, the
                // exception is caught and the broadcast is still sent.
                if(ConnectLoginManager.getInstance() != null) {
                    BDUtils.logToFirebase(ConnectLoginManager.getInstance().getCrashReporter(),
                            "PushService.onMessageReceived");
                }

            } catch (ConnectNotInitializedException e) {
                // Connect not initialized, nothing to log
            }

            // A local broadcast reaches only receivers registered in this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onNewToken(String token) {
        BDUtils.logDebugError(PushResolver.TAG, "Refreshed FCM token: " + token);
        // reschedule the pending registrations
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token){
        // An empty token does nothing. PushManager.getInstance throws
        // ConnectNotInitializedException when PushManager.initialize has not run, and that is not
        // caught here.
        if(!TextUtils.isEmpty(token)){
            PushManager fcmManager = PushManager.getInstance();
            if(fcmManager != null){
                fcmManager.restoreAlarms();
            }
        }
    }
}
