/*
 * Shared constants for the subscription module: the strings used as subscription types and life
 * cycles, the numeric result codes reported to listeners, and the timing values for periodic
 * checks. The two StringDef annotations let lint limit String parameters to these values, and with
 * SOURCE retention they leave nothing at run time.
 */
package com.bd.android.connect.subscriptions;

import androidx.annotation.StringDef;

import com.bd.android.connect.ConnectResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SubscriptionDEFINES
{
    public static final String ONE_TIME      = "one-time";
    public static final String RECURRENT     = "recurrent";
    public static final String LIFETIME      = "lifetime";
    public static final String TRIAL         = "trial";
    public static final String BETA           = "beta";
    public static final String FREE           = "free";
    public static final String NFR            = "nfr";
    public static final String EOL            = "eol";
    public static final String END_USER       = "end_user";
    /**
     * Equal to Integer.MIN_VALUE; the package uses it as the marker for a number that is not
     * known.
     */
    static final int   MIN_INT                = -2147483648;
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    static final long  TIMESTAMP_1_DAY        = 24 * 60 * 60 * 1000L;

    static final String ACTION_CHECK_SUBSCRIPTION = "com.bd.connect.subscription.action.CHECK_SUBSCRIPTION";


    /**
     * Interval, in hours, between periodic subscription checks
     */
    static final int CHECK_INTERVAL_SUBSCRIPTIONS_HOURS = 20;

    /**
     * Codes are grouped by range: 2000s for check results, 3000s for redeem results and 4000s for
     * trial results.
     */
    public static final class RESULT_CODE extends ConnectResult
    {
        /* Response */
        public static final int SUBSCRIPTION_VALID                  = 2000;
        public static final int SUBSCRIPTION_NOT_VALID              = 2001;
        public static final int NO_SUBSCRIPTION                     = 2002;
        // result for total number of allowed devices per user reached
        public static final int DEVICE_QUOTA_EXCEEDED               = 2003;
        public static final int SUBSCRIPTION_UNKNOWN                = 2004;
        /* Redeem codes */
        public static final int REDEEM_CODE_INVALID                 = 3000;
        public static final int REDEEM_CODE_ALREADY_USED            = 3001;
        public static final int REDEEM_CODE_DO_NOT_MATCH            = 3002;
        public static final int REDEEM_CODE_EXISTING_BETTER          = 3003;
        /* TRIAL */
        public static final int TRIAL_ID_ALREADY_USED               = 4000;
    }

    /**
     * Types allow BETA but not END_USER, and the life cycle set below does the reverse.
     */
    @StringDef({ONE_TIME, RECURRENT, LIFETIME, TRIAL, FREE, NFR, EOL,BETA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SUBSCRIPTION_TYPE {}

    @StringDef({ONE_TIME, RECURRENT, LIFETIME, TRIAL, FREE, NFR, EOL,END_USER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SUBSCRIPTION_LIFE_CYCLE {}
}
