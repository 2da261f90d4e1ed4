/*
 * Singleton that tracks, per app id, whether the subscription is valid and tells registered
 * observers when that changes. synCheck asks the cloud service, stores the returned license and a
 * status code in SubscriptionSettings, schedules the next periodic check and notifies observers.
 * check decides whether a cached result is recent enough to skip the server. Redeem and trial
 * requests run in AsyncTasks that end with a fresh synCheck, and their listeners get the resulting
 * code on the main thread. Logout and invalid-credential events from EventBus clear licenses,
 * cancel the periodic check and unregister the push receiver.
 */
package com.bd.android.connect.subscriptions;

import static com.bd.android.connect.subscriptions.SubscriptionDEFINES.ACTION_CHECK_SUBSCRIPTION;
import static com.bd.android.connect.subscriptions.SubscriptionDEFINES.CHECK_INTERVAL_SUBSCRIPTIONS_HOURS;
import static com.bd.android.connect.subscriptions.SubscriptionDEFINES.MIN_INT;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectDefines;
import com.bd.android.connect.ConnectNotInitializedException;
import com.bd.android.connect.cloudcom.BdCloudComm;
import com.bd.android.connect.cloudcom.BdCloudCommResponse;
import com.bd.android.connect.eventbus.Events;
import com.bd.android.connect.events.EventsManager;
import com.bd.android.connect.login.BdPdi;
import com.bd.android.connect.scheduler.BDTaskScheduler;
import com.bd.android.connect.subscriptions.SubscriptionDEFINES.RESULT_CODE;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTimeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionManager {
    public interface SubscriptionStatusObserver {
        /**
         * Implementations should "return true" if they intend to remove them selves from the list of observers
         */
        boolean onSubscriptionStatusChanged(int reason);
    }

    /**
     * Receives a RESULT_CODE value, an HTTP status or a negative local code, once per request.
     */
    public interface SubscriptionListener {
        void onSubscriptionResponse(int reason);
    }
    /**
     * Sender id passed to EventsManager.register after a valid check.
     */
    private final String mSENDER_ID;
    private SubscriptionSettings mSettings =null;
    private static SubscriptionManager mInstance;

    private EventReceiver mEventReceiver = null;
    private Context mCntx = null;
    /**
     * Observers keyed by app id; an app id gets its entry, and the push receiver is registered,
     * when its first observer arrives.
     */
    private ConcurrentMap<String,Set<SubscriptionStatusObserver>>
            mObservers = null;

    /**
     * Leaves the sender id and every other field null and registers nothing with EventBus.
     */
    protected SubscriptionManager() {
        mSENDER_ID = null;
    }
    /**
     * Settings are initialized before they are read here, and the instance subscribes to EventBus
     * so the logout and invalid-credential handlers below receive events.
     */
    private SubscriptionManager(Context context,String senderID) {
        mCntx = context;
        mSENDER_ID= senderID;
        mObservers = new ConcurrentHashMap<>();
        SubscriptionSettings.initialize(context);
        mSettings = SubscriptionSettings.getInstance();
        mEventReceiver = new EventReceiver();
        // the event receiver is registered later, once an observer provides an appId
        EventBus.getDefault().register(this);
    }

    /**
     * Only the first call creates the instance; later calls ignore their context and sender id.
     */
    public static void initialize(Context context,String SENDER_ID) {
        if (mInstance == null) {
            mInstance = new SubscriptionManager(context, SENDER_ID);
        }
    }
    /**
     * Updates subscription settings with the given VPN status
     * @param status VPN status data
     */
    public void updateWithVPN( String status) {
        mSettings.updateWithVPN(status);
    }

    /**
     * Throws instead of returning null when initialize has not run.
     */
    public static SubscriptionManager getInstance() {
        if(mInstance == null) {
            throw new ConnectNotInitializedException("Subscription Manager not initialized. Please call initialize(...) as" +
                    " early as possible in the lifetime of the Application.");
        }
        return mInstance;
    }

    /**
     * @param appId         the appId who uses it.
     * @param obs           observer notified about status changes.
     *                      This instance is hold by this class.
     * */
    public void registerObserver( String appId, SubscriptionStatusObserver obs) {
        // Only the first observer for an app id triggers setEventReceiver. Adding an observer that
        // is already in the set leaves the set unchanged.
        if (!mObservers.containsKey(appId)) {
            mObservers.put(appId,
                    new HashSet<>(Arrays.asList(obs)) );
            //also set the receiver.
            setEventReceiver(appId);
        }
        else {
            mObservers.get(appId).add(obs);
        }
    }

    /**
     * Unknown app ids are ignored. The entry for an app id stays even when its set becomes empty.
     */
    public void unregisterObserver( String appId, SubscriptionStatusObserver obs) {
        if ( mObservers.containsKey(appId)) {
            mObservers.get(appId).remove(obs);
        }
    }
    /*-------------------------- local helper */
    private void announceSubscriptionStatusChangedObservers( String appId, int reason) {
        // Observers that return true are removed through the iterator while the loop runs, and
        // null entries are skipped.
        if ( !mObservers.containsKey(appId) ) return;

        for(Iterator<SubscriptionStatusObserver> iterator =
                    mObservers.get(appId).iterator(); iterator.hasNext();) {
            SubscriptionStatusObserver next = iterator.next();
            if(next !=null ) {
                if( next.onSubscriptionStatusChanged(reason) == true )
                    iterator.remove();
            }
        }
    }
    /*-------------------------- PUBLIC Methods. */

     /**
     * Check raw params are valid (with server) and announce Subscribed app about reason Status
     */
    public void checkSubscription(boolean refreshIsForced, final SubscriptionListener listener, String appIdToCheck) {
        // A null or empty app id makes this check every app id kept in settings with the same
        // listener, so the listener can be called once per app.
        if (TextUtils.isEmpty(appIdToCheck)) {
            Set<String> appIds = mSettings.getAppIds();
            for (String appId : appIds) {
                check(refreshIsForced, listener, appId);
            }
        } else {
            check(refreshIsForced, listener, appIdToCheck);
        }
    }

    /**
     * Provide redeem workflows (with server).
     * @param redeemCode raw input
     * @param listener    notified with a {@link RESULT_CODE} value that you can use to UI update purposes.
     */
    public void redeemCode(String redeemCode, SubscriptionListener listener, String appId) {
        // Runs on an AsyncTask; a null or blank code gives REDEEM_CODE_INVALID without a request.
        new RedeemTask(false, listener, appId).execute(redeemCode);
    }

    public void requestTrialAsync(String trialId, SubscriptionListener listener, String appId) {
        new RedeemTask(true, listener, appId).execute(trialId);
    }

    /*  -------------------------------------------------  SYNC METHODS HERE     ---------------------------   */
    /**
     * @return daysLeft , MIN_INT if unknown or if the subscription is not valid
     */
    public int getDaysLeft(String string) {
        // Zero or negative day counts are returned whatever the stored status, so an expiry still
        // shows. Positive counts are returned only when the status is VALID or UNKNOWN. Example: 5
        // days with status NO_SUBSCRIPTION gives MIN_INT, while -3 with the same status gives -3.
        int result = mSettings.getSubscriptionInfo(string).getDaysLeft();
        int subscriptionStatus = mSettings.getSubscriptionReasonStatus(string);
        if (result <= 0 || subscriptionStatus == RESULT_CODE.SUBSCRIPTION_VALID || subscriptionStatus == RESULT_CODE.SUBSCRIPTION_UNKNOWN) {
            return result;
        }
        return MIN_INT;
    }

    public boolean isDeviceQuotaReached(String string) {
        return mSettings.getSubscriptionReasonStatus(string) == RESULT_CODE.DEVICE_QUOTA_EXCEEDED;
    }

    public int getDaysTotal(String string ) {
        return mSettings.getSubscriptionInfo(string).getDaysTotal();
    }

    public Date getExpiryDate(String string) {
        // Expiry is stored in seconds, but Date takes milliseconds.
        return new Date(TimeUnit.SECONDS.toMillis(mSettings.getSubscriptionInfo(string).getExpiry()));
    }
    public String  getType(String string) {
        return mSettings.getSubscriptionInfo(string).getType();
    }
    /**
     * @return subscription level, or null if the subscription is not SUBSCRIPTION_VALID
     */
    public @Nullable String getSubsLevel(String string) {
        String result =null;
        if(RESULT_CODE.SUBSCRIPTION_VALID ==
                mSettings.getSubscriptionReasonStatus(string) ) {
            result = mSettings.getSubscriptionInfo(string).getAppParams().mLevel;
        }
        return result;
    }

    public String getBundleID(String string) {
         return mSettings.getSubscriptionInfo(string).getBundleId();
    }

    public String getCommercialId(String appId) {
        return  mSettings.getSubscriptionInfo(appId).getCommercialId();
    }

    public String getLifeCycle(String appId) {
        return  mSettings.getSubscriptionInfo(appId).getLifeCycle();
    }

    public int getTotalDevices(String appId) {
        int devices = mSettings.getSubscriptionInfo(appId).getDevices();
        // An unset device count (MIN_INT) is reported as NO_SUBSCRIPTION, which is 2002, rather
        // than as a count.
        return devices == MIN_INT ? RESULT_CODE.NO_SUBSCRIPTION : devices;
    }

    /**
     * Clears each stored app's license and notifies its observers with NO_SUBSCRIPTION; the app
     * ids themselves stay in settings.
     */
    private void clearLicense() {
        for (String appId : new HashSet<>(mSettings.getAppIds())){
            mSettings.setLicense(appId, null);
            announceSubscriptionStatusChangedObservers(appId, RESULT_CODE.NO_SUBSCRIPTION);
        }
    }

    /**
     * This method do the check request sync, this is needed when we need to report synchronously some values
     *
     * @return SubscriptionReasonStatus define with result values
     */
    @WorkerThread
    public int synCheck(String appId) {
        // Returns -158 when there is no PDI, no response or no result body, and returns the HTTP
        // code itself for a non-200 answer. None of these paths touch stored state or observers.
        JSONObject pdi = BdPdi.getSpecificPdi(appId);

        if (pdi == null) {
            return -158;
        }
        BDUtils.logDebugError("SubscriptionManager","ACUM FAC REQUEST DE CHECK_SUBSCRIPTION");
        BdCloudComm request = new BdCloudComm();
        BdCloudCommResponse bdResponse = request.request
                ("connect/subscription", "check", null, pdi);

        // test bdResponse
        if (bdResponse == null){
            return -158;
        }

        int httpResponseCode = bdResponse.getHttpResponseCode();
        if (httpResponseCode != 200){
            return httpResponseCode;
        }

        JSONObject result = bdResponse.getResultResponse();
        if (result == null){
            return -158;
        }
        // From here on a result body exists, so the periodic check is rescheduled and the check
        // time is stored whatever the status. A failed answer therefore also resets the 20-hour
        // window that check uses.
        setCheckAlarm();
        int checkStatus;
        mSettings.setLastCheckSubscription(appId);

        // status = 0 is OK
        if(result.optInt("status", -1) == 0) {
            // Only this branch stores the result as the license and registers for push events with
            // the sender id; other statuses keep the old license but replace the stored status.
            checkStatus = RESULT_CODE.SUBSCRIPTION_VALID;
            mSettings.setLicense(appId, result.toString());
            mSettings.setSubscriptionReasonStatus(appId,  RESULT_CODE.SUBSCRIPTION_VALID);
            announceSubscriptionStatusChangedObservers(appId,
                    RESULT_CODE.SUBSCRIPTION_VALID);

            new EventsManager(mCntx).register(mSENDER_ID, appId, null, null);
        } else {
            String reason = result.optString("reason");
            // A missing server_time reads as 0 and is not stored.
            long server_time = result.optLong("server_time");
            if(server_time!=0) {
                mSettings.setServerTime(appId, server_time);
            }

            // Unknown or empty reasons map to SUBSCRIPTION_NOT_VALID.
            switch (reason) {
                case "DEVICE_QUOTA_EXCEEDED" : checkStatus = RESULT_CODE.DEVICE_QUOTA_EXCEEDED; break;
                case "NO_SUBSCRIPTION": checkStatus = RESULT_CODE.NO_SUBSCRIPTION; break;
                default: checkStatus = RESULT_CODE.SUBSCRIPTION_NOT_VALID;
            }
            mSettings.setSubscriptionReasonStatus(appId,  checkStatus);
            announceSubscriptionStatusChangedObservers(appId, checkStatus);
        }
        return checkStatus;
    }
    /*   --------------------------      PRIVATE CLASSES ASYNC CALLBACK ---------------------------*/
    class RedeemTask extends AsyncTask<String,Void, Integer> {
        private SubscriptionListener mListener;
        private boolean isTrial;
        private String mAppId;
        /**
         * One task class serves both redeem and trial requests, and isTrial picks which server
         * call doInBackground makes.
         */
        RedeemTask(boolean isTrial, SubscriptionListener callback, String appId) {
            mListener = callback;
            this.isTrial = isTrial;
            mAppId = appId;
        }
        @Override protected Integer doInBackground(final String... result) {
            int code=RESULT_CODE.REDEEM_CODE_INVALID;

            // A null code, or one that is blank after trimming, gives REDEEM_CODE_INVALID without
            // a network call.
            if(result[0] !=null) {
                String token = result[0].trim();
                if (token.length() == 0) {
                    return code;
                }
                if( isTrial )
                    code = requestTrialSync(token, mAppId);
                else
                    code = redeem(token, mAppId);
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer reasonStatus) {
            // Runs on the main thread after doInBackground, and a null listener drops the result.
            if( mListener!=null)
                mListener.onSubscriptionResponse( reasonStatus );
        }

        private int redeem( String redeemCode, String appId) {
            // Returns -159 when there is no PDI or no response.
            JSONObject pdi = BdPdi.getSpecificPdi(appId);
            if ( pdi == null) {
                return -159;
            }

            BdCloudComm request = new BdCloudComm();

            JSONObject params = new JSONObject();
            try {
                // Upper-casing with Locale.ENGLISH gives the same code text on every device
                // locale.
                params.put("redeem_code", redeemCode.toUpperCase(Locale.ENGLISH));
            } catch (JSONException e) {}

            BdCloudCommResponse bdResponse = request.request
                    ("connect/subscription", "redeem", params, pdi);

            // test bdResponse
            if (bdResponse == null){
                return -159;
            }
            int httpResponseCode = bdResponse.getHttpResponseCode();
            if (httpResponseCode != 200){
                return httpResponseCode;
            }

            JSONObject result = bdResponse.getResultResponse();
            if (result == null){
                // A 200 answer without a result body falls back to the error code taken from the
                // JSON-RPC response.
                return BDUtils.gerErrorCodeFromJsonRPCResponse(bdResponse);
            }

            if(result.optInt("status", -1) == 0) {
                // A successful redeem is followed by a fresh check, so the listener gets the
                // subscription status, for example SUBSCRIPTION_VALID, rather than a redeem code.
                return synCheck(appId);
            } else {
                String reason = result.optString("reason");

                // Unmatched reasons map to REDEEM_CODE_INVALID.
                switch (reason) {
                    case "ALREADY_USED": return RESULT_CODE.REDEEM_CODE_ALREADY_USED;
                    case "EXISTING_SUBSCRIPTION_BETTER": return RESULT_CODE.REDEEM_CODE_EXISTING_BETTER;
                    case "PARAMS_OR_TYPE_DO_NOT_MATCH": return RESULT_CODE.REDEEM_CODE_DO_NOT_MATCH;
                    default: return RESULT_CODE.REDEEM_CODE_INVALID;
                }
            }
        }

    }

    /**
     * Runs synCheck off the main thread and gives its code to the listener on the main thread.
     */
    class CheckSubsTask extends AsyncTask<Void,Void,Integer> {
        private SubscriptionListener mListener;
        private String mAppId;
        CheckSubsTask(SubscriptionListener callback, String appId) {
            mListener = callback;
            mAppId = appId;
        }

        @Override protected Integer doInBackground(final Void... result) {
            return synCheck(mAppId);
        }

        @Override
        protected void onPostExecute(Integer reasonStatus) {
            if( mListener!=null)
                mListener.onSubscriptionResponse( reasonStatus );
        }
    }

    /**
     * Force result below if there is a current license or not. Force check for valid license only if current
     * license doesn't exist or if days left is less than 0
     */
    private void check(boolean forceCheckOnServer, final SubscriptionListener listener, String appId) {
        // The server is skipped only when the check is not forced, the last check is under 20
        // hours old and the cached days left is above zero. In that case observers and the
        // listener are told SUBSCRIPTION_VALID on the caller's thread. A cached value of exactly 0
        // still goes to the server, and so does MIN_INT, which is negative. Example: 3 days left,
        // last checked 5 hours ago, not forced gives SUBSCRIPTION_VALID at once.
        if (!forceCheckOnServer && !needRefreshLicense(appId) && getDaysLeft(appId) >= 0) {
            // Check daysLeft is less than 0 because in case of expired licenses the value of the daysLeft can be < 0 but the status stored in Settings can be VALID
            if(getDaysLeft(appId) > 0) {
                announceSubscriptionStatusChangedObservers(appId, RESULT_CODE.SUBSCRIPTION_VALID);
                if (listener != null) {
                    listener.onSubscriptionResponse(RESULT_CODE.SUBSCRIPTION_VALID);
                }
            } else {
                new CheckSubsTask(listener, appId).execute();
            }
        } else {
            new CheckSubsTask(listener, appId).execute();
        }
    }
    // check if license information is older than interval
    private boolean needRefreshLicense(String appId) {
        // Math.abs also makes a clock set back by more than 20 hours count as stale; 20 hours is
        // 72,000,000 ms.
        return Math.abs(DateTimeUtils.currentTimeMillis() - mSettings.getLastCheckSubscription(appId)) > TimeUnit.HOURS.toMillis(CHECK_INTERVAL_SUBSCRIPTIONS_HOURS);
    }

    /**
     * Requests a trial on the server, then checks the subscription.
     */
    @WorkerThread
    public int requestTrialSync(String trialId, String appId) {
        // Returns -160 when there is no PDI or no response, the HTTP code for a non-200 answer,
        // and the JSON-RPC error code when the body is missing.
        JSONObject pdi = BdPdi.getSpecificPdi(appId);
        if (pdi == null) {
            return -160;
        }

        BdCloudComm request = new BdCloudComm();

        JSONObject params = new JSONObject();
        try {
            params.put("trial_id", trialId);
        } catch (JSONException e) {
        }
        BdCloudCommResponse bdResponse = request.request
                ("connect/subscription_trial", "request", params, pdi);

        // test bdResponse
        if (bdResponse == null){
            return -160;
        }
        int httpResponseCode = bdResponse.getHttpResponseCode();
        if (httpResponseCode != 200){
            return httpResponseCode;
        }

        JSONObject result = bdResponse.getResultResponse();
        if (result == null){
            return BDUtils.gerErrorCodeFromJsonRPCResponse(bdResponse);
        }

        // Both branches return the result of a fresh synCheck, so the caller receives a
        // subscription status code.
        if(result.optInt("status", -1) == 0) {
            return synCheck(appId);
        } else {
            return synCheck(appId);
        }
    }

    private void setCheckAlarm() {
        // Passes 72,000 and 36,000 seconds, which are 20 hours and 20/2 = 10 hours by integer
        // division.
        BDTaskScheduler.getInstance(mCntx).schedulePeriodicTask(0,
                ACTION_CHECK_SUBSCRIPTION, null,
                TimeUnit.HOURS.toSeconds(CHECK_INTERVAL_SUBSCRIPTIONS_HOURS),
                TimeUnit.HOURS.toSeconds(CHECK_INTERVAL_SUBSCRIPTIONS_HOURS/2),
                true, false);
    }

    private void setEventReceiver(String appId) {
        // add appId to list of appIds
        Set<String> appIds = mSettings.getAppIds();
        // The app id is added to the stored set first so that the filter below covers it too.
        appIds.add(appId);

        // when registering the first observer for an appId we need to get the receiver registered.

        // define intent filter and register it
        IntentFilter fcmRegistrationIntentFilter = new IntentFilter(ConnectDefines.INTENT_ACTIONS.PUSH_RECEIVE);
        // Matches push intents whose data URI has the bdpush scheme and one of the known app ids
        // as its authority.
        fcmRegistrationIntentFilter.addDataScheme("bdpush");

        //add data authority for each appId
        for (String id : appIds) {
            fcmRegistrationIntentFilter.addDataAuthority(id, null);
        }

        mSettings.setAppIds(appIds);

        // Each new app id registers the same receiver again, with a filter covering every app id
        // known so far.
        LocalBroadcastManager.getInstance(mCntx).registerReceiver(mEventReceiver, fcmRegistrationIntentFilter);
    }

    // events section
    @Subscribe
    public void onLogout(Events.Logout logoutEvent) {
        if(BDUtils.DEBUG)
            Log.e("EVENTBUS","SubscriptionManager received Logout event");
        // Stop checking device subscriptions
        BDTaskScheduler.getInstance(mCntx).cancelPeriodicTask(ACTION_CHECK_SUBSCRIPTION);
        // Reset license
        clearLicense();
        // Logout and invalid credentials do the same three steps in a different order, and neither
        // removes observers.
        LocalBroadcastManager.getInstance(mCntx)
                .unregisterReceiver(mEventReceiver);
    }

    @Subscribe
    public void onInvalidCredentials(Events.InvalidCredentials invalidCredentials) {
        if(BDUtils.DEBUG)
            Log.e("EVENTBUS","SubscriptionManager received Invalid Credentials event");
        clearLicense();
        BDTaskScheduler.getInstance(mCntx).cancelPeriodicTask(ACTION_CHECK_SUBSCRIPTION);
        LocalBroadcastManager.getInstance(mCntx)
                .unregisterReceiver(mEventReceiver);
    }

    /**
     * Replaces the singleton, even after initialize, so later getInstance calls return the given
     * manager.
     */
    protected void setMock(SubscriptionManager manager) {
        mInstance = manager;
    }
}
