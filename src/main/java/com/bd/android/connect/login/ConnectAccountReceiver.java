/*
 * Handles push broadcasts for the logged-in account. EventsManager parses the push extras into an
 * event, and the event name picks the action. An account-changed event updates the stored email
 * and first name. An account-deleted or device-removed event broadcasts a remove-device intent and
 * posts a Logout event on the default EventBus. Any other action or event name is ignored.
 */
package com.bd.android.connect.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectDefines;
import com.bd.android.connect.ConnectNotInitializedException;
import com.bd.android.connect.eventbus.Events;
import com.bd.android.connect.events.BdEvent;
import com.bd.android.connect.events.EventsManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ConnectAccountReceiver extends BroadcastReceiver {

    private final static String TAG = "ConnectAccountReceiver";

    private final static String ACCOUNT_CHANGED_EVENT = "account_changed";
    private final static String ACCOUNT_DELETED = "account_deleted";
    private final static String DEVICE_REMOVED = "device_removed";

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void onReceive(Context context, Intent intent) {
        //be sure we have all the variables needed
        if (context == null || intent == null)
            return;
        // Logged in means a user token is stored (see ConnectLoginUtils.isLoggedIn), so pushes
        // that arrive after the credentials are cleared are dropped here.
        if (!ConnectLoginUtils.isLoggedIn())
            return;
        String action = intent.getAction();
        if (action == null)
            return;

        if (action.equals(ConnectDefines.INTENT_ACTIONS.PUSH_RECEIVE)) {
            BdEvent event = EventsManager.parseBundle(intent.getExtras());
            if (event != null) {
                String eventName = event.getName();
                BDUtils.logDebugError(TAG, "onReceive() event " + event.toString());

                // Event names other than the three constants match no case, so the receiver does
                // nothing for them.
                switch (eventName) {
                    case ACCOUNT_CHANGED_EVENT: {
                        JSONObject jsonObject = event.getParams();
                        // optString returns an empty string when the key is absent, so the stored
                        // email is only replaced when the push carries a non-empty value.
                        String new_email = jsonObject.optString("new_email");
                        if (!TextUtils.isEmpty(new_email)) {
                            ConnectLoginSettings.getInstance().setUserMail(new_email);
                        }
                        String new_name = jsonObject.optString("new_firstname");
                        // The name is written without a check, and setUserName removes the stored
                        // name for empty or blank values. So an event without "new_firstname"
                        // clears the saved name.
                        ConnectLoginSettings.getInstance().setUserName(new_name);
                        break;
                    }
                    case ACCOUNT_DELETED:
                    case DEVICE_REMOVED: {
                        Intent devRem = new Intent(ConnectDefines.BROADCAST_ACTION.REMOVE_DEVICE);
                        // Crash-reporter logging is best-effort: a ConnectNotInitializedException
                        // is swallowed so the logout broadcasts below still go out.
                        try {
                            ConnectLoginManager connectLoginManager = ConnectLoginManager.getInstance();
                            if (connectLoginManager != null) {
                                BDUtils.logToFirebase(connectLoginManager.getCrashReporter(), eventName);
                            }
                        } catch (ConnectNotInitializedException ignored) {
                        }
                        // The same intent goes to in-process receivers through
                        // LocalBroadcastManager and to system-wide receivers through
                        // context.sendBroadcast.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(devRem);
                        context.sendBroadcast(devRem);
                        EventBus.getDefault().post(new Events.Logout());
                        if (BDUtils.DEBUG) {
                            Log.e("EVENTBUS", "ConnectAccountReceiver posted a Logout event");
                        }
                    }
                    break;
                }
            }
        }
    }
}
