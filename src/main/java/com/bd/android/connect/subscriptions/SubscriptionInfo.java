/*
 * Holds one app's subscription record as parsed from the server's JSON, with each field bound to a
 * JSON key. update parses a JSON string and copies every field into this instance, so anyone
 * holding the object keeps the same reference across refreshes. Numbers default to MIN_INT and
 * strings to null to mark values that are not known. getDaysLeft and getDaysTotal turn the stored
 * second counts into whole days. The copy and every getter share the instance lock.
 */
package com.bd.android.connect.subscriptions;

import static com.bd.android.connect.subscriptions.SubscriptionDEFINES.MIN_INT;
import static com.bd.android.connect.subscriptions.SubscriptionDEFINES.TIMESTAMP_1_DAY;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeUtils;

class SubscriptionInfo {
    @SerializedName("app_id")
    private String mAppId=null;
    @SerializedName("type")
    private String mType=null;
    @SerializedName("bundle_id")
    private String mBundleId=null;
    @SerializedName("commercial_id")
    private String mCommercialId=null;
    @SerializedName("validity")
    private long mValidity = MIN_INT;
    @SerializedName("app_params")
    private APP_PARAMS mAppParams=null;
    @SerializedName("expiry")
    private long mExpiry = MIN_INT;
    @SerializedName("last_update")
    private long mLastUpdate = MIN_INT;
    @SerializedName("life_cycle")
    private String  mLifeCycle=null;
    @SerializedName("devices")
    private int  mDevices=MIN_INT;
    @SerializedName("server_time")
    private long mServerTime = MIN_INT;
    @SerializedName("status")
    private int  mStatus= MIN_INT;

    class APP_PARAMS {
        @SerializedName("level")
        String mLevel=null;
    }

    /**
     * When parsing gives null, every field is reset to its default instead of keeping the old
     * values.
     */
    public SubscriptionInfo update(String newInfo) {
        SubscriptionInfo info = JsonUtil.fromJsonToObj(newInfo, SubscriptionInfo.class);
        // if null reset to defaults.
        copyFrom(info == null ? new SubscriptionInfo() : info);
        return this;
    }

    /**
     * Runs under the instance lock, so no synchronized getter sees a half-copied record; the
     * parsing in update happens outside the lock.
     */
    private synchronized void copyFrom(SubscriptionInfo source) {
        mBundleId = source.mBundleId;
        mCommercialId = source.mCommercialId;
        mDevices = source.mDevices;
        mExpiry = source.mExpiry;
        mServerTime = source.mServerTime;
        mLastUpdate = source.mLastUpdate;
        mLifeCycle = source.mLifeCycle;
        mStatus = source.mStatus;
        mType = source.mType;
        mAppParams = source.mAppParams;
        mAppId = source.mAppId;
        mValidity = source.mValidity;
    }

    public synchronized String getAppId() {
        return mAppId;
    }

    synchronized APP_PARAMS getAppParams() {
        return mAppParams;
    }

    public synchronized String getType() {
        return mType;
    }

    synchronized String getBundleId() {
        return mBundleId;
    }

    synchronized String getCommercialId() {
        return mCommercialId;
    }

    synchronized long getExpiry() {
        return mExpiry;
    }

    public synchronized long getValidity() {
        return mValidity;
    }

    synchronized long getLastUpdate() {
        return mLastUpdate;
    }

    public synchronized int getDevices() {
        return mDevices;
    }

    public synchronized String getLifeCycle() {
        return mLifeCycle;
    }

    synchronized long getServerTime() {
        return mServerTime;
    }

    public synchronized int getStatus() {
        return mStatus;
    }


    /**
     * Expiry and the reference time are in seconds and are converted to milliseconds. DEBUG builds
     * compare against the local clock and other builds against the stored server time. Example:
     * expiry 1,000,000 s and server time 900,000 s give 100,000,000 ms, which is 1.16 days and
     * rounds up to 2. An expiry half a day in the past gives ceil(-0.5), which is 0.
     */
    public synchronized int getDaysLeft() {
        if(getExpiry() == MIN_INT) {
            return MIN_INT;
        }
        long expiryMillis =TimeUnit.SECONDS.toMillis(getExpiry());
        long timeNowMillis;
        if(BDUtils.DEBUG) {
            timeNowMillis =  DateTimeUtils.currentTimeMillis();
        } else {
            timeNowMillis =  TimeUnit.SECONDS.toMillis(getServerTime());
        }
        //protect
        if (expiryMillis == 0 || timeNowMillis == 0) {
            return MIN_INT;
        }
        float daysDiff = expiryMillis - timeNowMillis;
        return (int) Math.ceil( (daysDiff)/ (float) (TIMESTAMP_1_DAY) );
    }

    /**
     * Validity is a length in seconds, rounded up to whole days: 2,592,000 s gives 30.
     */
    synchronized int getDaysTotal() {
        return (int) Math.ceil((float)TimeUnit.SECONDS.toMillis(getValidity())/(float)((TIMESTAMP_1_DAY)));
    }
}
