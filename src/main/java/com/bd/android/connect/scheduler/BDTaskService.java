/*
 * Runs tasks that BDTaskScheduler registered with GcmNetworkManager by turning each one into a
 * package-scoped broadcast. The task tag looks up the JSON record the scheduler stored, and its
 * action, code and data become the intent's action and its request_code and payload extras.
 * One-off records are deleted as soon as the task starts, while periodic ones stay so they can be
 * registered again. When GcmNetworkManager asks for tasks to be re-initialized, the scheduler
 * rebuilds them from those stored records.
 */
package com.bd.android.connect.scheduler;

import android.content.Context;
import android.content.Intent;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectNotInitializedException;
import com.bd.android.connect.login.ConnectLoginManager;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BDTaskService extends GcmTaskService {

    private static final String TAG = BDTaskService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        Context appCtx = getApplicationContext();
        if(null != appCtx) {

            String tag = taskParams.getTag();
            BDUtils.logDebugError(TAG, "onRunTask(..) tag = " + tag);
            if(null == tag) return GcmNetworkManager.RESULT_FAILURE;

            String taskStringData = BDTaskScheduler.getInstance(appCtx).optStringData(tag);

            // Removed before the checks below, so a one-off entry is gone even when its task then
            // fails; its data was already read into taskStringData.
            BDTaskScheduler.getInstance(appCtx).removeFromPrefIfOneOff(tag);

            if(null == taskStringData) return GcmNetworkManager.RESULT_FAILURE;
            Intent broadcastIntent = new Intent();
            String action = (String)getValue("action", taskStringData);
            if(action == null) return GcmNetworkManager.RESULT_FAILURE;

            broadcastIntent.setAction(action);
            broadcastIntent.setPackage(appCtx.getPackageName());

            Object code = getValue("code", taskStringData);
            if(code != null) {
                // The record was built with an int code, so after parsing it comes back as an
                // Integer and the cast unboxes it.
                broadcastIntent.putExtra("request_code", (int)code);
            }
            // A null data value was never written into the record, because put with null drops the
            // name, so opt gives null and no payload extra is added.
            String extra = (String)getValue("data", taskStringData);
            if(extra != null) {
                broadcastIntent.putExtra("payload", extra);
            }

            // Logging is best-effort: an uninitialized login manager is ignored so the broadcast
            // is still sent.
            try {
                if(ConnectLoginManager.getInstance() != null)
                    BDUtils.logToFirebase(ConnectLoginManager.getInstance().getCrashReporter(), "BDTaskService.onRunTask with action " + action);
            } catch(ConnectNotInitializedException ignored) {

            }
            appCtx.sendBroadcast(broadcastIntent);
            BDUtils.logDebugError(TAG, "sendBroadcast(..) tag = " + tag);
        }
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    @Override
    public void onInitializeTasks() {
        // reschedule the tasks stored by BDTaskScheduler
        super.onInitializeTasks();
        BDTaskScheduler.getInstance(getApplicationContext()).rescheduleTasks();
    }

    /**
     * Parses the whole record again on every call and returns null for a missing key or invalid
     * JSON.
     */
    private Object getValue(String key, String stringData) {
        try {
            JSONObject json = new JSONObject(stringData);
            return json.opt(key);
        } catch(JSONException e) {
            BDUtils.logDebugError(TAG, "getValue(..) " + e.getMessage());
        }
        return null;
    }
}
