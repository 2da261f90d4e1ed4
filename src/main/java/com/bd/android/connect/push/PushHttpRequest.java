/*
 * Registers an FCM token with the cloud "connect/push" endpoint on a background thread and
 * schedules a retry alarm when that cannot finish now. PushManager.registerToNimbus calls
 * sendFCMTokenToCloud, which queues a SendTask. The task reuses a push id already stored in
 * PushSettings, or posts the token and stores the returned push id. When the device is offline or
 * the request fails, postDelayed sets an alarm for PushReceiver five minutes later and marks the
 * id's retry flag. That flag makes later tasks for the same id do nothing until PushReceiver
 * clears it.
 */
package com.bd.android.connect.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectDefines;
import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;
import com.bd.android.connect.login.BdPdi;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.joda.time.DateTimeUtils;
import org.json.JSONException;
import org.json.JSONObject;

class PushHttpRequest {
    
    /**
     * 5 * 60 * 1000 = 300000 ms, the delay used for every retry alarm.
     */
    private static final long FIVE_MINUTES = 5*60*1000;
    
    private Context mContext = null;
    /**
     * A single-thread executor, so send tasks run one at a time in the order they were queued.
     */
    private Executor mExecutor = null;
    /**
     * Shared with PushReceiver and PushResolver through PushSettings.getInstance. It holds per-id
     * status, push id and retry flags.
     */
    private PushSettings mSettings = null;
    
    /**
     * Holds one registration request. run() reports the push id, or null, to the callback.
     */
    private class SendTask implements Runnable {
        
        private IPushRegisterListener mCallback = null;
        private Context context = null;
        private String senderId = null;
        private String gToken = null;
        private String appId = null;
        private String topic = null;
        private JSONObject connectDestination = null;
        
        SendTask(Context context, IPushRegisterListener mCallback, String senderId, String gToken, String appId, String topic, JSONObject connectDestination){
            this.context = context;
            this.mCallback = mCallback;
            this.senderId = senderId;
            this.gToken = gToken;
            this.appId = appId;
            this.topic = topic;
            this.connectDestination = connectDestination;
        }
        
        /**
         * True while a retry alarm set by postDelayed for this id has not yet fired. PushReceiver
         * clears it before it re-queues the send.
         */
        boolean isAlarmUp(String id){
            return mSettings.getPrefFcmRetrySendStatus(id);
        }
        
        /**
         * True only when the stored status for the id is "sent" and a non-empty push id is stored
         * with it.
         */
        private boolean hasLocalPushId(String id){
            String status = mSettings.getPrefFcmTokenStatus(id);
            if (!status.equals("sent")) {
                return false;
            }
            String pushId = mSettings.getPrefFcmPushId(id);
            return !((pushId == null) || pushId.isEmpty());
        }
    
        public void run() {
            String pushId = null;
            // Builds the same key that postDelayed uses for the alarm and that PushReceiver uses
            // to clear it. For example, sender "S", app "A", topic "T" and destination
            // {"device_id":"D","app_id":"X"} give "SATDX". A null destination adds nothing, giving
            // "SAT".
            String id = senderId + appId + topic + getDeviceIdPlusAppId(connectDestination);
            // While a retry alarm is pending, nothing is sent and the callback gets null. The
            // alarm will re-run the send later.
            if(!isAlarmUp(id)){
                if(hasLocalPushId(id)){
                    pushId = mSettings.getPrefFcmPushId(id);
                }else{
                    BdCloudComm cloudComm = new BdCloudComm();
                    try {
                        // With no PDI for this app id, no request is made, no retry is scheduled
                        // and the callback gets null.
                        JSONObject pdi = BdPdi.getSpecificPdi(appId);
                        if (pdi != null) {
                            JSONObject payLoad = new JSONObject();
                            payLoad.put("topic", topic);
                            payLoad.put("platform", "google");
                            payLoad.put("google_id", gToken);
                            payLoad.put("project_number", senderId);
                            if(connectDestination != null)
                            {
                                payLoad.put("connect_destination", connectDestination);
                            }
                            // When offline, only the alarm is set; the stored status is not
                            // changed to "delayed".
                            if(!BDUtils.isInternetOn(context))
                            {
                                postDelayed(context, FIVE_MINUTES, senderId, gToken, topic, appId, connectDestination);
                            } else {
                                BdCloudCommResponse response = cloudComm.request("connect/push", "register", payLoad, pdi);
                                // Only an HTTP 200 response has its result read. A null response
                                // or any other code is treated as failure.
                                JSONObject responseJson = ((response != null) && (response.getHttpResponseCode() == 200)) ? response.getResultResponse() : null;
                                // Only the status "registration completed" counts as success. The
                                // push id is then stored under the id with status "sent", so the
                                // next run takes the hasLocalPushId path.
                                if ((responseJson != null) && responseJson.getString("status").equals("registration completed")) {
                                    pushId = responseJson.getString("push_id");
                                    mSettings.setPrefCloudData(id, senderId, appId, topic, "sent", pushId);
                                }else{
                                    // Stores status "delayed" with no push id and schedules
                                    // another try in five minutes.
                                    mSettings.setPrefCloudData(id, senderId, appId, topic, "delayed", null);
                                    postDelayed(context, FIVE_MINUTES, senderId, gToken, topic, appId, connectDestination);
                                }
                            }
                        }
                    } catch (JSONException ignored) {}
                }
            }
            // Reached on every path that does not throw, with pushId still null unless it was
            // cached or just received.
            if(mCallback != null){
                mCallback.onPushNimbusRegister(pushId);
            }
        }
    }
    
    PushHttpRequest(Context context){
        mContext = context;
        mSettings = PushSettings.getInstance(context);
        mExecutor = Executors.newSingleThreadExecutor();
    }
    
    void sendFCMTokenToCloud(IPushRegisterListener callback, String senderID, String gToken, String appId, String topicId, JSONObject connectDestination){
        mExecutor.execute(new SendTask(mContext, callback, senderID, gToken, appId, topicId, connectDestination));
    }
    
    /**
     * Re-schedules send alarms after a token refresh. It scans every stored entry whose send-retry
     * flag is set and sets a fresh five-minute alarm from the entry's sender, app id, topic and
     * the sender's stored FCM token.
     */
    void restoreAlarms(){
        for(String key : mSettings.getAllKeys()){
            String keyValue = mSettings.getPrefKeyValue(key);
            PushSettings.JsonTuple jsn = mSettings.new JsonTuple(keyValue);
            if(jsn.getAlarmSendStatus()){
                String senderID = jsn.getSender();
                // Returns from the whole loop, so entries after this one are not restored.
                if(senderID == null)
                    return;
                String gToken = mSettings.getPrefFcmToken(senderID);
                if( gToken == null)
                    return;
                String appId = jsn.getAppId();
                if(appId == null)
                    return;
                String topic = jsn.getTopic();
                if(topic == null)
                    return;
                // Passes no connect destination, so the alarm key and the resent request carry no
                // device suffix.
                postDelayed(mContext, FIVE_MINUTES, senderID, gToken, topic, appId, null);
            }
        }
    }
    
    /**
     * The alarm delivers a PUSH_RETRY_SEND broadcast to PushReceiver. The extras hold everything
     * needed to rebuild the send.
     */
    private void postDelayed(Context context, long delay, String senderId, String gToken, String topic, String appId, JSONObject connectDestination){
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(ConnectDefines.INTENT_ACTIONS.PUSH_RETRY_SEND);
        intent.putExtra(PushResolver.EXTRA_SENDER_ID, senderId);
        intent.putExtra(PushResolver.EXTRA_GOOGLE_TOKEN, gToken);
        intent.putExtra(PushResolver.EXTRA_PUSH_TOPIC, topic);
        intent.putExtra(PushResolver.EXTRA_APP_ID, appId);
        if(connectDestination != null)
        {
            intent.putExtra(PushResolver.EXTRA_CONNECT_DESTINATION, connectDestination.toString());
        }
        
        String alarmId = senderId + appId + topic +getDeviceIdPlusAppId(connectDestination);
        // The request code is the CRC32 of the alarm key. With FLAG_UPDATE_CURRENT, a second call
        // for the same key updates the extras of the existing PendingIntent. AlarmManager.set then
        // replaces its earlier alarm instead of adding a second one.
        PendingIntent alarm = PendingIntent.getBroadcast(context, PushResolver.getCRC32Value(alarmId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager timer = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        long timeUp = DateTimeUtils.currentTimeMillis() + delay;
        // RTC does not wake the device. The alarm fires at the first wake-up after timeUp.
        timer.set(AlarmManager.RTC, timeUp, alarm);
        // Set after the alarm is scheduled, so SendTask.run skips this key until PushReceiver
        // clears the flag.
        mSettings.setPrefFcmRetrySendStatus(alarmId, true);
    }
    
    /**
     * Also called by PushReceiver so both build identical keys. optString gives "" for a missing
     * field.
     */
    static String getDeviceIdPlusAppId(JSONObject connectDestination){
        return connectDestination != null? connectDestination.optString("device_id") + connectDestination.optString("app_id"):"";
    }
}
