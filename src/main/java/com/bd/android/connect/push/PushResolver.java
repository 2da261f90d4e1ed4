/*
 * Gets an FCM registration token for a sender id and caches it in PushSettings with the running
 * app version code. register checks Play Services and then queues a RegisterTask on a
 * single-thread executor. The task reuses the cached token when the version matches. Otherwise it
 * asks FirebaseInstanceId asynchronously, and on failure registerDelayed sets a five-minute
 * PUSH_RETRY_REGISTER alarm for PushReceiver. Each retry is marked by a per-sender flag, which
 * suppresses new tasks for that sender until the receiver clears it. The class also holds the
 * intent-extra keys and the CRC32 request-code helper used by PushHttpRequest and PushReceiver.
 */
package com.bd.android.connect.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectDefines;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import org.joda.time.DateTimeUtils;

class PushResolver {

    static final String EXTRA_SENDER_ID = "sender_id";
    static final String EXTRA_GOOGLE_TOKEN = "google_token";
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_PUSH_TOPIC = "push_topic";
    static final String EXTRA_CONNECT_DESTINATION = "connect_destination";

    public static final String TAG = PushResolver.class.getSimpleName();
    /**
     * Request code passed to the Play Services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    static final String INTENT_EXTRAS_SENDER = "INTENT_EXTRAS_SENDER";
    private static final long FIVE_MINUTES = 5*60*1000;

    private Context mContext = null;
    private ExecutorService mExecutor = null;
    private PushSettings mSettings = null;
    /**
     * Created lazily inside RegisterTask.run, on the executor thread.
     */
    private FirebaseInstanceId mFCMInstanceID = null;

    private class RegisterTask implements Runnable{

        private String mSenderId = null;
        private IPushRegisterListener mCallback = null;

        RegisterTask(String senderId, IPushRegisterListener callback){
            mSenderId = senderId;
            mCallback = callback;
        }

        boolean isAlarmUp(String senderID){
            return mSettings.getPrefFcmRetryRegisterStatus(senderID);
        }

        /**
         * True only when a token is cached and the stored app version equals the running version.
         * An app update therefore forces a new token fetch.
         */
        private boolean hasLocalUpToDate(String senderId, String appversion){
            String token = mSettings.getPrefFcmToken(senderId);
            if(token == null){
                return false;
            }
            String appVersionLocal = mSettings.getPrefFcmAppVersion(senderId);
            return (appVersionLocal != null && appVersionLocal.equals(appversion));
        }

        @Override
        public void run() {
            String token = null;
            // An empty sender id, or a pending retry alarm for it, skips the fetch. The callback
            // then gets a null token.
            if((mSenderId != null)&&(mSenderId.length()!=0)&&(!isAlarmUp(mSenderId))){
                // The version code is stored as a string and compared against the cached value.
                String appVersion = String.valueOf(BDUtils.getRunningAppVersionCode(mContext));
                if(hasLocalUpToDate(mSenderId, appVersion)){
                    token = mSettings.getPrefFcmToken(mSenderId);
                } else {
                    if(mFCMInstanceID == null){
                        mFCMInstanceID = FirebaseInstanceId.getInstance();
                    }
                    // Asynchronous: the listener reports the new token, or null on failure, to
                    // the callback.
                    mFCMInstanceID.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                BDUtils.logDebugError(TAG, "getInstanceId failed: " + task.getException().getMessage());
                                // retry the registration later
                                registerDelayed(mContext, FIVE_MINUTES, mSenderId);
                                if(mCallback != null){
                                    mCallback.onPushGoogleRegister(mSenderId, null);
                                }
                                return;
                            }

                            // Get new Instance ID token
                            if(task.getResult() == null){
                                BDUtils.logDebugError(TAG, "FCM register -- FAIL token is null");
                                registerDelayed(mContext, FIVE_MINUTES, mSenderId);
                                if(mCallback != null){
                                    mCallback.onPushGoogleRegister(mSenderId, null);
                                }
                            } else{
                                String cToken = task.getResult().getToken();
                                BDUtils.logDebugError(TAG, "FCM register -- token=" + cToken);
                                // Caches the token with the app version, so later calls take the
                                // hasLocalUpToDate path.
                                mSettings.setPrefFcmData(mSenderId, cToken, appVersion);
                                if(mCallback != null){
                                    mCallback.onPushGoogleRegister(mSenderId, cToken);
                                }
                            }
                        }
                    });
                    // The callback is invoked from the listener, so the shared call below must not
                    // run on this path.
                    return;
                }
            }
            // Reports the cached token, or null when no fetch was started.
            if(mCallback != null){
                mCallback.onPushGoogleRegister(mSenderId, token);
            }
        }
    }

    PushResolver(Context context){
        mContext = context;
        mSettings = PushSettings.getInstance(mContext);
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * An empty sender id throws RuntimeException on the calling thread. Without Play Services, the
     * callback gets null right away and no task is queued.
     */
    void register(String senderId, IPushRegisterListener callback, Activity activity){
        if(TextUtils.isEmpty(senderId)){
            throw new RuntimeException("senderID is null or empty");
        }
        if(checkPlayServices(activity)){
            mExecutor.execute(new RegisterTask(senderId, callback));
        } else {
            if (callback != null) {
                // you can't get a token for FCM if device does not have play services
                callback.onPushGoogleRegister(senderId, null);
            }
        }
    }

    /**
     * Maps a key to a non-negative int request code for PendingIntent. The unsigned CRC value, up
     * to 4294967295, is reduced modulo Integer.MAX_VALUE. For example 4294967295 % 2147483647 = 1.
     * getBytes uses the platform default charset.
     */
    static int getCRC32Value(String senderID) {
        CRC32 crc = new CRC32();
        crc.reset();
        crc.update(senderID.getBytes());
        long value = crc.getValue();
        return (int)(value % Integer.MAX_VALUE);
    }

    void clearData(){
        mSettings.clear();
    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. For a user-resolvable error it also shows
     * Google's error dialog, but only when an activity is given.
     */
    boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        if(googleAPI == null){
            return false;
        }

        int result = googleAPI.isGooglePlayServicesAvailable(mContext);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result) && activity !=null) {
                googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Re-schedules a register alarm for every stored entry whose register-retry flag is set,
     * passing the settings key itself as the sender id.
     */
    void restoreAlarms(){
        for(String key : mSettings.getAllKeys()){
            String keyValue = mSettings.getPrefKeyValue(key);
            PushSettings.JsonTuple jsn = mSettings.new JsonTuple(keyValue);
            if(jsn.getAlarmRegisterStatus()){
                registerDelayed(mContext, FIVE_MINUTES, key);
            }
        }
    }

    private void registerDelayed(Context context, long delay, String senderId){
        Intent intent = new Intent(context, PushReceiver.class);
        intent.setAction(ConnectDefines.INTENT_ACTIONS.PUSH_RETRY_REGISTER);
        intent.putExtra(PushResolver.INTENT_EXTRAS_SENDER, senderId);
        // The request code comes from the sender id, so a repeat retry for the same sender
        // replaces its pending alarm.
        PendingIntent alarm = PendingIntent.getBroadcast(context, PushResolver.getCRC32Value(senderId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager timer = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        long timeUp = DateTimeUtils.currentTimeMillis() + delay;
        timer.set(AlarmManager.RTC, timeUp, alarm);
        // Set after the alarm is scheduled. PushReceiver clears it when the alarm fires.
        mSettings.setPrefFcmRetryRegisterStatus(senderId, true);
    }

}
