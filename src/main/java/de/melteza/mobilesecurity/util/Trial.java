package de.melteza.mobilesecurity.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Trial states:
 * <ul>
 *     <li>{@value TRIAL_STATE_NONE}: No trial</li>
 *     <li>{@value TRIAL_STATE_UNREGISTERED}: Unregistered trial</li>
 *     <li>{@value TRIAL_STATE_REGISTERED}: Registered trial</li>
 *     <li>{@value TRIAL_STATE_UNLOCKED}: Trial with user account</li>
 *     <li>{@value TRIAL_STATE_INVALID}: Trial with an registration error</li>
 *     <li>{@value TRIAL_STATE_REGISTERED_EXPIRED}: Registered trial after login limit expired</li>
 * </ul>
 */
public class Trial {

    /**
     * Values are persisted through RemotePreferences, so renumbering them changes how stored trial
     * data is read back.
     */
    public static final int TRIAL_STATE_NONE = 0;
    public static final int TRIAL_STATE_UNREGISTERED = 1;
    public static final int TRIAL_STATE_REGISTERED = 2;
    public static final int TRIAL_STATE_UNLOCKED = 3;
    public static final int TRIAL_STATE_REGISTERED_EXPIRED = 4;
    public static final int TRIAL_STATE_INVALID = 5;
    /**
     * Kept private; callers reach this state only through setProtectFeaturesUntilRegistration and
     * test it with isProtectFeaturesUntilRegistration, and isTrial() does not count it as a trial.
     */
    private static final int TRIAL_STATE_PROTECT_FEATURES_UNTIL_REGISTRATION = 6;

    private static Trial THIS;
    private int trialState = TRIAL_STATE_NONE;      // no trial

    private int generation = 0;
    private String regNoEnc = "";

    private long freeTrialRegistrationDate = 0;
    private static final int TRIAL_PERIOD_DAYS_IF_NO_LOGIN_LIMIT_AVAILABLE = 90;

    private static RemotePreferences remotePreferences;

    private WeakReference<Context> contextWeakReference;

    /**
     * When old local trial data exists and remote storage is still empty, it is copied to remote
     * first, so the final read from remote always sees it.
     */
    private Trial(Context context) {
        remotePreferences = new RemotePreferences(context);
        if(new BasePreferences(context).oldTrialExisted() && remotePreferences.remoteTrialIsEmpty()) {
            new BasePreferences(context).getTrialData(this);
            remotePreferences.setTrialData(context, this);
        }
        remotePreferences.getTrialData(context, this); // singleton must contain data from remote storage

        contextWeakReference = new WeakReference<>(context);
    }

    public int getTrialState() {
        return this.trialState;
    }

    public int getGeneration() {
        return this.generation;
    }

    public String getRegNoEnc() {
        return this.regNoEnc;
    }

    public long getFreeTrialRegistrationDate() {
        return this.freeTrialRegistrationDate;
    }

    /**
     * Every state change is written to remote storage and recomputes the LantaVia flag; with no
     * live context only the field changes.
     */
    public void setTrialState(int trialState) {
        this.trialState = trialState;

        if(contextWeakReference == null) {
            return;
        }

        Context context = contextWeakReference.get();

        if(context != null) {
            remotePreferences.setTrialData(context, this);
            // Goes through getI(context), which rebinds the singleton's context and preferences
            // before evaluating the three checks.
            new MobileSecurityPreferences(context).setLantaViaEnabled(!getI(context).isTrialOutOfTrialPeriod()
                    && !getI(context).isProtectFeaturesUntilRegistration() && !getI(context).isInvalidTrial());
        }
    }

    /**
     * Persists only when write is true and a context is still reachable, letting loaders set the
     * value without writing back.
     */
    public void setGeneration(int generation, boolean write) {
        this.generation = generation;

        if(contextWeakReference != null && contextWeakReference.get() != null && write) {
            remotePreferences.setTrialData(contextWeakReference.get(), this);
        }
    }

    /**
     * Unlike setTrialState, this and setFreeTrialRegistrationDate do not persist; the next
     * setTrialState call writes them along.
     */
    public void setRegNoEnc(String regNoEnc) {
        this.regNoEnc = regNoEnc;
    }

    public void setFreeTrialRegistrationDate(long freeTrialRegistrationDate) {
        this.freeTrialRegistrationDate = freeTrialRegistrationDate;
    }

    public boolean isUnregisteredTrial() {
        return this.getTrialState() == TRIAL_STATE_UNREGISTERED;
    }

    public boolean isRegisteredTrial() {
        return this.getTrialState() == TRIAL_STATE_REGISTERED || this.getTrialState() == TRIAL_STATE_REGISTERED_EXPIRED;
    }

    public boolean isInvalidTrial() {
        return this.getTrialState() == TRIAL_STATE_INVALID;
    }

    public boolean isTrial() {
        return this.isUnregisteredTrial() || this.isRegisteredTrial() || this.isInvalidTrial();
    }

    public boolean isProtectFeaturesUntilRegistration() {
        return this.getTrialState() == TRIAL_STATE_PROTECT_FEATURES_UNTIL_REGISTRATION;
    }

    public void setProtectFeaturesUntilRegistration() {
        this.setTrialState(TRIAL_STATE_PROTECT_FEATURES_UNTIL_REGISTRATION);
    }

    /**
     * Not a pure query: a registered trial found past its limit is switched to
     * TRIAL_STATE_REGISTERED_EXPIRED and persisted.
     */
    public boolean isTrialOutOfTrialPeriod() {
        if(this.isUnregisteredTrial() || this.isInvalidTrial()) {
            return true;

        } else if(this.getTrialState() == TRIAL_STATE_REGISTERED_EXPIRED) {
            // Trial is expired (until login limit was extended by setting it to TRIAL_STATE_UNLOCKED)
            return true;

        } else if(this.isRegisteredTrial()) {
            // Trial is expired after the login limit, or, if no login limit is available,
            // TRIAL_PERIOD_DAYS_IF_NO_LOGIN_LIMIT_AVAILABLE days after the registration date
            boolean trialExpired = false;

            // Assumes contextWeakReference is set, which getI guarantees for the singleton.
            Context context = contextWeakReference.get();
            // A login limit from remote storage takes precedence over the registration date
            // fallback.
            if(context != null && remotePreferences.getLoginLimit(context) != null) {
                // Trial expired if current date is after login limit
                trialExpired = remotePreferences.getLoginLimit(context).before(new Date());
            } else if(this.freeTrialRegistrationDate > 0) {
                // With 90 days, a registration at time T expires at T + 90 * 86400000 ms.
                Date expireTrialDate = new Date(this.freeTrialRegistrationDate + MyUtil.daysToMs(TRIAL_PERIOD_DAYS_IF_NO_LOGIN_LIMIT_AVAILABLE));
                // Trial is expired if current date is after expire date
                trialExpired = expireTrialDate.before(new Date());
            }

            if(trialExpired) {
                // The state change turns later calls into the cheaper REGISTERED_EXPIRED branch.
                this.setTrialState(TRIAL_STATE_REGISTERED_EXPIRED);
                return true;
            }
        }

        return false;
    }

    /**
     * Lazy singleton, not synchronized; each call replaces the context reference and the shared
     * RemotePreferences with ones built from the given context.
     */
    public static Trial getI(Context context) {

        // retrieve the new instance of Trial and its data from remote storage.
        if (THIS == null) {
            THIS = new Trial(context);
        }
        THIS.contextWeakReference = new WeakReference<>(context);
        remotePreferences = new RemotePreferences(context);
        return THIS;
    }

    /**
     * Reloads fields from remote storage, overwriting any unsaved in-memory values.
     */
    public void refreshStates(Context context) {
        // Refresh trial state from remote storage
        remotePreferences = new RemotePreferences(context);
        remotePreferences.getTrialData(context, this);
    }

    /**
     * Null or empty regNoEnc leaves the state untouched. The state is persisted before generation
     * and regNoEnc are assigned, so those two are written only by a later save.
     */
    public void setFirstStart(Context context, String regNoEnc) {
        if (regNoEnc != null && regNoEnc.length() > 0) {
            // Set trial state
            this.setTrialState(Trial.TRIAL_STATE_UNREGISTERED);
            this.generation = getGenerationFromPackageVersion(context);
            this.setRegNoEnc(regNoEnc);
        }
    }

    /**
     * Get generation from package version
     * @param context activity or app context
     * @return generation
     */
    private int getGenerationFromPackageVersion(Context context) {
        // For a version name such as "x_3.2.1" the prefix up to the first underscore is dropped,
        // giving generation 3.
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            // Set oldest version for exception
            return 0;
        }
        // Cut of prefix to get correct version format
        if(versionName.indexOf("_") >= 0) {
            versionName = versionName.substring(versionName.indexOf("_") + 1);
        }
        // Split by dot
        String[] splitVersion = versionName.split("\\.");
        // split always returns at least one element; a non-numeric major part makes parseInt throw
        // NumberFormatException.
        if(splitVersion.length > 0){
            // Get mayor version
            return Integer.parseInt(splitVersion[0]);
        }
        return 0;
    }

    public String getDeviceId(Context context) {
        return getDeviceId(context, Boolean.valueOf(false));
    }

    /**
     * Builds a device serial from telephony and build properties.
     * With oldSerial set, the old md5 function is used.
     */
    public String getDeviceId(Context context, Boolean oldSerial) {
        // Returns an empty string when READ_PHONE_STATE is not granted.
        String result = "";

        if (PermissionsHelperActivity.isPermissionsGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Null values from the telephony getters are concatenated as the text "null", so the
            // id stays stable but includes those tokens.
            String id = telephonyManager.getDeviceId() + telephonyManager.getSimSerialNumber() + telephonyManager.getLine1Number() + telephonyManager.getSubscriberId();

            String m_szAndroidID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            String m_szLongID = m_szAndroidID + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.HOST + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER;

            // Both hash variants exist so ids computed with the older hashing stay reproducible.
            if (oldSerial) {
                // this is the old conventional md5 function
                result = MyUtil.md5Old(id + m_szLongID);
            } else {
                // this is the new one which returns the correct md5 string
                result = MyUtil.md5(id + m_szLongID);
            }
        } else {
            MyUtil.handleSecurityException(context, Manifest.permission.READ_PHONE_STATE);
        }

        return result;
    }

    /**
     * Unregistered becomes registered with the registration time stamped for the 90-day fallback;
     * registered or expired becomes unlocked; invalid trials are left unchanged.
     */
    public void registrationPerformed() {
        if (this.isTrial()) {
            // Transform expiring Trial to an registered (expiring) trial
            if (this.isUnregisteredTrial()) {
                this.setTrialState(TRIAL_STATE_REGISTERED);
                // Set current date as registration date to calculate trial expiry date if login limit can't getted from server
                this.freeTrialRegistrationDate = System.currentTimeMillis();
            } else if (this.isRegisteredTrial()) {
                // Set registered Trial to a registered Trial with user account so it will be never expire
                this.setTrialState(TRIAL_STATE_UNLOCKED);
            }
        } else if(this.isProtectFeaturesUntilRegistration()) {
            this.setTrialState(TRIAL_STATE_NONE);
        }
    }

    /**
     * Only an unregistered trial is marked invalid; other states are ignored.
     */
    public void wasAlreadyRegistered() {
        if (this.isUnregisteredTrial()) {
            this.setTrialState(Trial.TRIAL_STATE_INVALID);     // set trial / invalid login
        }
    }

    /**
     * Any trial state, including invalid and expired, becomes unlocked.
     */
    public void loginLimitWasExtended() {
        if(this.isTrial()) {
            this.setTrialState(TRIAL_STATE_UNLOCKED);     // set trial / valid login
        } else if(this.isProtectFeaturesUntilRegistration()) {
            this.setTrialState(TRIAL_STATE_NONE);
        }
    }

    public void newValidLoginEntered() {
        // For reset to TRIAL_STATE_UNLOCKED
        loginLimitWasExtended();
    }
}
