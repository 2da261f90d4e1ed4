package com.bd.android.connect.subscriptions;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTimeUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Kept state of the subscription checks, per app id: the last subscription record the connect
 * cloud sent (as its JSON), the reason status of the last check, the time of that check and the
 * server time of a refused check.
 */
class SubscriptionSettings {

    private static final String PREFS = "bd.connect.subscriptions";
    private static final String KEY_APP_IDS = "app_ids";
    /**
     * Per-app keys are the prefix plus the app id: "license_" + "vpn" gives "license_vpn".
     */
    private static final String KEY_LICENSE = "license_";
    private static final String KEY_REASON = "reason_";
    private static final String KEY_LAST_CHECK = "last_check_";

    private static SubscriptionSettings sInstance;

    private final SharedPreferences mPrefs;

    private SubscriptionSettings(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls keep the existing instance.
     */
    static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new SubscriptionSettings(context);
        }
    }

    /**
     * Null until initialize has run; callers must check.
     */
    static synchronized SubscriptionSettings getInstance() {
        return sInstance;
    }

    Set<String> getAppIds() {
        // The set from getStringSet must not be modified in place, so a copy is returned.
        return new HashSet<>(mPrefs.getStringSet(KEY_APP_IDS, new HashSet<String>()));
    }

    void setAppIds(Set<String> appIds) {
        // A copy is stored, so later changes to the caller's set never reach the preferences.
        mPrefs.edit().putStringSet(KEY_APP_IDS, new HashSet<>(appIds)).apply();
    }

    /**
     * @return the kept record, or one with every field unset when none is kept
     */
    SubscriptionInfo getSubscriptionInfo(String appId) {
        return new SubscriptionInfo().update(mPrefs.getString(KEY_LICENSE + appId, null));
    }

    void setLicense(String appId, String licenseJson) {
        // Null removes the record, so getSubscriptionInfo then returns one with every field unset.
        if (licenseJson == null) {
            mPrefs.edit().remove(KEY_LICENSE + appId).apply();
        } else {
            mPrefs.edit().putString(KEY_LICENSE + appId, licenseJson).apply();
        }
    }

    int getSubscriptionReasonStatus(String appId) {
        // Defaults to SUBSCRIPTION_UNKNOWN for an app never checked.
        return mPrefs.getInt(KEY_REASON + appId, SubscriptionDEFINES.RESULT_CODE.SUBSCRIPTION_UNKNOWN);
    }

    void setSubscriptionReasonStatus(String appId, int status) {
        mPrefs.edit().putInt(KEY_REASON + appId, status).apply();
    }

    long getLastCheckSubscription(String appId) {
        // 0 means never checked.
        return mPrefs.getLong(KEY_LAST_CHECK + appId, 0);
    }

    void setLastCheckSubscription(String appId) {
        // Taken from the Joda clock, so tests that fix DateTimeUtils time control this stamp.
        mPrefs.edit().putLong(KEY_LAST_CHECK + appId, DateTimeUtils.currentTimeMillis()).apply();
    }

    /**
     * Keeps the server time of a refused check in the kept record, for the days left.
     */
    void setServerTime(String appId, long serverTime) {
        try {
            // Without a kept record, a new record holding only server_time is created.
            JSONObject license = new JSONObject(mPrefs.getString(KEY_LICENSE + appId, "{}"));
            license.put("server_time", serverTime);
            setLicense(appId, license.toString());
        } catch (JSONException e) {
            // a kept record that is not JSON stays as it is
        }
    }

    /**
     * Keeps the subscription record the VPN service sent (its JSON names its app id).
     */
    void updateWithVPN(String status) {
        try {
            String appId = new JSONObject(status).optString("app_id", null);
            // A record without app_id is ignored.
            if (appId == null) {
                return;
            }
            // The raw status text becomes the kept record; its app id then joins the tracked set.
            setLicense(appId, status);
            Set<String> appIds = getAppIds();
            appIds.add(appId);
            setAppIds(appIds);
        } catch (JSONException e) {
            // not a subscription record
        }
    }
}
