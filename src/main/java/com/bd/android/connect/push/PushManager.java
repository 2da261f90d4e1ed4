package com.bd.android.connect.push;

import android.app.Activity;
import android.content.Context;

import com.bd.android.connect.ConnectNotInitializedException;
import com.bd.android.connect.eventbus.Events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * PushManager can be used to register the device to push.
 *
 * This API have a functionality for register to Google push mechanism and also to
 * register to the cloud push.
 *
 */
public class PushManager {

    /**
     * Process-wide singleton, set once by initialize and never reset.
     */
    private static PushManager mInstance = null;

    private PushResolver mPushResolver = null;
    private PushHttpRequest mPushHttpRequest = null;
    private GCMResolver mGCMResolver = null;

    private PushManager(Context context) {
        mPushResolver = new PushResolver(context);
        mPushHttpRequest = new PushHttpRequest(context);
        mGCMResolver = new GCMResolver(context);
        // Subscribes for logout events; the instance is never unregistered.
        EventBus.getDefault().register(this);
    }

    public static void initialize(Context context){
        // Later calls are ignored; the application context is kept so no Activity is held.
        if(mInstance == null && context != null)
        {
            mInstance = new PushManager(context.getApplicationContext());
        }
    }

    /**
     * Throws ConnectNotInitializedException until initialize has been called with a non-null
     * context.
     */
    public static PushManager getInstance(){
        if(mInstance == null)
        {
            throw new ConnectNotInitializedException("FCMManager wasn't initialized");
        }
        return mInstance;
    }

    /** Registers the application for FCM Google services.
     *
     * @param senderId Identifies the sender of the push message.
     * @param callback Listener notified through onPushGoogleRegister, it can also be a null object
     * @param activity Activity used to resolve the GapServices, it can also be a null object
     */
    public void registerToPush(String senderId, IPushRegisterListener callback, Activity activity) {
        mPushResolver.register(senderId, callback, activity);
    }

    /** Registers the application for GCM (older push), retried by GCMReceiver's alarm. */
    public void registerToGCM(String senderId, IGcmRegisterListener callback, Activity activity) {
        mGCMResolver.register(senderId, callback, activity);
    }

    public boolean checkPlayServices(Activity activity){
        return mPushResolver.checkPlayServices(activity);
    }

    /**
     * Registers the application for Nimbus push message service
     *
     * @param senderID Identifies the sender of the push message.
     * @param gToken Registration id provided by Google push services
     * @param appId String in UUID format used to identify the application
     * @param topic Topic to which push messages will be sent
     * @param connectDestination ConnectDestination used to identify connect message
     * @param callback Listener notified through onPushNimbusRegister, it can also be a null object
     */
    public void registerToNimbus(String senderID, String gToken, String appId, String topic, JSONObject connectDestination, IPushRegisterListener callback){
        mPushHttpRequest.sendFCMTokenToCloud(callback, senderID, gToken, appId, topic, connectDestination);
    }

    /**
     * Called when FCM issues a new token, re-arming pending registration retries first, then
     * pending cloud sends.
     */
    void restoreAlarms(){
        mPushResolver.restoreAlarms();
        mPushHttpRequest.restoreAlarms();
    }

    /**
     * Clears the stored push settings, which also drops cached tokens and retry flags.
     */
    private void clearData(){
        mPushResolver.clearData();
    }

    @Subscribe
    public void onLogout(Events.Logout logoutEvent) {
        clearData();
    }
}
